/*
 * Handles one incoming push message intent. It normalises the string extras and records a receive
 * event. When the SDK is enabled, it either turns push off in response to a magic extra, or drops
 * duplicate message ids, refreshes the widget, and shows a popup and a status-bar notification.
 * Settings come from PreferenceStore keys and from resources looked up through DefaultSettings.
 * The two registration methods record C2DM availability in the same preference that handleMessage
 * reads before it broadcasts a list update.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

/**
 * メッセージ受信処理
 */
final class MessageReceiver {

	/**
	 * メッセージを受信したときの処理
	 * @param  context コンテキスト
	 * @param  intent  C2DM Intent
	 */
	static void handleMessage(final Context context, Intent intent) {
		PopinfoManager.isDebugEnabled(context);
		Bundle extras = intent.getExtras();
		// Rewrites each String extra back into the intent so the widget, popup and notification
		// see only "\n" line breaks; for example, "a\r\nb" becomes "a\nb". Non-string extras are
		// left unchanged.
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			if (value instanceof String) {
				// 改行コードを \n に統一する
				intent.putExtra(key, ((String) value).replace("\r\n", "\n"));
			}
		}
		String id = intent.getStringExtra("id");
		// The receive event is tracked before the enabled and duplicate checks, so it is logged
		// even for messages that are later dropped.
		EventTracker.trackEvent(context, "_receive", id);

		// Enabled ではないときは処理しない
		if (!PreferenceStore.getBoolean(context, "popinfo_enabled")) {
			return;
		}

		// マジックワードが TILTOWAITO の場合は C2DM を利用不可にする
		if ("TILTOWAITO".equals(intent.getStringExtra("magic"))) {
			PreferenceStore.setC2dmAvailable(context, false);
			DefaultSettings.setGetInfoAlarm(context, 0L);
			return;
		}

		// C2DM が利用可能な場合はリストの更新を通知する
		if (PreferenceStore.getBoolean(context, "popinfo_c2dm_available")) {
			// The list-update broadcast is limited to this app's package and is sent before the
			// duplicate check, so a repeated id still triggers a refresh.
			PreferenceStore.setMessagesReceived(context, false);
			Intent updateIntent = new Intent("jp.quavalor.popinfo.sdk.intent.UPDATE_LIST");
			updateIntent.setPackage(context.getPackageName());
			context.sendBroadcast(updateIntent);
		}

		// 重複チェック
		String key = "popinfo_recent_messages";
		// Recent ids are kept as one tab-separated string, newest first, starting from "\t".
		// Matching "\t"+id+"\t" keeps one id from matching inside a longer one; for example,
		// stored "\tB\t" plus id A gives "\tA\tB\t".
		String recentList = PreferenceStore.getStoredString(context, key, "\t");
		if (recentList.indexOf("\t" + id + "\t") >= 0) {
			return;
		}
		recentList = "\t" + id + recentList;
		// Truncating to the first 1024 characters keeps the newest ids and drops the oldest from
		// the end.
		int idListLimit = 1024;
		PreferenceStore.putString(context, key, recentList.length() > idListLimit ? recentList.substring(0, idListLimit) : recentList);

		// ウィジェットの更新
		Intent widgetIntent = new Intent(context, PopinfoService.class);
		widgetIntent.setAction("jp.quavalor.popinfo.sdk.intent.UPDATE_WIDGET");
		widgetIntent.putExtras(intent.getExtras());
		context.startService(widgetIntent);

		// サイレント配信の場合は通知を表示しない
		if (intent.getStringExtra("silent") != null) {
			return;
		}

