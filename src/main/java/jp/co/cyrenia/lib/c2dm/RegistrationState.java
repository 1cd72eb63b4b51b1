/*
 * Stores the registration id in the private "c2dmlib" preferences and cancels the RETRY alarm.
 * Nothing is held in memory; every call goes through prefs or a fresh PendingIntent.
 */
package jp.co.cyrenia.lib.c2dm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 端末に保存された登録IDと再試行アラームを扱う。
 *
 */
final class RegistrationState {

	private RegistrationState() {
	}

	/**
	 * @param context Context
	 * @return the registration id saved in "c2dmlib", or "" when there is none
	 */
	static String getRegistrationId(final Context context) {
		return prefs(context).getString("registration_id", "");
	}

	/**
	 * Clears the saved registration id on this device only.
	 *
	 * @param context Context
	 */
	static void clearRegistration(final Context context) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// Writes "" instead of removing the key; getRegistrationId's default is also "", so
		// callers see the same value either way.
		editor.putString("registration_id", "");
		editor.commit();
	}

	/**
	 * Cancels the RETRY alarm that PushRegistrar.handleRegistrationId sets.
	 *
	 * @param context Context
	 */
	static void cancelRetry(final Context context) {
		// AlarmManager cancels by an equal PendingIntent, so request code 0 and the RETRY action
		// must match how the alarm was set, or the alarm stays scheduled.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0,
		    new Intent("com.google.android.c2dm.intent.RETRY"), 0);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
	}

	private static SharedPreferences prefs(final Context context) {
		return context.getSharedPreferences("c2dmlib", Context.MODE_PRIVATE);
	}
}
