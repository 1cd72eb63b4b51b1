/*
 * Static helpers whose only shared state is the app's preferences, files and content provider;
 * each method works in the Context it is given. Every alarm setter goes through setAlarm, and the
 * four task alarms also record their time in PreferenceStore. The message fetch runs
 * isNetworkAvailable, then getInfoArray, then the provider inserts, and finally trims old
 * messages. loadIcon serves icons from a file cache named by the URL's SHA-256 and downloads
 * through createHttpClient on a miss. decodeMessage decodes only text that MessageCodec would
 * produce byte for byte.
 */
package jp.quavalor.popinfo.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Base64;
import android.widget.ImageView;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 共通処理: resources looked up by name, the service's alarms, the message fetch, icons, and the
 * check values and payload decoding of the server protocol.
 */
final class DefaultSettings {

	/**
	 * Prefix of every alarm action; the PendingIntents in setAlarm differ only by action, so each
	 * suffix names a separate alarm.
	 */
	private static final String ACTION = "jp.quavalor.popinfo.sdk.intent.";

	private DefaultSettings() {
	}

	/** The app's resource of that name and type, or 0 when it has none. */
	static int getResourceId(Context context, String name, String type) {
		// getIdentifier returns 0 for an unknown name, and every caller below either checks for
		// that or passes it on.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** The named string resource, or null when the app has none. */
	static String getString(Context context, String name) {
		int id = getResourceId(context, name, "string");
		return id == 0 ? null : context.getString(id);
	}

	static CharSequence getStringResource(Context context, String name, String type) {
		int id = getResourceId(context, name, type);
		// Like getString, but getText returns a CharSequence, so any styling in the resource is
		// kept.
		return id == 0 ? null : context.getText(id);
	}

	/** The named string resource formatted with args, or null when the app has none. */
	static String getFormattedString(Context context, String name, Object[] args) {
		int id = getResourceId(context, name, "string");
		return id == 0 ? null : context.getString(id, args);
	}

	static String getAppName(Context context) {
		// loadLabel falls back to the package name when the app sets no label.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** The app's versionName, "" when it has none. */
	static String getAppVersionName(Context context) {
		try {
			// versionName can be null, and the lookup can throw NameNotFoundException; both cases
			// give an empty string.
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The widget's text until a message arrives. */
	static CharSequence getDefaultText(Context context) {
		return getStringResource(context, "popinfo_widget_default", "string");
	}

	/** A class name from meta-data; one starting with "." is taken in the app's package. */
	static String resolveClassName(Context context, String name) {
		// Example: ".Main" in package a.b becomes a.b.Main; a null or fully qualified name is
		// returned unchanged.
		if (name != null && name.startsWith(".")) {
			return context.getPackageName() + name;
		}
		return name;
	}

	/** The goto_main button: opens the app's POPINFO_MAIN_ACTIVITY_CLASS. */
	static void handleClick(PopinfoActivity activity) {
		Intent intent = new Intent();
		intent.setClassName(activity, resolveClassName(activity, MetaDataReader.getStringMetaData(activity, "POPINFO_MAIN_ACTIVITY_CLASS")));
		// CLEAR_TOP reuses a running main activity by removing the activities above it, and finish
		// then closes this screen as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	/** POPINFO_POPUP_ONLY: there is no message screen. */
	static void handleDisabled(PopinfoMessageView view) {
		view.finish();
	}

	static void sendIntentAction(Context context, String action) {
		context.startService(new Intent(context, PopinfoService.class).setAction(action));
	}

	/**
	 * Sends the action to PopinfoService at the given elapsed-realtime time, then every interval
	 * when it is above 0. A time below 0 cancels it.
	 */
	static void setAlarm(Context context, String action, long at, long interval) {
		// Request code 0 and no flags: PendingIntents match by the intent's action, so each action
		// names one alarm, and a later call replaces or cancels only that alarm.
		PendingIntent pending = PendingIntent.getService(context, 0, new Intent(context, PopinfoService.class).setAction(action), 0);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A cancel needs only an equal PendingIntent, so interval is ignored on this branch.
		if (at < 0) {
			manager.cancel(pending);
		} else if (interval > 0) {
			// ELAPSED_REALTIME_WAKEUP counts from boot, so at must come from
			// SystemClock.elapsedRealtime; the device is woken to deliver the intent.
			manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, interval, pending);
		} else {
			manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pending);
		}
	}

	static void scheduleAlarm(Context context, String action, long at) {
		setAlarm(context, action, at, 0);
	}

	static void scheduleDailyAlarm(Context context) {
		// First fires one day from now and then every day; calling again replaces the earlier
		// schedule.
		setAlarm(context, ACTION + "DAILY_ALARM", SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY);
	}

	// The time of each alarm below is kept so that scheduleTasks can arm it again; a cancel (-1)
	// keeps the last time.

	static void setLocationAlarm(Context context, long at) {
		setAlarm(context, ACTION + "LOCATION_ALARM", at, 0);
		if (at >= 0) {
			PreferenceStore.setLocationAlarmTime(context, at);
		}
	}

	static void setGetInfoAlarm(Context context, long at) {
		setAlarm(context, ACTION + "GET_INFO_ALARM", at, 0);
		if (at >= 0) {
			PreferenceStore.setGetInfoAlarmTime(context, at);
		}
	}

	static void setWifiScanAlarm(Context context, long at) {
		setAlarm(context, ACTION + "WIFI_SCAN_ALARM", at, 0);
		if (at >= 0) {
			PreferenceStore.setWifiScanAlarmTime(context, at);
		}
	}

	/** Repeats every list interval: the service only records the next time. */
	static void setWifiListAlarm(Context context, long at) {
		// The interval is read when the alarm is armed, so a later change takes effect only on the
		// next call.
		setAlarm(context, ACTION + "WIFI_LIST_ALARM", at, PreferenceStore.getWifiListInterval(context));
		if (at >= 0) {
			PreferenceStore.setWifiListAlarmTime(context, at);
		}
	}

	/** Cancels the alarms that scheduleTasks arms; the daily alarm stays. */
	static void cancelAllAlarms(Context context) {
		// -1 takes the cancel branch of setAlarm for each action.
		for (String action : new String[] { "GET_INFO_ALARM", "LOCATION_ALARM", "WIFI_LIST_ALARM", "WIFI_SCAN_ALARM" }) {
			setAlarm(context, ACTION + action, -1, 0);
		}
	}

	/** A new client for each call; the caller shuts its connection manager down. */
	static HttpClient createHttpClient(Context context) {
		// context is not used.
		return new DefaultHttpClient();
	}

	/** When the network is up, fetches the messages: the fetched list, or null on failure. */
	static Object isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network; that case and a disconnected
		// network both skip the fetch and give null.
		return info != null && info.isConnected() ? getInfoArray(context) : null;
	}

	/**
	 * Fetches the messages newer than the last fetch and stores them in the provider, unread. Each
	 * entry's "time" (yyyyMMddHHmmss, Tokyo time) becomes its sent time. Returns the fetched list,
	 * or null on failure.
	 */
	static JSONArray getInfoArray(Context context) {
		// A null list means the fetch failed, and nothing is stored.
		JSONArray array = PopinfoApi.fetchInfoList(context);
		if (array == null) {
			return null;
		}
		// Locale.US keeps digit parsing independent of the device's locale, and the fixed zone
		// makes the stored epoch time the same on any device.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject info = array.getJSONObject(i);
				ContentValues values = new ContentValues();
				// getLong throws when "id" is missing, which leaves the loop through the catch.
				values.put("_id", info.getLong("id"));
				for (String key : new String[] { "type", "test", "shop", "icon", "title", "content_type", "content", "url", "category" }) {
					// optString with a null default stores null for a missing key.
					values.put(key, info.optString(key, null));
				}
				// A "time" that does not fit the 14-digit pattern throws ParseException, which is
				// caught below.
				values.put("sent", format.parse(info.getString("time")).getTime());
				values.put("read", 0);
				context.getContentResolver().insert(MessageContract.getMessagesUri(context), values);
			}
		} catch (Exception e) {
			// Any failure returns null, but rows inserted before it stay, and the trimming and the
			// received flag are skipped.
			return null;
		}
		// Runs only after every entry has been stored.
		PopinfoMessageProvider.trimOldMessages(context);
		PreferenceStore.setMessagesReceived(context, true);
		return array;
	}

