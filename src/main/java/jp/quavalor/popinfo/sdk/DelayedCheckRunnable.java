/*
 * Polls once a second until the app is registered, then calls PopinfoManager.checkVersionAndInit;
 * if the termination time passes while still unregistered, it stops silently.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.os.Handler;

final class DelayedCheckRunnable implements Runnable {
    private final Context context;
    private final long termination;

    DelayedCheckRunnable(Context ctx, long term) {
        this.context = ctx;
        this.termination = term;
    }
    
    @Override
    public final void run() {
        if (PreferenceStore.isRegistered(this.context)) {
            PopinfoManager.checkVersionAndInit(this.context);
            
        } else if (System.currentTimeMillis() < this.termination) {
            Handler h = new Handler();
            // Reposts this same instance, so the deadline stays fixed across polls.
            h.postDelayed(this, 1000);
        }
    }
}
