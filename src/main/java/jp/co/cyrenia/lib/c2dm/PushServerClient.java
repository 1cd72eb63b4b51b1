/*
 * Sends the device's push registration state to the app server. registerDevice packs the id, a
 * fixed device id, the account, the package name, the enabled flag and the OS type into a JSON
 * object. postJson then sends that object as a UTF-8 body in an HTTP POST. PushRegistrar uses the
 * boolean result to decide whether to save a new id or schedule a retry.
 */
package jp.co.cyrenia.lib.c2dm;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 通知関係のアプリサーバとの通信処理を行う。
 *
 */
public final class PushServerClient {

    /**
     * send the device registration to the server.
     *
     * @param context
     *        context
     * @param registrationId
     *        C2DM registrationId
     * @param enabled
     *        enabled
     * @return success, failure
     */
    public static boolean registerDevice(final Context context,
        final String registrationId,
        final boolean enabled) {

        String accountName = "*******@gmail.com";
        String packageName = context.getPackageName();

        // Every device sends this same deviceId value.
        final String deviceId = "deviceid";

        // The JSON keys below are filled from this object's getters, so any change to the field
        // order in this constructor also changes what each key carries.
        final DeviceRegistrationInfo info =
            new DeviceRegistrationInfo(registrationId,
                deviceId, accountName, packageName, enabled, OsType.android);

        boolean result = false;
        // Create JSON object
        try {

            final JSONObject json = new JSONObject();
            json.put("deviceId", info.getDeviceId());
            json.put("pushDeviceId", info.getPushDeviceId());
            json.put("appId", info.getAppId());
            json.put("senderId", info.getSenderId());
            json.put("enabled", info.isEnabled());
            json.put("osType", info.getOsType());

            // execute the POST
            result = postJson(json.toString());

        } catch (Exception e) {
        }
        // Any exception while building the JSON leaves the result false, which the caller treats
        // as failure.
        return result;
    }

    /**
     * send registration information via HTTP POST.
     * @param data
     *        data
     * @return success, failure
     */
    private static boolean postJson(final String data) {

        try {
            HttpPost post = new HttpPost("https://dummy/");
            post.setHeader("Content-Type", "application/json");
            // A new client is created for each call, so no connection state is shared between
            // registrations.
            HttpClient client = new DefaultHttpClient();

            // The body is sent as UTF-8 so non-ASCII account or package text arrives intact.
            StringEntity entity = new StringEntity(data, "UTF-8");
            post.setEntity(entity);

            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();

            // Any status below 400 counts as success: 200 or 302 gives true, while 404 or 500
            // gives false.
            return statusCode < HttpStatus.SC_BAD_REQUEST;

        } catch (Exception e) {
            e.getMessage();
            return false;
        }

    }

}
