/*
 * Client for the server's JSON API. Each call builds a URL from a base path plus the stored id or
 * the app-id metadata, then goes through postJson or getJson; both end in executeRequest, which
 * returns the response's "result" object or throws. Most callers catch everything and return null,
 * -1 or false. On certain error-code prefixes they call clearRegistration, which wipes stored ids
 * and sends a REGISTER action. rethrow lets checked exceptions leave executeRequest unwrapped, so
 * callers see the original type and message.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.text.format.DateFormat;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ポップインフォ サーバー API
 */
final class PopinfoApi {

	/**
	 * API 呼び出し: sendLocation
	 * @param location 座標
	 * @return 次回送信間隔 (失敗時は -1)
	 */
	static long sendLocation2(final Context context, Location location) {
		new StringBuilder("[API]sendLocation()")
		.append("LAT ").append(location.getLatitude())
		.append(" LNG ").append(location.getLongitude())
		.append(" ACCURACY ").append(location.getAccuracy())
		.append(" ALTITUDE ").append(location.getAltitude());
		// Stays -1 when the request, parsing or the "interval" lookup fails.
		long next = -1;
		try {
			String url = "https://location.service.example/api/2.0/location/upsert/android/" + PreferenceStore.getStringValue(context, "popinfo_id") + "/";
			JSONObject json = new JSONObject();
			json.put("appli_id", MetaDataReader.getStringMetaData(context, "POPINFO_APP_ID"));
			json.put("latitude", location.getLatitude());
			json.put("longitude", location.getLongitude());
			json.put("provider", location.getProvider());
			json.put("accuracy", location.getAccuracy());
			// %1$tF %1$tT formats the fix time in milliseconds as yyyy-MM-dd HH:mm:ss in the
			// default time zone.
			json.put("timestamp", String.format("%1$tF %1$tT", location.getTime()));
			json.put("analytics", PreferenceStore.isAnalyticsAgreed(context));
			// If the response has no "result" object, postJson returns null; the getLong call then
			// throws and the catch returns -1.
			JSONObject result = postJson(context, url, json);
			next = result.getLong("interval");
		} catch (Exception e) {
			if (PopinfoManager.isDebugEnabled(context)) {
				new StringBuilder("[API]sendLocation:").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
			}
		}
		return next;
	}

	/**
	 * API 呼び出し: registerUser
	 * @param context コンテキスト
	 * @param token トークン
	 * @return ポップインフォ ID
	 */
	static String registerUser(final Context context, String token) {
		// Returns null on any failure; unlike the other user calls, this one never clears the
		// registration.
		String result = null;
		try {
			String url = "https://users.service.example/api/2.1/users/insert/android/";
			JSONObject json = new JSONObject();
			json.put("appli_id", MetaDataReader.getStringMetaData(context, "POPINFO_APP_ID"));
			json.put("token", token);
			json.put("c2dm", PreferenceStore.getBoolean(context, "popinfo_c2dm_available"));
			json.put("push_enabled", PreferenceStore.getBoolean(context, "popinfo_enabled"));
			json.put("location_enabled", PreferenceStore.isLocationEnabled(context));
			json.put("hash", DefaultSettings.computeHash(token));
			json.put("wifi_enabled", PreferenceStore.isWifiEnabled(context));
			JSONObject jsonResult = postJson(context, url, json);
			result = jsonResult.getString("popinfo_id");
		} catch (Exception e) {
			PopinfoManager.isDebugEnabled(context);
		}
		return result;
	}

	/**
	 * API 呼び出し: migrateUser
	 * @param context コンテキスト
	 * @param token トークン
	 * @return ポップインフォ ID
	 */
	static String migrateUser(final Context context, String token, String newToken) {
		String result = null;
		try {
			String url = "https://users.service.example/api/2.1/users/migrate/android/";
			JSONObject json = new JSONObject();
			json.put("appli_id", MetaDataReader.getStringMetaData(context, "POPINFO_APP_ID"));
			json.put("token", token);
			json.put("new_token", newToken);
			JSONObject jsonResult = postJson(context, url, json);
			result = jsonResult.getString("popinfo_id");
		} catch (Exception e) {
			if (PopinfoManager.isDebugEnabled(context)) {
				new StringBuilder("[API]migrateUser:").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
			}
			// executeRequest builds the message as "ecode message", so a prefix test matches the
			// server's error code.
			if (e.getMessage() != null && e.getMessage().startsWith("E2702")) {
				clearRegistration(context);
			}
		}
		return result;
	}

