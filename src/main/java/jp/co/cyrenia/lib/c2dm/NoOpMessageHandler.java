/*
 * Push handler whose register only initializes C2dmClient; retry, unregister, a new registration
 * id and incoming message intents are all ignored.
 */
package jp.co.cyrenia.lib.c2dm;

import android.content.Context;
import android.content.Intent;

final class NoOpMessageHandler extends PushRegistrar {

	public NoOpMessageHandler(Context context) {
		super(context);
	}

	@Override
	public final void register() {
		C2dmClient.initialize(context);
	}

	@Override
	public final void retry() { 
	}

	@Override
	public final void unregister() {
	}

	@Override
	public final void onRegistrationId(String regId) {
	}

	@Override
	public final void handleMessage(Intent intent) {
	}
}
