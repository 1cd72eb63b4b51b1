/*
 * Handles message 0 sent to the handler SyncManager gives its service connection. A negative arg1
 * marks the sync failed and pending retry; otherwise the callback is registered and the service
 * status sets the state.
 */
package jp.co.cyrenia.lib.image;

import android.os.Handler;
import android.os.Message;

final class SyncHandler extends Handler {

	final SyncManager owner;

	SyncHandler(SyncManager manager) {
		owner = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (0 > msg.arg1) {
				owner.state = SyncState.error;
				owner.retryPending = true;
				owner.observer.onFailed();
			} else {
				owner.service.register(owner.serviceCallback);
				int status = owner.service.getStatus();
				if (status == 0) {
					owner.observer.onStarted();
				}

				// Status 0 also reports onStarted, -1 only sets connecting, and any other status
				// leaves the state as it was.
				if (status == 0 || status == -1) {
					owner.state = SyncState.connecting;
				}
			}
			break;
		default:
			break;
		}
	}
}
