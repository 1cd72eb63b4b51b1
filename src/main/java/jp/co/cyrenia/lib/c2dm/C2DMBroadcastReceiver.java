package jp.co.cyrenia.lib.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives C2DM intents and hands them to C2DMReceiver.
 */
public class C2DMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        // Delegates so that a wake lock is held until C2DMReceiver has handled the intent.
        C2DMReceiver.startWithWakeLock(context, intent);
    }
}
