/*
 * Hooks the SDK calls around screens, sessions and messages. Nearly every method first calls
 * getCallback, which creates one shared callback object on first use. Most hooks do nothing more,
 * and several return fixed values. openList and handleUrl do real work: launching the message list
 * and deciding whether a WebView loads a URL.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import jp.quavalor.popinfo.sdk.model.StringPair;

/**
 * ポップインフォ表示体制補助クラス
 */
final class PopinfoHelper {

	/** コールバック実装 */
	private static Placeholder callback;

	static void attachActivity(Activity activity) {
		getCallback(activity);
	}

	static void attach(Context context) {
		getCallback(context);
	}

	/**
	 * メッセージリスト表示
	 * @param context コンテキスト
	 * @param pair    表示するカテゴリ
	 */
	static void openList(final Context context, StringPair pair) {
		getCallback(context);
		Intent i = new Intent(context, PopinfoList.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The category extra is pair.first, but it is added only when pair.second is non-null.
		if (pair.second != null) {
			i.putExtra("category", pair.first);
		}
		context.startActivity(i);
	}

	/**
	 * WebView で開かれる URL の処理
	 * @param activity Activity
	 * @param url      URL
	 * @return         WebView での読み込みを止める場合 true
	 */
	static boolean handleUrl(final Activity activity, final String url) {
		getCallback(activity);
		boolean result = true;
		// http and https URLs equal to the activity's "url" extra return false and load in the
		// WebView; other http or https URLs finish the activity. Any other scheme is handed to
		// ACTION_VIEW, and the method returns true.
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
			if (!TextUtils.equals(url, activity.getIntent().getStringExtra("url"))) {
				activity.finish();
			} else {
				result = false;
			}
		} else {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				// No installed app can handle this link; it is not opened.
			}
		}
		return result;
	}

	static void detachActivity(Activity activity) {
		getCallback(activity);
	}

	/**
	 * 有効設定と位置情報設定の読み込み
	 * @param context コンテキスト
	 */
	static void refreshEnabled(final Context context) {
		PreferenceStore.getBoolean(context, "popinfo_enabled");
		PreferenceStore.isLocationEnabled(context);
		getCallback(context);
	}

	static void onStart(Context context) {
		getCallback(context);
	}

	static void onStop(Context context) {
		getCallback(context);
	}

	/**
	 * @param context コンテキスト
	 * @return 常に true
	 */
	static boolean isEnabled(Context context) {
		getCallback(context);
		return true;
	}

	/**
	 * @param context コンテキスト
	 * @return 常に true
	 */
	static boolean isAvailable(Context context) {
		getCallback(context);
		return true;
	}

	static Class<?> getMessageViewClass(Context context) {
		getCallback(context);
		return PopinfoMessageView.class;
	}

	static void onMessageReceived(Context context) {
		getCallback(context);
	}

	static void onNotificationShown(Context context) {
		getCallback(context);
	}

	static void onSessionStart(Context context) {
		getCallback(context);
	}

	static void onSessionEnd(Context context) {
		getCallback(context);
	}

	static boolean shouldSuppress(Context context) {
		getCallback(context);
		return false;
	}

	static boolean shouldShowPopup(Context context) {
		getCallback(context);
		return true;
	}

	/**
	 * コールバックオブジェクト取得
	 * @param context コンテキスト
	 * @return コールバックオブジェクト
	 */
	private static Placeholder getCallback(final Context context) {
		// The instance is cached in a static field, so the metadata lookup runs once per process.
		// A class that fails to load or instantiate, or is not a Placeholder, falls back to a
		// plain Placeholder.
		if (callback == null) {
			String className = DefaultSettings.resolveClassName(context, MetaDataReader.getStringMetaData(context, "POPINFO_CALLBACK_CLASS"));
			if (className != null) {
				try {
					Class<?> cls = Class.forName(className);
					Object obj = cls.newInstance();
					if (obj instanceof Placeholder) {
						callback = (Placeholder) obj;
					}
				} catch (Exception e) {
					// 生成できない場合は既定の実装を使う
				}
			}
			if (callback == null) {
				callback = new Placeholder();
			}
		}
		return callback;
	}

}
