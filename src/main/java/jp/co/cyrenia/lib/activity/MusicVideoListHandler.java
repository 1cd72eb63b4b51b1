/*
 * Handles message 0 for a music video list screen: a negative arg1 opens dialog 0, otherwise
 * serviceListener is subscribed to serviceBinder and the status is read.
 */
package jp.co.cyrenia.lib.activity;

import android.os.Handler;
import android.os.Message;

final class MusicVideoListHandler extends Handler {
  final AbstractMusicVideoListActivityBase activity;

  MusicVideoListHandler(AbstractMusicVideoListActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(final Message msg) {
    // Synchronizes on the activity's shared lock like the other handlers.
    synchronized (AbstractMusicVideoListActivityBase.lock) {
      switch (msg.what) {
      case 0:
        if (msg.arg1 < 0) {
          activity.showDialog(0);
        } else {
          activity.serviceBinder.register(activity.serviceListener);
          activity.serviceBinder.getStatus();
        }
        break;
      }
    }
  }
}
