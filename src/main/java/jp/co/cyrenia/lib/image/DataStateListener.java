/*
 * Copies the telephony data-connection state into its SyncManager. When the state changes to
 * connected while a failed sync awaits retry, it sets the state to connecting, tells the observer
 * and restarts the sync.
 */
package jp.co.cyrenia.lib.image;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class DataStateListener extends PhoneStateListener {

	final SyncManager owner;

	DataStateListener(SyncManager manager) {
		owner = manager;
	}

	@Override
	public final void onDataConnectionStateChanged(int state) {
		switch (state) {
		case TelephonyManager.DATA_DISCONNECTED:
			owner.dataConnectionState = TelephonyManager.DATA_DISCONNECTED;
			break;
		case TelephonyManager.DATA_CONNECTING:
			owner.dataConnectionState = TelephonyManager.DATA_CONNECTING;
			break;
		case TelephonyManager.DATA_CONNECTED:
			// Only a change into connected starts a retry, so repeated connected reports restart
			// nothing.
			if (owner.dataConnectionState != TelephonyManager.DATA_CONNECTED)	{
				owner.dataConnectionState = TelephonyManager.DATA_CONNECTED;
				if (owner.retryPending) {
					owner.state = SyncState.connecting;
					owner.observer.onConnecting();
					owner.startSync();
				}
			}
			break;
		default:
			// Other states return early and skip the superclass call.
			return;
		}
		super.onDataConnectionStateChanged(state);
	}
}
