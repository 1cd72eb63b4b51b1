/*
 * Reacts to message 0 for a media list screen, posted to the activity's handler, which the phone
 * listener also passes to SyncServiceConnection. A negative arg1 resets the screen's sync state
 * and opens dialog 0; otherwise the screen subscribes to the service for progress.
 */
package jp.co.cyrenia.lib.activity;

import android.os.Handler;
import android.os.Message;

import jp.co.cyrenia.lib.AbstractApplicationBase;

final class MediaListHandler extends Handler {
  final AbstractMediaListActivityBase activity;

  MediaListHandler(AbstractMediaListActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(final Message msg) {
    // Holding the activity's shared lock keeps these steps from interleaving with other code
    // synchronized on it.
    synchronized (AbstractMediaListActivityBase.lock) {
      switch (msg.what) {
      case 0:
        if (msg.arg1 < 0) {
          // mediaType 0 to 3 picks one of the four shared sync states; a state of 2 is kept, any
          // other becomes 0 so a later reconnect can retry. Any other mediaType resets nothing but
          // still shows the dialog.
          if (activity.mediaType == 0) {
            if (AbstractApplicationBase.tvSyncState != 2) {
              AbstractApplicationBase.tvSyncState = 0;
            }
          } else if (activity.mediaType == 1) {
            if (AbstractApplicationBase.radioSyncState != 2) {
              AbstractApplicationBase.radioSyncState = 0;
            }
          } else if (activity.mediaType == 2) {
            if (AbstractApplicationBase.magazineSyncState != 2) {
              AbstractApplicationBase.magazineSyncState = 0;
            }
          } else if (activity.mediaType == 3) {
            if (AbstractApplicationBase.internetSyncState != 2) {
              AbstractApplicationBase.internetSyncState = 0;
            }
          }
          activity.showDialog(0);
        } else {
          // The listener is registered before the status is read, so when status 0 shows progress,
          // later updates already reach serviceListener.
          activity.mediaService.register(activity.serviceListener);
          if (activity.mediaService.getStatus() == 0) {
            activity.showProgress();
          }
        }
        break;
      }
    }
  }
}
