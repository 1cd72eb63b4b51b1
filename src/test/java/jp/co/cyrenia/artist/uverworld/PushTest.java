/*
 * Drives push from the app's start: the consent dialog and popinfo's three agreements on launch,
 * messages broadcast as C2DM RECEIVE intents, the notification, sound, vibration and popup they
 * raise, and the settings that switch these off. setUp gives each test a fresh host and
 * preferences, clears popinfo's statics, makes the notification stream audible and every media
 * source playable, and records each created ShadowMediaPlayer so a played sound can be checked.
 * laterStart skips the first-start consent by writing is_first and a registration id before the
 * launch. c2dmRegisterRequests counts REGISTER intents by running the services that were started.
 */
package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.activity.ArtistPreferenceActivity;
import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.InfoListActivity;
import jp.co.cyrenia.artist.uverworld.activity.MoreMenuActivity;
import jp.co.cyrenia.artist.uverworld.activity.PopupActivity;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.c2dm.C2dmRegistrationTest;
import jp.quavalor.popinfo.sdk.PopinfoTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Push messages from the app's start: consent, popinfo's agreements, message, popup, settings. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private AppHost host;
	private SharedPreferences settings;
	/**
	 * Filled in creation order by the listener in setUp, so the last entry is the newest player.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() throws Exception {
		StubServerAddress.await();
		host = new AppHost();
		settings = PreferenceManager.getDefaultSharedPreferences(host.app);
		// Clears popinfo's statics so one test's popinfo state does not carry into the next.
		PopinfoTest.clearSdkStatics();
		// The device's part of a ringtone: a volume to play at, and media that plays.
		((AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		// Every source reports a duration of 1000 ms, so a ringtone can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void homeRunsPopinfosAgreementsOverThePushConsentAndRegistersWithPopinfo() throws Exception {
		host.launch();
		// The first shown dialog is the consent; popinfo's agreements open over it, so the latest
		// alert is never the consent.
		AlertDialog consent = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		for (int step = 0; step < 3; step++) { // terms, push, location
			AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
			assertNotSame(consent, agreement);
			agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper after each click lets the next agreement be posted before it
			// is read.
			shadowOf(Looper.getMainLooper()).idle();
		}
		C2dmRegistrationTest.runServices(host.app);
		// The user record that popinfo holds for the stored popinfo_id must have push_enabled set
		// to true.
		assertEquals(true, PopinfoTest.serverUser(settings.getString("popinfo_id", null), "push_enabled").get("push_enabled"));
		// The consent is still showing under the agreements.
		assertTrue(consent.isShowing());
	}

	@Test
	public void firstStartAsksForPushOnceAndYesRequestsRegistration() {
		host.launch();
		AlertDialog consent = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(host.app.getString(R.string.use_push_message), shadowOf(consent).getMessage());
		consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.getBoolean("use_c2dm", false));
		// A yes stores use_c2dm and leads to exactly one REGISTER request.
		assertEquals(1, c2dmRegisterRequests());

		// Dialogs shown after this count belong to the second launch; none of them may repeat the
		// consent message.
		int shown = ShadowDialog.getShownDialogs().size();
		host.launch();
		List<Dialog> later = ShadowDialog.getShownDialogs();
		for (Dialog dialog : later.subList(shown, later.size())) { // popinfo's own
			assertNotEquals(shadowOf(consent).getMessage(), shadowOf((AlertDialog) dialog).getMessage());
		}
	}

	@Test
	public void noAtTheFirstStartStoresPushOff() {
		host.launch();
		((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(settings.getBoolean("use_c2dm", true));
		// A no stores push off and sends no REGISTER request.
		assertEquals(0, c2dmRegisterRequests());
	}

	@Test
	public void messageNotifiesAndItsPopupOpensTheNewsList() throws Exception {
		Activity home = laterStart("reg-1");
		// All three agreements are accepted so that popinfo is set up before messages arrive.
		for (int step = 0; step < 3; step++) { // popinfo's agreements, given: popinfo takes every C2DM message too
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		C2dmRegistrationTest.runServices(host.app);
		// A message for another registration id must not produce the app's notification.
		message("reg-other", "ほかの端末へ: New single");
		// Another device's message shows nothing of the app's; popinfo shows it as the text it is.
		Activity popinfos = host.follow();
		assertEquals("ほかの端末へ: New single", AppHost.text(popinfos, R.id.message));
		popinfos.finish();
		assertEquals(home, host.follow());
		// No notification with id 1 after the other device's message.
		assertEquals(null, shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));

		// Waits for the start's sync, so the flag turning false afterwards can only come from the
		// message.
		AppHost.until(AbstractApplicationBase::isFlagSecond); // the start's news sync is done
		message("reg-1", "新曲を公開しました");
		assertFalse(AbstractApplicationBase.isFlagSecond()); // the news are loaded again
		Notification notification = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("新曲を公開しました", shadowOf(notification).getContentText());
		assertEquals(InfoListActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// The newest player is started for the sound; the vibrator ran for 1000 ms.
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
		assertEquals(1000L, shadowOf((Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// The message also brings up the popup; opening the app from it leads to the news list.
		PopupActivity popup = (PopupActivity) host.follow();
		assertEquals("新曲を公開しました", ((TextView) popup.findViewById(R.id.titleText)).getText().toString());
		popup.onClickOpenApp(null);
		assertEquals(InfoListActivity.class, host.follow().getClass());

		message("reg-1", "ライブ情報");
		((PopupActivity) host.follow()).onClickCancel(null);
		assertEquals(InfoListActivity.class, host.follow().getClass());
	}

	@Test
	public void settingsFromTheMoreMenuTurnPushItsNotificationSoundAndVibrationOff() {
		laterStart("reg-2");
		((HomeActivity) host.top()).moreButtonClick(null);
		ListView more = ((MoreMenuActivity) host.follow()).getListView();
		// Position 3 is the settings row, as in the More menu test.
		more.performItemClick(null, 3, more.getItemIdAtPosition(3)); // res/values/screens.xml's more_title_3, the settings
		ListView preferences = ((PreferenceActivity) host.follow()).getListView();
		assertEquals(ArtistPreferenceActivity.class, host.top().getClass());
		// Rows 1 to 3 are each clicked once, turning notification, sound and vibration off, as the
		// checks below show.
		for (int row = 1; row < 4; row++) { // notification, sound, vibration
			preferences.performItemClick(null, row, preferences.getItemIdAtPosition(row));
		}
		// The player count is taken first, so a sound for the next message would show as a new
		// entry.
		int played = players.size();
		message("reg-2", "新曲を公開しました");
		assertEquals(PopupActivity.class, host.follow().getClass());
		assertEquals(0, shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertEquals(played, players.size());
		assertEquals(0L, shadowOf((Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		((PopupActivity) host.top()).onClickCancel(null);
		host.follow();

		// Row 0 turns push itself off, which clears use_c2dm.
		preferences.performItemClick(null, 0, preferences.getItemIdAtPosition(0)); // push
		assertFalse(settings.getBoolean("use_c2dm", true));
		host.launch();
		assertEquals("", host.app.getSharedPreferences("c2dmlib", Context.MODE_PRIVATE).getString("registration_id", null));
		message("reg-2", "届かない");
		// With push off, the message raises no popup and home stays on top.
		assertEquals(HomeActivity.class, host.follow().getClass());
	}

	/** A start after the first, with the registration id that C2DM gave. */
	private Activity laterStart(String registrationId) {
		// is_first false makes the launch skip the first-start consent.
		settings.edit().putBoolean("is_first", false).commit();
		host.app.getSharedPreferences("c2dmlib", Context.MODE_PRIVATE).edit().putString("registration_id", registrationId).commit();
		return host.launch();
	}

	/** C2DM's RECEIVE broadcast, as every receiver of the package that takes it gets it. */
	private void message(String registrationId, String text) {
		// The intent carries the package name as its category, with the message text and the
		// registration id as extras.
		C2dmRegistrationTest.broadcast(host.app, new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(host.app.getPackageName())
				.putExtra("message", text).putExtra("registrationid", registrationId));
	}

	/** The REGISTER requests of the app's own sender sent to the platform so far. */
	private int c2dmRegisterRequests() {
		int requests = 0;
		// Counts only REGISTER intents whose sender extra matches the app's own sender.
		for (Intent intent : C2dmRegistrationTest.runServices(host.app)) {
			if ("com.google.android.c2dm.intent.REGISTER".equals(intent.getAction()) && "*******@gmail.com".equals(intent.getStringExtra("sender"))) {
				requests++;
			}
		}
		return requests;
	}
}
