/*
 * Turns an incoming push intent into alerts for the user. A message is acted on only when its
 * registrationid extra equals the id C2dmClient has stored. Then, each as PushPreferences allows,
 * it posts a status-bar notification that opens the info list, starts PopupActivity with the text,
 * plays the default notification sound and vibrates. Unregistering clears the stored id and
 * requests registration again, and a new id replaces the stored one.
 */
package jp.co.cyrenia.lib.c2dm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import jp.co.cyrenia.artist.uverworld.ArtistPlus;
import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.activity.PopupActivity;

final class NotificationMessageHandler extends PushRegistrar {

	public NotificationMessageHandler(Context context) {
		super(context);
	}

	@Override
	public final void register() {
		C2dmClient.initialize(context);
	}

	@Override
	public final void retry() { 
	}

	@Override
	public final void unregister() {
		clearRegistrationId();
		C2dmClient.requestRegistration(context);
	}

	@Override
	public final void onRegistrationId(String regId) {
		clearRegistrationId();
		handleRegistrationId(regId);
	}

	@Override
	public final void handleMessage(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// The info flag is cleared for any intent with extras, before the registration id is
			// checked, so a mismatched message clears it too.
			ArtistPlus ap = (ArtistPlus) context.getApplicationContext();
			if (ap != null) {
				ap.clearInfoFlag();
			}

			// 通知本体を作成
			String message = (String) extras.get("message");
			String registrationid = (String) extras.get("registrationid");
			// A message for another registration id is dropped here, before any notification,
			// popup, sound or vibration.
			if (!C2dmClient.getRegistrationId(context).equals(registrationid)) {
				new StringBuilder("onMessage:invalid registrationid:").append(registrationid);
				return;
			}

			// 通知タイトルを作成
			String title = context.getString(R.string.app_name);
			// A missing message becomes the empty string, so the notification and popup get
			// non-null text.
			message = message == null ? "" : message;
			new StringBuilder("onMessage:").append(title).append(message);

			// 通知表記を作成
			String label = context.getResources().getString(R.string.app_name);

			// ステータスバーに表示
			if (PushPreferences.isNotifyEnabled(context))
			{
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification();
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, PushHelper.createInfoListIntent(context), 0);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.icon = R.drawable.icon;
				notification.tickerText = label;
				notification.setLatestEventInfo(context, label, message, pendingIntent);
				// The fixed id 1 makes each new message replace the previous notification instead
				// of adding another.
				manager.notify(1, notification);
			}
			// アプリ起動時ポップアップ表示
			try {
				Intent popupIntent = new Intent(context, PopupActivity.class);
				// NEW_TASK lets the popup start from a non-activity context; any exception from
				// the start is swallowed, so sound and vibration below still run.
				popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				popupIntent.putExtra("TITLE_INTENT", message);
				context.startActivity(popupIntent);
			} catch (Exception e) {
			}
			// サウンド
			if (PushPreferences.isSoundEnabled(context)) {
				Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				if (soundUri != null) {
					Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
					if (ringtone != null) {
						ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
						ringtone.play();
					}
				}
			}
			// バイブ
			if (PushPreferences.isVibrationEnabled(context)) {
				// Vibrates for 1000 ms; any failure, including a missing vibrator service, is
				// ignored.
				try {
					((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
				} catch (Exception e) {
				}
			}
		}
	}
}
