package jp.co.cyrenia.lib.activity;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.view.View;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.service.SyncServiceConnection;

/**
 * PhoneStateListener for the live list activity.
 * 
 */
final class LiveListPhoneStateListener extends PhoneStateListener {

  final AbstractLiveListActivityBase activity;

  /**
   * Create a new instance.
   * 
   * @param activity
   *            The owning activity.
   */
  LiveListPhoneStateListener(AbstractLiveListActivityBase activity) {
    this.activity = activity;
  }

  /**
   * Tracks the data connection state and restarts a pending load once the
   * connection comes up.
   * 
   * @param state
   *            Connection state.
   */
  @Override
  public final void onDataConnectionStateChanged(int state) {
    // 0, 1 and 2 are TelephonyManager's disconnected, connecting and connected data states. Any
    // other value returns without calling the superclass.
    switch (state) {

      case 0: {

        // Connection gone.

        activity.callState = 0;
        break;
      }

      // Connecting...

      case 1: {
        activity.callState = 1;
        break;
      }

      // Connection up.

      case 2:
        // Acts only on a change into state 2; repeated reports of 2 do nothing.
        if (activity.callState != 2) {

          //
          // Only act when a reload is pending.
          //

          activity.callState = 2;
          // resumed is set by a failed load and cleared at the end of this block, so one
          // connection triggers at most one reload.
          if (activity.resumed) {

            // get application instance

            activity.app = (AbstractApplicationBase) activity.getApplication();

            // mark the load as started and show the progress

            if (AbstractApplicationBase.counterE != 2) {
              // When counterE is 2, neither the progress nor the reload below runs.
              AbstractApplicationBase.counterE = 1;
              activity.showProgress();
            }

            if (AbstractApplicationBase.counterE != 2) {

              // clear the update flag

              AbstractApplicationBase.setFlag(7, false);

              // If we have a handle to the service, then register with it.
              // Otherwise, bind a new instance.

              if (activity.service != null) {
                // An existing service connection is reused by registering the listener again
                // instead of rebinding.
                activity.service.register(activity.serviceListener);
                if (activity.service.getStatus() == 0) {
                  activity.showProgress();
                  if (AbstractApplicationBase.counterE != 2 && activity.progressBar != null) {
                    activity.progressBar.setIndeterminate(true);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    TextView titleEmpty = (TextView) activity.findViewById(R.id.text_empty);
                    titleEmpty.setText(R.string.reading);
                  }
                }
              } else {
                // A new connection uses the activity's handler. If getServiceIntent returns null,
                // the connection is kept but never bound.
                activity.service = new SyncServiceConnection(activity.handler);
                Intent serviceIntent = activity.getServiceIntent();
                if (serviceIntent != null) {
                  activity.service.bind(activity.getApplicationContext(), serviceIntent);
                }
              }
            }
            // Cleared whether or not a reload was started.
            activity.resumed = false;
          }
        }
        break;
      default:
        return;
    }
    // Only reached for states 0, 1 and 2.
    super.onDataConnectionStateChanged(state);
  }
}