	/**
	 * API 呼び出し: sendWifiSsids
	 * @param ssids SSID リスト
	 * @return メッセージリスト
	 */
	static JSONArray sendWifiSsids(final Context context, JSONArray ssids) {
		JSONArray result = null;
		try {
			Date now = new Date();
			// The locale format is cast to SimpleDateFormat and its pattern replaced. The fixed
			// Asia/Tokyo zone makes the timestamp independent of the device's time zone.
			SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(context);
			dateFormat.applyPattern("yyyy/MM/dd HH:mm:ss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
			String popinfoId = PreferenceStore.getStringValue(context, "popinfo_id");
			String url = "https://wifi.service.example/api/2.0/ssid/send/android/" + popinfoId + "/";
			JSONObject json = new JSONObject();
			json.put("appli_id", MetaDataReader.getStringMetaData(context, "POPINFO_APP_ID"));
			json.put("ssids", ssids);
			json.put("timestamp", dateFormat.format(now));
			JSONObject jsonResult = postJson(context, url, json);
			result = jsonResult.getJSONArray("infos");
		} catch (Exception e) {
			if (PopinfoManager.isDebugEnabled(context)) {
				new StringBuilder("[API]sendWifiSsids:").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * JSON POST リクエスト実行
	 * @param url リクエスト URL
	 * @param json リクエストオブジェクト
	 * @return レスポンス
	 */
	private static JSONObject postJson(final Context context, final String url, final JSONObject json) {
		HttpPost request = new HttpPost(url);
		// A null json sends a POST with no body or Content-Type, as deleteUser does.
		if (json != null) {
			request.setHeader("Content-Type", "application/json");
			try {
				request.setEntity(new StringEntity(json.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw PopinfoApi.<RuntimeException>rethrow(e);
			}
		}
		return executeRequest(context, request);
	}

	/**
	 * HTTP リクエスト実行
	 * @param request リクエスト
	 * @return レスポンス
	 */
	private static JSONObject executeRequest(Context context, HttpUriRequest request) {
		// Creates a new client for each call and shuts it down in finally. A non-200 status throws
		// HttpResponseException with that code. A body whose status is not "OK" throws
		// IOException("ecode message"), using the error text for the default language or falling
		// back to "en". Callers test these messages by prefix.
		HttpClient httpClient = DefaultSettings.createHttpClient(context);
		HttpEntity entity = null;
		try {
			HttpResponse response = httpClient.execute(request);
			StatusLine status = response.getStatusLine();
			int code = status.getStatusCode();
			if (code != 200) {
				throw new HttpResponseException(code, status.getReasonPhrase());
			}
			entity = response.getEntity();
			// Replaces the escaped text \r\n inside the raw JSON with \n before parsing, so
			// decoded strings carry only newlines.
			String json = EntityUtils.toString(entity, "UTF-8").replace("\\r\\n", "\\n");
			JSONObject result = new JSONObject(json);
			if (!result.getString("status").equals("OK")) {
				JSONObject err = result.getJSONObject("result");
				String ecode = err.getString("ecode");
				String lang = Locale.getDefault().getLanguage();
				String message = err.getJSONObject("error").optString(lang);
				if (message.length() == 0) {
					message = err.getJSONObject("error").getString("en");
				}
				throw new IOException(ecode + " " + message);
			}
			// optJSONObject returns null when "result" is absent, so callers may receive null.
			return result.optJSONObject("result");
		} catch (Throwable t) {
			// 例外はラップせずにそのまま呼び出し元へ送出する
			throw PopinfoApi.<RuntimeException>rethrow(t);
		} finally {
			// Consumes the entity to release the connection before shutdown; failures here are
			// ignored so the original outcome stands.
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
				}
			}
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * API 呼び出し: sendEventTracking
	 * @param context コンテキスト
	 * @param json    送信ペイロード
	 * @return        レスポンス
	 */
	static JSONObject sendEventTracking(final Context context, JSONObject json) {
		// No catch here: any exception, checked ones included through rethrow, reaches the caller.
		String url = "https://events.service.example/api/2.1/event/log/android/" + PreferenceStore.getStringValue(context, "popinfo_id") + "/";
		JSONObject result = postJson(context, url, json);
		new StringBuilder("[ET_DBG] sendEventTracking:POST_RESP=").append(result);
		return result;
	}

	/**
	 * API 呼び出し: deleteUser
	 * @return 結果(true, false)
	 */
	static boolean deleteUser(final Context context) {
		boolean result = true;
		try {
			String url = "https://users.service.example/api/2.1/users/delete/android/" + PreferenceStore.getStringValue(context, "popinfo_id") + "/";
			postJson(context, url, null);
		} catch (Exception e) {
			// An E23001 error leaves result true, so it counts as a successful delete.
			if (e.getMessage().startsWith("E23001")) {
				PopinfoManager.isDebugEnabled(context);
			} else {
				if (PopinfoManager.isDebugEnabled(context)) {
					new StringBuilder("[API]deleteUser:").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
				}
				result = false;
			}
		}
		return result;
	}

	/**
	 * API 呼び出し: updateUser
	 * @param key 更新する属性のキー
	 * @param value 新しい属性値
	 * @return 結果(true, false)
	 */
	static boolean updateUser(final Context context, String key, Object value) {
		boolean result = true;
		try {
			String popinfoId = PreferenceStore.getStringValue(context, "popinfo_id");
			String url = "https://users.service.example/api/2.1/users/update/android/" + popinfoId + "/";
			JSONObject json = new JSONObject();
			json.put(key, value);
			// A token update also sends the current C2DM availability flag.
			if ("token".equals(key)) {
				json.put("c2dm", PreferenceStore.getBoolean(context, "popinfo_c2dm_available"));
			}
			if (PopinfoManager.isDebugEnabled(context)) {
				new StringBuilder("[API]updateUser:").append(url).append(" >>").append(json.toString());
			}
			postJson(context, url, json);
		} catch (Exception e) {
			if (PopinfoManager.isDebugEnabled(context)) {
				new StringBuilder("[API]updateUser:").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
			}
			// The E22001 error code clears the stored registration.
			if (e.getMessage() != null && e.getMessage().startsWith("E22001")) {
				clearRegistration(context);
			}
			result = false;
		}
		return result;
	}

	/**
	 * API 呼び出し: checkPushStatus
	 * @return 結果(true, false)
	 */
	static boolean checkPushStatus(final Context context) {
		boolean result = true;
		try {
			String popinfoId = PreferenceStore.getStringValue(context, "popinfo_id");
			String url = String.format("%s%s/?fields=push_enabled", "https://users.service.example/api/2.1/users/status/android/", popinfoId);
			// The response is only logged; success means the request returned without an error.
			JSONObject jsonResult = getJson(context, url);
			if (PopinfoManager.isDebugEnabled(context)) {
				String.format("URL=%s RESPONSE=%s", url, jsonResult.toString());
			}
		} catch (Exception e) {
			if (PopinfoManager.isDebugEnabled(context)) {
				new StringBuilder("[API]checkPushStatus:").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
			}
			// The E24001 error code clears the stored registration.
			if (e.getMessage().startsWith("E24001")) {
				clearRegistration(context);
			}
			result = false;
		}
		return result;
	}

	/**
	 * API 呼び出し: restoreUser
	 * @return 結果(true, false)
	 */
	static boolean restoreUser(final Context context, String token) {
		boolean result = true;
		try {
			String popinfoId = PreferenceStore.getStringValue(context, "popinfo_id");
			String url = "https://users.service.example/api/2.1/users/restore/android/" + popinfoId + "/";
			JSONObject json = new JSONObject();
			json.put("token", token);
			if (PopinfoManager.isDebugEnabled(context)) {
				new StringBuilder("[API]restoreUser:").append(url).append(" >>").append(json.toString());
			}
			postJson(context, url, json);
		} catch (Exception e) {
			if (PopinfoManager.isDebugEnabled(context)) {
				new StringBuilder("[API]restoreUser:").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
			}
			// The E28001 error code clears the stored registration.
			if (e.getMessage().startsWith("E28001")) {
				clearRegistration(context);
			}
			result = false;
		}
		return result;
	}

	/**
	 * API 呼び出し: fetchInfoList
	 * @return メッセージリスト
	 */
	static JSONArray fetchInfoList(final Context context) {
		JSONArray result = null;
		try {
			String popinfoId = PreferenceStore.getStringValue(context, "popinfo_id");
			String lastMessage = PreferenceStore.getStringValue(context, "popinfo_last_message_time");
			float density = context.getResources().getDisplayMetrics().density;
			// For a density of 2.0, the query becomes ?density=2.0. time_from is added only after
			// an earlier response has stored a time, so later calls ask only for newer messages.
			String url = String.format("%s%s/?density=%s", "https://users.service.example/api/2.1/info/list/android/", popinfoId, density);
			if (lastMessage != null) {
				url += "&time_from=" + lastMessage;
			}
			JSONObject jsonResult = getJson(context, url);
			// The time is saved before "info_list" is read, so it advances even if the list is
			// missing.
			PreferenceStore.putString(context, "popinfo_last_message_time", jsonResult.getString("time"));
			result = jsonResult.getJSONArray("info_list");
		} catch (Exception e) {
			if (PopinfoManager.isDebugEnabled(context)) {
				new StringBuilder("[API]fetchInfoList:").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
			}
			if (e.getMessage() != null && e.getMessage().startsWith("E25001")) {
				clearRegistration(context);
			}
		}
		return result;
	}

	/**
	 * GET リクエスト実行
	 * @param url リクエスト URL
	 * @return レスポンス
	 */
	private static JSONObject getJson(final Context context, final String url) {
		return executeRequest(context, new HttpGet(url));
	}

	/**
	 * API 呼び出し: fetchSsidList
	 * @return SSID リスト
	 */
	static JSONArray fetchSsidList(final Context context) {
		JSONArray result = null;
		try {
			String url = "https://cdn.service.example/api/2.0/ssid/list/android/" + MetaDataReader.getStringMetaData(context, "POPINFO_APP_ID") + "/";
			JSONObject jsonResult = getJson(context, url);
			long interval = 0L;
			try {
				// "timeinterval" is parsed as seconds. A missing or unparsable value leaves 0,
				// which skips rescheduling.
				interval = Integer.parseInt(jsonResult.getString("timeinterval"));
			} catch (Exception ex) {
			}
			// Compared in milliseconds: "600" gives 600000. If that differs from the stored
			// interval, it stores "600" and sets the alarm to elapsedRealtime plus 600000.
			if (interval > 0L && (interval * 1000L) != PreferenceStore.getWifiListInterval(context)) {
				PreferenceStore.putString(context, "popinfo_wifi_list_interval", String.valueOf(interval));
				DefaultSettings.setWifiListAlarm(context, interval * 1000L + SystemClock.elapsedRealtime());
			}
			result = jsonResult.getJSONArray("infos");
		} catch (Exception e) {
			if (PopinfoManager.isDebugEnabled(context)) {
				new StringBuilder("[API]fetchSsidList:").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * 登録エラーで解除を促されたときの処理
	 */
	private static void clearRegistration(final Context context) {
		// Clears the stored ids, the received flag, the segment flag and the cached time and
		// location, then sends the REGISTER action through DefaultSettings.
		PopinfoManager.isDebugEnabled(context);
		PreferenceStore.setId(context, null);
		PreferenceStore.setServerRegisteredId(context, null);
		PreferenceStore.setRegistrationId(context, null);
		PreferenceStore.setMessagesReceived(context, false);
		PreferenceStore.remove(context, "popinfo_segment_initialized");
		PreferenceStore.remove(context, "popinfo_last_message_time");
		PreferenceStore.remove(context, "popinfo_last_location");
		DefaultSettings.sendIntentAction(context, "jp.quavalor.popinfo.sdk.intent.REGISTER");
	}

	/**
	 * 検査例外をラップせずに送出する
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is erased at runtime, so this throws any Throwable unchanged. The RuntimeException
		// return type lets callers write "throw rethrow(e)" to satisfy flow analysis.
		throw (T) thrown;
	}

}
