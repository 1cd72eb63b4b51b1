/*
 * Tracks the data connection in the activity's position field (0 disconnected, 1 connecting, 2
 * connected). On a new connection while loading is set, it reconnects the service and shows the
 * overlay progress as an indeterminate spinner.
 */
package jp.co.cyrenia.lib.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import jp.co.cyrenia.lib.AbstractApplicationBase;

final class MusicVideoListPhoneStateListener extends PhoneStateListener {
  final AbstractMusicVideoListActivityBase activity;

  MusicVideoListPhoneStateListener(AbstractMusicVideoListActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onDataConnectionStateChanged(int state) {
    switch (state) {
    case TelephonyManager.DATA_DISCONNECTED:
      activity.position = 0;
      break;
    case TelephonyManager.DATA_CONNECTING:
      activity.position = 1;
      break;
    case TelephonyManager.DATA_CONNECTED:
      // Only the first CONNECTED after another state acts; repeated reports find position already
      // at 2.
      if (activity.position != 2) {
        activity.position = 2;
        // Reload once the data connection is back
        if (activity.loading) {
          activity.app = (AbstractApplicationBase) activity.getApplication();
          // Nothing is retried while isFlagTenth() returns true.
          if (!AbstractApplicationBase.isFlagTenth()) {
            activity.connectService();
            activity.overlayProgress.setVisibility(View.VISIBLE);
            activity.overlayProgress.setIndeterminate(true);
          }
        }
      }
      break;
    // Unhandled states return before the superclass call.
    default:
      return;
    }
    super.onDataConnectionStateChanged(state);
  }
}
