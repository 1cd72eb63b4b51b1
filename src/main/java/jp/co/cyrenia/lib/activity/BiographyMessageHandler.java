/*
 * Handles messages for a biography screen while holding the shared AbstractBiography.LOCK. Only
 * what 0 is acted on. A negative arg1 shows dialog 0; otherwise the owner's listener is registered
 * on its loader and the loader status is read.
 */
package jp.co.cyrenia.lib.activity;

import android.os.Handler;
import android.os.Message;

final class BiographyMessageHandler extends Handler {
    final AbstractBiography owner;

    BiographyMessageHandler(AbstractBiography abstractbiography) {
        owner = abstractbiography;
    }

    @Override
    public final void handleMessage(Message message) {
        synchronized (AbstractBiography.LOCK) {
            if (message.what == 0) {
                if (message.arg1 < 0) {
                    owner.showDialog(0);
                } else {
                    owner.loader.register(owner.listener);
                    owner.loader.getStatus();
                }
            }
        }
    }
}
