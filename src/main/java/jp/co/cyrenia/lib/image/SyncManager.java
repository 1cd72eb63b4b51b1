/*
 * Runs a sync against NetworkSyncService for a given action and reports progress to a
 * SyncObserver. SyncHandler, SyncCallback and DataStateListener each hold this manager and write
 * its state, retryPending and dataConnectionState fields directly. Call setSyncObserver before
 * startSync, since all three helpers call the observer without checking for null. stopSync ends
 * use by dropping the handler and the phone listener that startSync and retries rely on.
 */
package jp.co.cyrenia.lib.image;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import jp.co.cyrenia.lib.service.NetworkSyncCallback;
import jp.co.cyrenia.lib.service.NetworkSyncService;
import jp.co.cyrenia.lib.service.SyncServiceConnection;

public final class SyncManager {

	Context context;
	SyncObserver observer;

	SyncState state;
	/**
	 * Starts at 0, which is TelephonyManager.DATA_DISCONNECTED, so the first connected report
	 * counts as a change.
	 */
	int dataConnectionState;

	/**
	 * Set after a failed sync and cleared by startSync; DataStateListener restarts the sync only
	 * while it is true.
	 */
	protected boolean retryPending;

	String action;

	private TelephonyManager telephonyManager;

	SyncServiceConnection service = null;
	NetworkSyncCallback serviceCallback = new SyncCallback(this);

	private Handler handler = new SyncHandler(this);
	private PhoneStateListener phoneListener = new DataStateListener(this);

	public SyncManager(Context context, String action) {
		this.context = context;
		this.action = action;
		this.state = SyncState.none;

		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		dataConnectionState = 0;
		retryPending = false;
	}

	public final SyncState getState() {
		return state;
	}

	public final void setSyncObserver(SyncObserver observer) {
		this.observer = observer;
	}

	public final void startSync() {
		// Ends any earlier connection first, so only one callback stays registered with a bound
		// service.
		if (service != null) {
			service.unregister(serviceCallback);
			service.unbind(context);
			service = null;
		}

		service = new SyncServiceConnection(handler);
		Intent intent = new Intent(context, NetworkSyncService.class);
		intent.setAction(action);
		service.bind(context, intent);

		retryPending = false;
	}

	/**
	 * Releases the finished sync's service. Unlike stopSync, the handler and the phone listener
	 * stay, so a later startSync loads the next page.
	 */
	public final void finishLoad() {
		if (service != null) {
			service.unbind(context);
			service = null;
		}
	}

	public final void stopSync() {
		if (service != null) {
			service.unregister(serviceCallback);
			service.unbind(context);
			service = null;
		}

		handler = null;

		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}

		phoneListener = null;
		telephonyManager = null;
		dataConnectionState = 0;
	}
}
