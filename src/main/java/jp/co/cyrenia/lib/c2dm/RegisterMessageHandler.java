/*
 * Push handler that registers actively: register initializes C2dmClient and requests an id, retry
 * requests one again, and a new id goes to handleRegistrationId without clearing the stored one;
 * unregister and messages are ignored.
 */
package jp.co.cyrenia.lib.c2dm;

import android.content.Context;
import android.content.Intent;

final class RegisterMessageHandler extends PushRegistrar {

	public RegisterMessageHandler(Context context) {
		super(context);
	}

	@Override
	public final void register() {
		C2dmClient.initialize(context);
		C2dmClient.requestRegistration(context);
	}

	@Override
	public final void retry() { 
		C2dmClient.requestRegistration(context);
	}

	@Override
	public final void unregister() {
	}

	@Override
	public final void onRegistrationId(String regId) {
		handleRegistrationId(regId);
	}

	@Override
	public final void handleMessage(Intent intent) {
	}
}