		// ステータスバーへの通知
		String message = DefaultSettings.decodeMessage(intent.getStringExtra("message"));
		// FLAG_ACTIVITY_NEW_TASK is required because the context here may not be an Activity.
		if (PreferenceStore.getBoolean(context, "popinfo_popup_enabled")) {
			PopinfoHelper.shouldShowPopup(context);
			Intent i = new Intent(context, PopinfoPopup.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtras(intent.getExtras());
			context.startActivity(i);
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification;
		// When notifications are disabled, a notification with no icon and no ticker is still
		// built and posted, so the sound and vibration settings below still apply.
		if (PreferenceStore.getBoolean(context, "popinfo_notification_enabled")) {
			int icon = DefaultSettings.getResourceId(context, "popinfo_notification_icon", "drawable");
			if (icon == 0) {
				icon = context.getApplicationInfo().icon;
			}
			notification = new Notification(icon, message, System.currentTimeMillis());
			String badgeNo = intent.getStringExtra("badge");
			// isDigitsOnly accepts "" and very long digit runs, for example "99999999999";
			// parseInt throws for both, and the catch leaves number unset.
			if ((badgeNo != null) && TextUtils.isDigitsOnly(badgeNo)) {
				try {
					notification.number = Integer.parseInt(badgeNo);
				} catch (NumberFormatException e) {
					// 数値に変換できないバッジは無視する
				}
			}
		} else {
			notification = new Notification(0, null, System.currentTimeMillis());
		}
		if (PreferenceStore.getBoolean(context, "popinfo_sound_enabled")) {
			int sndRes = DefaultSettings.getResourceId(context, "popinfo_alarm", "raw");
 			// The sound URI points at the raw resource by its numeric id under this package.
 			notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + sndRes);
		}
		if (PreferenceStore.getBoolean(context, "popinfo_vibration_enabled")) {
			Resources r = context.getResources();
			// Notification.vibrate needs long[], so the int-array resource is widened element by
			// element.
			int[] ptn = r.getIntArray(DefaultSettings.getResourceId(context, "popinfo_vibration_pattern", "array"));
			long[] longPtn = new long[ptn.length];
			for (int i = 0; i < ptn.length; ++i) {
				longPtn[i] = (long) ptn[i];
			}
			notification.vibrate = longPtn;
		}
		Class<?> cls = PopinfoHelper.getMessageViewClass(context);
		Intent i = new Intent(context, cls);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("id", id);
		i.putExtra("src", "_notification");
		Intent activityIntent = new Intent(context, PopinfoService.class);
		activityIntent.setAction("jp.quavalor.popinfo.sdk.intent.START_ACTIVITY");
		activityIntent.addCategory("_notification");
		activityIntent.putExtra("activity", i);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
		// extras, so a tap opens the latest message id.
		PendingIntent contentIntent = PendingIntent.getService(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		String appName = DefaultSettings.getAppName(context);
		notification.setLatestEventInfo(context, appName, message, contentIntent);
		// Cancelling everything and then posting with id 0 keeps at most one notification from
		// this code on screen.
		notificationManager.cancelAll();
		notificationManager.notify(0, notification);
		EventTracker.trackEvent(context, "_popup", id);
		PopinfoHelper.onNotificationShown(context);

	}

	/**
	 * C2DM 登録サービスが利用可能かを調べる
	 * @param context コンテキスト
	 * @return        利用可能な場合 true
	 */
	static boolean registerC2dm(final Context context) {
		// Only checks whether a service resolves for the REGISTER intent; nothing is started. The
		// result is stored for handleMessage and registerUser to read.
		boolean result = false;
		Intent registerIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registerIntent.setPackage("com.google.android.gsf");
		registerIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		registerIntent.putExtra("sender", MetaDataReader.getStringMetaData(context, "POPINFO_SENDER_ID"));
		List<ResolveInfo> list = context.getPackageManager().queryIntentServices(registerIntent, 0);
		if (list != null && list.size() > 0) {
			result = true;
		}
		PreferenceStore.setC2dmAvailable(context, result);
		return result;
	}

	/**
	 * C2DM 再登録をリクエストする
	 * @param context    コンテキスト
	 */
	static void retryRegister(final Context context) {
		// Sets the retry alarm with -1L arguments and then starts the registration service. The
		// sender id comes from getSenderId here, not from the raw metadata lookup used in
		// registerC2dm.
		DefaultSettings.setAlarm(context, "jp.quavalor.popinfo.sdk.intent.C2DM_RETRY", -1L, -1L);
		Intent registerIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registerIntent.setPackage("com.google.android.gsf");
		registerIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		registerIntent.putExtra("sender", MetaDataReader.getSenderId(context));
		context.startService(registerIntent);
	}

}