	/** The registration's "hash": SHA-256 of the token, in hex. */
	static String computeHash(String token) {
		// The hex is lowercase and 64 characters long, two digits for each byte of the 32-byte
		// digest.
		return sha256(token);
	}

	/** The check value of a SYNCHRONIZE broadcast, which every app with the SDK computes alike. */
	static String computeHash(Context context, String pkg, long time) {
		// context is not used; the package and time are joined by a colon, e.g. package a.b at
		// time 5 hashes "a.b:5".
		return sha256(pkg + ":" + time);
	}

	private static String sha256(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints as ff rather than as a
				// negative number.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// SHA-256 and UTF-8 are required on every Java platform, so this only wraps checked
			// exceptions that are not expected.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The display text of a push "message": a payload in MessageCodec's form is decoded; any other
	 * text, such as the app's own pushes that reach this receiver too, is shown as it is.
	 */
	static String decodeMessage(String message) {
		if (message == null) {
			return null;
		}
		try {
			// With DEFAULT, bad Base64 throws IllegalArgumentException.
			byte[] bytes = Base64.decode(message, Base64.DEFAULT);
			// Re-encoding must give back the exact string: text containing line breaks, for
			// instance, never equals the single-line encoding and is shown raw.
			if (MessageCodec.encodeMessage(bytes).equals(message)) {
				// A fresh decoder reports malformed input instead of replacing it, so bytes that
				// are not UTF-8 throw and the raw message is shown.
				return Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
			}
		} catch (IllegalArgumentException | CharacterCodingException e) {
			// not Base64, or not UTF-8 text
		}
		return message;
	}

	/**
	 * Shows the icon at url, downloaded once into the app's files. No url shows the default icon
	 * (the app's icon without popinfo_default_icon), an empty one popinfo_no_icon, and a failed
	 * download popinfo_error_icon.
	 */
	static void loadIcon(Context context, ImageView view, String url) {
		if (url == null) {
			int id = getResourceId(context, "popinfo_default_icon", "drawable");
			// The app's launcher icon is used when no popinfo_default_icon resource exists.
			view.setImageResource(id == 0 ? context.getApplicationInfo().icon : id);
		} else if (url.length() == 0) {
			view.setImageResource(getResourceId(context, "popinfo_no_icon", "drawable"));
		} else if (isIconCached(context, url) || downloadIcon(context, url)) {
			view.setImageBitmap(BitmapFactory.decodeFile(context.getFileStreamPath(iconFileName(url)).getPath()));
		} else {
			view.setImageResource(getResourceId(context, "popinfo_error_icon", "drawable"));
		}
	}

	private static boolean downloadIcon(Context context, String url) {
		HttpClient client = createHttpClient(context);
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			// Only status 200 counts; any other status leaves no file, and the error icon is
			// shown.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return false;
			}
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			// MODE_PRIVATE overwrites an existing file of that name.
			OutputStream out = context.openFileOutput(iconFileName(url), Context.MODE_PRIVATE);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Runs on every exit: the early return, the success path and the IOException path.
			client.getConnectionManager().shutdown();
		}
	}

	static boolean isIconCached(Context context, String url) {
		// Only the file's presence is checked, so any file already stored is reused without a
		// request.
		return context.getFileStreamPath(iconFileName(url)).exists();
	}

	static String iconFileName(String url) {
		// Hashing gives each URL one fixed file name made only of hex digits, whatever characters
		// the URL holds.
		return "popinfo_icon_" + sha256(url);
	}
}
