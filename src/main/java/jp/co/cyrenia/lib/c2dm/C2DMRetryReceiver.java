/*
 * Receiver that passes every intent it gets, such as the retry alarm scheduled by PushRegistrar,
 * to C2DMReceiver.startWithWakeLock, which holds a wake lock while starting that service.
 */
package jp.co.cyrenia.lib.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <p>
 * 受信したインテントを、WakeLockを取得した上でC2DMReceiverに渡す。
 * </p>
 */
public class C2DMRetryReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        C2DMReceiver.startWithWakeLock(context, intent);
    }
}
