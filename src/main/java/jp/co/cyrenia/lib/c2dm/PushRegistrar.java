package jp.co.cyrenia.lib.c2dm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Handles push registration depending on the registration state and the user setting.
 */
public abstract class PushRegistrar {

	Context context;

    PushRegistrar(Context context) {
        this.context = context;
    }

	/**
     * @param context Context
	 * @return instance 
	 */
	public static PushRegistrar getInstance(final Context context) {
		// A new handler is built on every call. The mapping is: no id and enabled registers; no id
		// and disabled does nothing; id and enabled handles messages; id and disabled unregisters.
		String registrationId = RegistrationState.getRegistrationId(context);
		boolean c2dmEnable = PushPreferences.isC2dmEnabled(context);

		if ("".equals(registrationId)) {
			if (c2dmEnable) {
				return new RegisterMessageHandler(context);
			} else {
				return new NoOpMessageHandler(context);
			}
		} else {
			if (c2dmEnable) {
				return new NotificationMessageHandler(context);
			} else {
				return new DisabledRegistrar(context);
			}
		}
	}

	/**
	 * register.
	 */
	public abstract void register();

	/**
	 * Handles a received message.
     *
	 * @param message message
	 */
	public abstract void handleMessage(Intent message);

	/**
	 * Handles the registration id received from C2DM.
     *
	 * @param registrationId registrationId
	 */
	public abstract void onRegistrationId(final String registrationId);

	/**
	 * C2DM registration retry.
	 */
	public abstract void retry();

	/**
	 * register the device to the server; on success save the registration id,
	 * otherwise schedule a retry.
	 * 
	 * @param recipient recipient
	 */
	protected final void handleRegistrationId(final String recipient) {

		// 端末登録
		boolean result =
		    PushServerClient.registerDevice(context, recipient, true);

		// On success the id is stored under registration_id in the private c2dmlib file.
		if (result) {
			// save the registration ID.
            SharedPreferences prefs = context.getSharedPreferences("c2dmlib",
                    Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("registration_id", recipient);
			editor.commit();

		} else {
			// register delay.
            SharedPreferences prefs = context.getSharedPreferences("c2dmlib",
                    Context.MODE_PRIVATE);

			// The backoff starts at 30000 ms and doubles after each failure: 30 s, 60 s, 120 s.
			// The success branch leaves it unchanged.
			long backoff = prefs.getLong("retry_time", 30000L);

			// retry request.
			Intent retryIntent = new Intent("com.google.android.c2dm.intent.RETRY");
			// create the pending intent
			PendingIntent pending = PendingIntent.getBroadcast(context, 0,
			    retryIntent, 0);
			// cancel previous pending intent request.
			AlarmManager am = (AlarmManager) context
			    .getSystemService(Context.ALARM_SERVICE);
			// Cancelling the matching PendingIntent first keeps at most one retry alarm pending.
			am.cancel(pending);
			// resume , if failed again multiply backoff time by 2.
			int what = AlarmManager.ELAPSED_REALTIME;
			// ELAPSED_REALTIME counts from boot and does not wake the device, so the retry fires
			// at the first wake after the delay.
			long when = SystemClock.elapsedRealtime() + backoff;
			am.set(what, when, pending);
			long nextBackoff = backoff * 2;

			StringBuilder builder = new StringBuilder();
			builder.append("setRetryTime:");
			builder.append(nextBackoff);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("retry_time", nextBackoff);
			editor.commit();
		}
	}

	/**
	 * unregister.
	 */
	public abstract void unregister();

	/**
	 * send the registration cancellation to the server and clear the saved registration id.
	 */
	protected final void clearRegistrationId() {

		// The server result is not checked, so the local id is cleared even if the disable call
		// fails.
		String recipient = RegistrationState.getRegistrationId(context);

		// CALL SERVER API
		PushServerClient.registerDevice(context, recipient, false);

        SharedPreferences prefs = context.getSharedPreferences("c2dmlib",
                Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Stores an empty id rather than removing the key.
		editor.putString("registration_id", "");
		editor.commit();
	}

}
