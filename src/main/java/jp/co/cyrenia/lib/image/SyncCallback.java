/*
 * Service callback for a SyncManager. On index completion it unregisters itself, then records
 * success for status 0, or an error with retryPending set so that a returning data connection
 * restarts the sync.
 */
package jp.co.cyrenia.lib.image;

import jp.co.cyrenia.lib.service.NetworkSyncCallbackStub;

final class SyncCallback extends NetworkSyncCallbackStub {

	final SyncManager owner;

	SyncCallback(SyncManager manager) {
		owner = manager;
	}

	@Override
	public final void onCompleteIndex(int status) {
		owner.service.unregister(owner.serviceCallback);
		if (status == 0) {
			owner.state = SyncState.succeded;
			owner.observer.onSucceeded();
		} else {
			owner.state = SyncState.error;
			owner.retryPending = true;
			owner.observer.onFailed();
		}
	}

	@Override
    public final void onComplete() {
    }
}
