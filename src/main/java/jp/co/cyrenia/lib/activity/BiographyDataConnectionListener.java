/*
 * Records the mobile data connection state for a biography screen. On a change into the connected
 * state (2), when the owner is still subscribed after a failed load, it re-registers the listener
 * on the loader and shows loading if the loader status is 0. Unknown states return before the
 * state field or the superclass is touched.
 */
package jp.co.cyrenia.lib.activity;

import android.telephony.PhoneStateListener;

final class BiographyDataConnectionListener extends PhoneStateListener {
    final AbstractBiography owner;

    BiographyDataConnectionListener(AbstractBiography abstractbiography) {
        owner = abstractbiography;
    }

    @Override
    public final void onDataConnectionStateChanged(int i) {
        switch (i) {
            case 0:
                owner.state = 0;
                break;
            case 1:
                owner.state = 1;
                break;
            case 2:
                if (owner.state != 2) {
                    owner.state = 2;
                    if (owner.subscribed) {
                        owner.loader.register(owner.listener);
                        if (owner.loader.getStatus() == 0)
                            owner.showLoading();
                    }
                }
                break;
            default:
                return;
        }
        super.onDataConnectionStateChanged(i);
    }
}
