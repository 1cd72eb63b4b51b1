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
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
		// The SDK keeps the preferences of the first context it sees; each test has a new one.
		for (String name : new String[] { "prefs", "editor" }) {
			Field field = PreferenceStore.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		PopinfoActivity.dialog = null;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void startUpAsksForAgreementThenRegistersAndStoresThePopinfoId() throws Exception {
		String id = startUp();

		assertTrue(PreferenceStore.isRegistered(app));
		assertEquals(true, serverUser(id).get("push_enabled"));
	}

	@Test
	public void pollingAlarmStoresTheServersMessagesAndNotifies() throws Exception {
		startUp();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getAction().equals(ACTION + "GET_INFO_ALARM")) {
				alarms.fireAlarm(alarm);
			}
		}
		runServices();

		assertEquals(3, app.getContentResolver().query(MessageContract.getMessagesUri(app), null, null, null, null).getCount());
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
				.putExtra("id", "201").putExtra("icon", "")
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
		assertEquals(false, serverUser(id).get("push_enabled"));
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

	/** The user as the stand-in keeps it. */
	private static JSONObject serverUser(String id) throws Exception {
		URL status = new URL("https://users.service.example/api/2.1/users/status/android/" + id + "/?fields=push_enabled");
		try (InputStream in = status.openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result");
		}
	}
}
