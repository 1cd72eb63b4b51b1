/*
 * Exercises C2DM registration under Robolectric. A REGISTRATION broadcast goes to the app's
 * manifest receivers, and the IntentServices they start are run in place. The outcome is read from
 * the c2dmlib preferences, the AlarmManager shadow and the server's log. broadcast and runServices
 * are public and static so other tests can replay intents the same way. A server must accept
 * connections before each test because registration sends the id to it.
 */
package jp.co.cyrenia.lib.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.StubServerAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class C2dmRegistrationTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The preferences named c2dmlib are where the code under test stores the registration id and
	 * the retry delay.
	 */
	private final SharedPreferences c2dm = app.getSharedPreferences("c2dmlib", Context.MODE_PRIVATE);
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	@Before
	public void awaitServer() throws Exception {
		StubServerAddress.await();
	}

	/** A REGISTRATION from C2DM, with the id or, when null, without one. */
	private List<Intent> registration(String id) {
		// Using the app's package as the category aims the broadcast at this app's receivers.
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(app.getPackageName());
		return broadcast(app, id == null ? intent : intent.putExtra("registration_id", id));
	}

	/**
	 * Hands the broadcast to every receiver of the app whose manifest filter takes it, as ordered as
	 * C2DM sends it and each with its own copy, as the platform gives it (both C2DM receivers
	 * retarget theirs); then runs the services they started.
	 */
	public static List<Intent> broadcast(Application app, Intent intent) {
		for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
			// A receiver may call goAsync or set result codes, which require a pending result. One
			// is made through the shadow's create with code 0, no data, no extras and ordered set
			// to true.
			receiver.setPendingResult(ReflectionHelpers.callStaticMethod(ShadowBroadcastPendingResult.class, "create", ReflectionHelpers.ClassParameter.from(int.class, 0),
					ReflectionHelpers.ClassParameter.from(String.class, null), ReflectionHelpers.ClassParameter.from(Bundle.class, null), ReflectionHelpers.ClassParameter.from(boolean.class, true)));
			// Each receiver gets its own copy, so one that retargets its intent cannot change what
			// the next receiver sees.
			receiver.onReceive(app, new Intent(intent));
		}
		return runServices(app);
	}

	/**
	 * Runs each IntentService of the app (C2DMReceiver, PopinfoService) for the intents started so
	 * far, and those they start, as the platform would; returns the other services started.
	 */
	public static List<Intent> runServices(Application app) {
		List<Intent> others = new ArrayList<>();
		// Keeps taking started services until the shadow's queue is empty, so services started
		// while handling earlier ones run as well.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			// An intent without a component is mapped to Object, which no IntentService extends,
			// so it goes into the returned list.
			Class<?> service = started.getComponent() == null ? Object.class : ReflectionHelpers.loadClass(app.getClassLoader(), started.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(service)) {
				// onHandleIntent is protected, so it is called by reflection on a service that has
				// already gone through onCreate.
				ReflectionHelpers.callInstanceMethod(Robolectric.buildIntentService(service.asSubclass(IntentService.class), started).create().get(), "onHandleIntent",
						ReflectionHelpers.ClassParameter.from(Intent.class, started));
			} else {
				others.add(started);
			}
		}
		return others;
	}

	@Test
	public void registrationIdIsSentToThePushServerAndStored() throws Exception {
		// The log's current length marks where this test's requests start, so only lines written
		// afterwards are searched.
		long from = new File("target/stub-server.log").length();
		// nanoTime makes the id unique, so a line left in the log by an earlier run cannot satisfy
		// the check.
		String id = "reg-" + System.nanoTime();
		registration(id);

		assertEquals(id, c2dm.getString("registration_id", null));
		String log = StubServerAddress.serverLog(from);
		assertTrue(log, log.contains("pushDeviceId=" + id + " appId=jp.co.cyrenia.artist.uverworld deviceId=deviceid senderId=*******@gmail.com osType=android enabled=true"));
	}

	@Test
	public void refusedRegistrationSchedulesTheRetryThatAsksC2dmAgain() throws Exception {
		registration(null); // no id: the push server refuses the device

		ScheduledAlarm retry = shadowOf(alarms).getNextScheduledAlarm();
		// The stored retry_time of 60000 ms is twice the 30000 ms delay of the alarm scheduled
		// now.
		assertEquals(AlarmManager.ELAPSED_REALTIME, retry.type);
		assertEquals(SystemClock.elapsedRealtime() + 30000L, retry.triggerAtTime);
		assertEquals(60000L, c2dm.getLong("retry_time", 0));

		// Firing the alarm's saved intent runs the retry. The first start it produces that is not
		// an IntentService is the REGISTER request to the gsf package.
		Intent register = broadcast(app, shadowOf(retry.operation).getSavedIntent()).get(0);
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("com.google.android.gsf", register.getPackage());
		assertEquals("*******@gmail.com", register.getStringExtra("sender"));
	}

	@Test
	public void pushTurnedOffUnregistersAtTheNextRegister() throws Exception {
		registration(null); // a pending retry
		registration("reg-" + System.nanoTime());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_c2dm", false).commit();

		PushHelper.register(app);

		// With push turned off, register clears the stored id, cancels the pending retry alarm and
		// leaves a NoOpMessageHandler as the registrar.
		assertEquals("", c2dm.getString("registration_id", null));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertTrue(PushRegistrar.getInstance(app) instanceof NoOpMessageHandler);
	}
}
