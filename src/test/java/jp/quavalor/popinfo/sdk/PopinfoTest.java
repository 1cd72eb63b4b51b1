package jp.quavalor.popinfo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import jp.co.cyrenia.artist.uverworld.StubServerAddress;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The popinfo SDK's jobs against the stand-in server, through the entry points the app uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopinfoTest {
	private static final String ACTION = "jp.quavalor.popinfo.sdk.intent.";
	private Application app;

	@Before
	public void setUp() throws Exception {
		StubServerAddress.await();
		app = RuntimeEnvironment.getApplication();
		clearSdkStatics();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void startUpAsksForAgreementRegistersStoresThePopinfoIdAndSendsItsEvents() throws Exception {
		String id = startUp();

		assertTrue(PreferenceStore.isRegistered(app));
		JSONObject user = serverUser(id, "push_enabled,events");
		assertEquals(true, user.get("push_enabled"));
		assertTrue(user.getJSONArray("events").toString().contains("\"name\":\"_active\""));
	}

	@Test
	public void pollingAlarmStoresTheServersMessagesAndNotifies() throws Exception {
		startUp();
		fireAlarm("GET_INFO_ALARM");

		try (Cursor stored = app.getContentResolver().query(MessageContract.getMessagesUri(app), null, null, null, null)) {
			assertEquals(3, stored.getCount());
		}
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("新しいミュージックビデオを公開しました。", shadowOf(notification).getContentText().toString());
	}

	@Test
	public void listFetchesTheMessagesAndARowOpensThatMessage() throws Exception {
		startUp();
		PopinfoList list = Robolectric.buildActivity(PopinfoList.class).setup().get();
		runServices(); // GET_INFO, which the list asked for
		shadowOf(Looper.getMainLooper()).idle();

		ListView rows = list.findViewById(android.R.id.list);
		assertEquals(3, rows.getAdapter().getCount());
		rows.performItemClick(null, 1, rows.getAdapter().getItemId(1)); // newest first: 103, 102, 101
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(PopinfoMessageView.class.getName(), open.getComponent().getClassName());
		PopinfoMessageView view = Robolectric.buildActivity(PopinfoMessageView.class, open).setup().get();
		assertEquals("ツアー追加公演のお知らせ", text(view, "title"));
		assertEquals("https://artist.example/live/", view.getUrl());
	}

	@Test
	public void pushedMessageIsDecodedStoredAndShownInThePopup() throws Exception {
		startUp();
		String text = "今夜の生配信は21時から！\r\nお見逃しなく。";
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("id", "201").putExtra("icon", "").putExtra("badge", "") // an empty badge sets no count
				.putExtra("message", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
		app.sendOrderedBroadcast(push, null);
		shadowOf(Looper.getMainLooper()).idle();
		runServices();

		assertEquals("201\t\t" + text, PreferenceStore.getStringValue(app, "popinfo_widget"));
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(PopinfoPopup.class.getName(), popup.getComponent().getClassName());
		assertEquals(text, text(Robolectric.buildActivity(PopinfoPopup.class, popup).setup().get(), "message"));
	}

	@Test
	public void turningPushOffInTheSettingsUpdatesTheServer() throws Exception {
		String id = startUp();
		PopinfoSettings settings = Robolectric.buildActivity(PopinfoSettings.class).setup().get();
		CheckBoxPreference push = (CheckBoxPreference) settings.findPreference("popinfo_enabled");
		assertTrue(push.isChecked());

		push.getOnPreferenceChangeListener().onPreferenceChange(push, false);
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(push.isChecked());
		assertEquals(false, serverUser(id, "push_enabled").get("push_enabled"));
	}

	@Test
	public void unknownUserErrorClearsTheRegistrationAndRegistersAgain() throws Exception {
		PreferenceStore.setEnabled(app, true);
		PreferenceStore.setId(app, "999999");
		PreferenceStore.setServerRegisteredId(app, "token-the-server-never-saw");

		DefaultSettings.sendIntentAction(app, ACTION + "GET_INFO");
		runNextService();
		assertNull(PreferenceStore.getStringValue(app, "popinfo_id"));
		assertFalse(PreferenceStore.isRegistered(app));

		runServices(); // the REGISTER that the error asked for
		assertNotEquals("999999", PreferenceStore.getStringValue(app, "popinfo_id"));
		assertTrue(PreferenceStore.isRegistered(app));
	}

	/** The app's start-up (HomeActivity), with every agreement given; returns the popinfo id. */
	private String startUp() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		PopinfoManager.logState(home);
		for (int step = 0; step < 3; step++) { // terms, push, location
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		runServices();
		return PreferenceStore.getStringValue(app, "popinfo_id");
	}

	@Test
	public void locationAlarmReportsWhereTheDeviceIs() throws Exception {
		String id = startUp();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(35.6812);
		here.setLongitude(139.7671);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // one request a minute at most

		fireAlarm("LOCATION_ALARM");
		JSONObject reported = null;
		for (long end = System.nanoTime() + 10_000_000_000L; reported == null && System.nanoTime() < end; Thread.sleep(100)) {
			reported = serverUser(id, "location").optJSONObject("location"); // sent from the SDK's own thread
		}
		assertEquals(35.6812, reported.getDouble("latitude"), 1e-9);
		assertEquals(139.7671, reported.getDouble("longitude"), 1e-9);
	}

	@Test
	public void wifiScanNearAListedAccessPointIsReported() throws Exception {
		String id = startUp();
		fireAlarm("WIFI_LIST_ALARM");
		ScanResult accessPoint = new ScanResult();
		accessPoint.BSSID = "00:11:22:33:44:55";
		accessPoint.SSID = "UVERworld_LIVE";
		accessPoint.level = -60;
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(accessPoint));

		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		runServices();

		assertEquals("[\"501\"]", serverUser(id, "sent_infos").getJSONArray("sent_infos").toString());
	}

	private void fireAlarm(String action) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getAction().equals(ACTION + action)) {
				alarms.fireAlarm(alarm);
			}
		}
		runServices();
	}

	/** Runs the PopinfoService intents started so far, and those they start, as the system would. */
	private void runServices() {
		while (runNextService()) {
		}
	}

	private boolean runNextService() {
		Intent intent = shadowOf(app).getNextStartedService();
		if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(PopinfoService.class.getName())) {
			Robolectric.buildIntentService(PopinfoService.class, intent).create().get().onHandleIntent(intent);
		}
		return intent != null;
	}

	private static String text(Activity activity, String id) {
		return ((TextView) activity.findViewById(DefaultSettings.getResourceId(activity, id, "id"))).getText().toString();
	}

	/** The SDK keeps the preferences of the first context it sees; each test has a new one. */
	public static void clearSdkStatics() throws Exception {
		for (Field field : new Field[] { PreferenceStore.class.getDeclaredField("prefs"), PreferenceStore.class.getDeclaredField("editor"), WifiScanner.class.getDeclaredField("instance") }) {
			field.setAccessible(true);
			field.set(null, null);
		}
		PopinfoActivity.dialog = null;
	}

	/** Fields of the user as the stand-in keeps it. */
	public static JSONObject serverUser(String id, String fields) throws Exception {
		URL status = new URL("https://users.service.example/api/2.1/users/status/android/" + id + "/?fields=" + fields);
		try (InputStream in = status.openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result");
		}
	}
}
