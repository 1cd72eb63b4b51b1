/*
 * Watches the mobile data connection for a media list screen and restarts the sync when the
 * connection returns after a failed load. Disconnected and connecting set callState to 0 and 1,
 * and connected sets it to 2. If listening was set by MediaListServiceCallback after a failure,
 * the screen's sync state moves from 0 to 1, the service is bound or re-subscribed, and listening
 * is cleared so the retry happens once per failure.
 */
package jp.co.cyrenia.lib.activity;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.service.SyncServiceConnection;

final class MediaListPhoneStateListener extends PhoneStateListener {
  final AbstractMediaListActivityBase activity;

  MediaListPhoneStateListener(AbstractMediaListActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onDataConnectionStateChanged(final int state) {
    switch (state) {
    case TelephonyManager.DATA_DISCONNECTED:
      activity.callState = 0;
      break;
    case TelephonyManager.DATA_CONNECTING:
      activity.callState = 1;
      break;
    case TelephonyManager.DATA_CONNECTED:
      // Repeated CONNECTED reports with no other state in between are ignored, because callState
      // is already 2.
      if (activity.callState != 2) {
        activity.callState = 2;
        // Retry the load that failed while the data connection was down
        if (activity.listening) {
          activity.app = (AbstractApplicationBase) activity.getApplication();
          // For mediaType 0 to 3, a sync state other than 2 is set to 1 and progress is shown; a
          // state already at 2 is left alone.
          if (activity.mediaType == 0) {
            if (AbstractApplicationBase.tvSyncState != 2) {
              AbstractApplicationBase.tvSyncState = 1;
              activity.showProgress();
            }
          } else if (activity.mediaType == 1) {
            if (AbstractApplicationBase.radioSyncState != 2) {
              AbstractApplicationBase.radioSyncState = 1;
              activity.showProgress();
            }
          } else if (activity.mediaType == 2) {
            if (AbstractApplicationBase.magazineSyncState != 2) {
              AbstractApplicationBase.magazineSyncState = 1;
              activity.showProgress();
            }
          } else if (activity.mediaType == 3) {
            if (AbstractApplicationBase.internetSyncState != 2) {
              AbstractApplicationBase.internetSyncState = 1;
              activity.showProgress();
            }
          }
          // Service work runs unless all four sync states are 2; for example, tv at 2 and radio at
          // 0 still proceeds, even on a screen whose own type is done.
          if (!(AbstractApplicationBase.tvSyncState == 2 && AbstractApplicationBase.radioSyncState == 2
              && AbstractApplicationBase.magazineSyncState == 2 && AbstractApplicationBase.internetSyncState == 2)) {
            AbstractApplicationBase.setFlag(3, false);
            // With no connection yet, a new SyncServiceConnection reporting to activity.handler is
            // created and bound to the intent from createServiceIntent().
            if (activity.mediaService == null) {
              activity.mediaService = new SyncServiceConnection(activity.handler);
              final Intent intent = activity.createServiceIntent();
              // A null intent leaves mediaService created but unbound, so the next reconnect takes
              // the re-subscribe branch below.
              if (intent != null) {
                activity.mediaService.bind(activity.getApplicationContext(), intent);
              }
            } else {
              // An existing connection is re-subscribed; status 0 shows progress and rebuilds the
              // view for a type whose sync state is not 2.
              activity.mediaService.register(activity.serviceListener);
              if (activity.mediaService.getStatus() == 0) {
                activity.showProgress();
                if (activity.mediaType == 0) {
                  if (AbstractApplicationBase.tvSyncState != 2) {
                    activity.prepareView();
                  }
                } else if (activity.mediaType == 1) {
                  if (AbstractApplicationBase.radioSyncState != 2) {
                    activity.prepareView();
                  }
                } else if (activity.mediaType == 2) {
                  if (AbstractApplicationBase.magazineSyncState != 2) {
                    activity.prepareView();
                  }
                } else if (activity.mediaType == 3) {
                  if (AbstractApplicationBase.internetSyncState != 2) {
                    activity.prepareView();
                  }
                }
              }
            }
          }
          activity.listening = false;
        }
      }
      break;
    // Unhandled states return before the superclass call, which runs only for the three states
    // above.
    default:
      return;
    }
    super.onDataConnectionStateChanged(state);
  }
}
