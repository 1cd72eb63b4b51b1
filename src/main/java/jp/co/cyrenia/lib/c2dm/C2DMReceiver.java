package jp.co.cyrenia.lib.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Handles C2DM registration, retry and message intents.
 */
public class C2DMReceiver extends IntentService {

    // wake lock
    private static PowerManager.WakeLock wakeLock;

    /**
     * Used only as the worker thread name passed to IntentService.
     */
    private static final String SENDER_ID = "*******@gmail.com";

    /**
     * constructor.
     */
    public C2DMReceiver() {
        // Call the super IntentService constructor with the name
        // for the worker thread.
        super(SENDER_ID);
    }

    /**
     * Starts the service, holding a wake lock.
     *
     * @param context Context
     * @param intent Intent
     */
    static void startWithWakeLock(final Context context, final Intent intent) {
        // Exceptions here are ignored, in which case the intent starts no service.
        try {
            // Start the service, keeping the device awake while it is
            // launching.
            if (wakeLock == null) {
                // Create a new wake lock...
                PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
                // One lock is created lazily and shared by every intent. Each acquire below is
                // paired with a release in onHandleIntent.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "C2DMReceiver");
            }

            // Acquire WakeLock
            wakeLock.acquire();

            // To keep things in one place.
            intent.setClass(context, C2DMReceiver.class);

            // Start the service
            context.startService(intent);

        } catch (Exception e) {
        }
    }

    @Override
    public final void onHandleIntent(final Intent intent) {

        // The finally block releases the lock taken in startWithWakeLock, whichever branch runs.
        try {

            Context context = this.getApplicationContext();

            // Handle the received intent.
            if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {

                // Only one extra is acted on, checked in this order: unregistered, then error,
                // then registration_id.
                final String registrationId = intent.getStringExtra("registration_id");

                final String error = intent.getStringExtra("error");

                final String unregistered = intent.getStringExtra("unregistered");

                // Registration or unregistration.
                if (unregistered != null) {

                    // unregistration done.
                    if (PushHelper.isPushEnabled(context)) {
                        PushRegistrar.getInstance(context).unregister();
                    }

                } else if (error != null) {

                    // Only SERVICE_NOT_AVAILABLE schedules a retry. Other error codes are ignored.
                    if ("SERVICE_NOT_AVAILABLE".equals(error)) { // retry
                        PushHelper.retry(context);
                    }

                } else {
                    // registration succeeded.
                    if (PushHelper.isPushEnabled(context)) {
                        // getInstance picks the registrar from the saved id and user setting, so a
                        // disabled user clears the id instead of storing it.
                        PushRegistrar.getInstance(context).onRegistrationId(registrationId);
                    }
                }

            } else if (intent.getAction().equals("com.google.android.c2dm.intent.RETRY")) {

                PushHelper.retry(context);

            } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {

                if (PushHelper.isPushEnabled(context)) {
                    // Messages are dropped when push is disabled by resources or by the OS
                    // version.
                    PushRegistrar.getInstance(context).handleMessage(intent);
                }
            }

        } finally {
            // Release the power lock, so phone can get back to sleep.
            // The lock is reference-counted by default, so multiple
            // messages are ok.
            wakeLock.release();
        }
    }

}
