/*
 * PushRegistrar.getInstance returns this registrar when a registration id is stored but the user
 * setting turns push off. Register and retry requests only call RegistrationState to clear the
 * registration and cancel retries. An incoming id or an unregistration notice tells the server the
 * device is disabled and then empties the stored id.
 */
package jp.co.cyrenia.lib.c2dm;

import android.content.Context;
import android.content.Intent;

/**
 * 登録IDを保持しているがPUSHが無効に設定されている場合に使用される。
 *
 */
final class DisabledRegistrar extends PushRegistrar {

    public DisabledRegistrar(Context context) {
        super(context);
    }

    @Override
    public final void register() {
        RegistrationState.clearRegistration(context);
        RegistrationState.cancelRetry(context);
    }

    @Override
    public final void onRegistrationId(String recipient) {
        // if registered, while the user disable the push message.
        this.clearRegistrationId();
    }

    @Override
    public final void retry() {
        RegistrationState.cancelRetry(context);
    }

    @Override
    public final void unregister() {
        this.clearRegistrationId();
    }

    /**
     * Push is off for this user, so received messages are dropped.
     */
    @Override
    public final void handleMessage(Intent intent) { // ignore the message
    }

}
