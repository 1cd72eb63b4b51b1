/*
 * Receives sync results for a biography screen. onCompleteIndex detaches the listener and updates
 * the empty view. A result of 0 clears subscribed and renders the biography. Any other value shows
 * dialog 0 and sets subscribed, so BiographyDataConnectionListener tries again on the next
 * connect.
 */
package jp.co.cyrenia.lib.activity;

import jp.co.cyrenia.lib.service.NetworkSyncCallbackStub;

final class BiographyServiceCallback extends NetworkSyncCallbackStub {
    final AbstractBiography owner;

    BiographyServiceCallback(AbstractBiography abstractbiography) {
        owner = abstractbiography;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onCompleteIndex(int i) {
        owner.loader.unregister(owner.listener);
        owner.updateEmptyView(i);
        if (i == 0) {
            owner.subscribed = false;
            owner.renderBiography();
        } else if (i != 0) {
            owner.showDialog(0);
            owner.subscribed = true;
        }
    }
}
