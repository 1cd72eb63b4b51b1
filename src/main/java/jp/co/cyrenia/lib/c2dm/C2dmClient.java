/*
 * Static helpers with no state of their own. requestRegistration starts the platform C2DM service,
 * and getRegistrationId only forwards to RegistrationState, where the id is stored.
 */
package jp.co.cyrenia.lib.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * C2DMへの登録要求と、登録済みIDの参照を行う。
 *
 */
final class C2dmClient {

	/**
	 * The C2DM sender account.
	 */
	private static final String SENDER_ID = "*******@gmail.com";

	private C2dmClient() {
	}

	/**
	 * Prepares the client. The registration state lives in the "c2dmlib" preferences, so there is
	 * nothing to set up.
	 *
	 * @param context Context
	 */
	static void initialize(final Context context) {
	}

	/**
	 * Asks the platform's C2DM service for a registration id. The answer arrives as a
	 * REGISTRATION broadcast.
	 *
	 * @param context Context
	 */
	static void requestRegistration(final Context context) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		// Naming the package limits the intent to that service instead of any app that accepts the
		// action.
		intent.setPackage("com.google.android.gsf");
		// The app extra is a broadcast PendingIntent that identifies this application to the C2DM
		// service.
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", SENDER_ID);
		context.startService(intent);
	}

	/**
	 * @param context Context
	 * @return the stored registration id, "" when there is none
	 */
	static String getRegistrationId(final Context context) {
		return RegistrationState.getRegistrationId(context);
	}
}
