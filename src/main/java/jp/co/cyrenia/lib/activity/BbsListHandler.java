/*
 * Handles message 0 for the activity's list screen: a negative arg1 opens dialog 0, otherwise the
 * activity's listener is registered with its loader.
 */
package jp.co.cyrenia.lib.activity;

import android.os.Handler;
import android.os.Message;

final class BbsListHandler extends Handler {
  final AbstractBbsListActivityBase activity;

  BbsListHandler(AbstractBbsListActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(final Message msg) {
    synchronized (AbstractBbsListActivityBase.LOCK) {
      switch (msg.what) {
      case 0:
        if (msg.arg1 < 0) {
          activity.showDialog(0);
        } else {
          activity.loader.register(activity.listener);
          // Loader status 0 shows the loading indicator; any other status leaves the screen as it
          // is.
          if (activity.loader.getStatus() == 0) {
            activity.showLoading();
          }
        }
        break;
      }
    }
  }
}
