/*
 * Reads and writes the SDK's settings in the app's default SharedPreferences through a
 * SharedPreferences instance and an Editor, both created lazily and kept in static fields. Every
 * setter commits its change synchronously, and the getters turn read or type errors into false, 0
 * or null. Interval getters parse strings stored in minutes or seconds and return milliseconds,
 * using DefaultSettings values when nothing is stored. Feature checks combine manifest meta-data
 * from MetaDataReader with stored user flags.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * 設定値保存クラス
 */
final class PreferenceStore {

    /**
     * commit() writes to storage synchronously before returning.
     */
    static void remove(Context context, String name) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(name);
        editor.commit();
    }

    static void setEnabled(Context context, boolean value) {
        putBoolean(context, "popinfo_enabled", value);
    }

    static void setId(Context context, String value) {
        putString(context, "popinfo_id", value);
    }

    static void setRegistrationId(Context context, String value) {
        putString(context, "popinfo_registration_id", value);
    }

    static void setServerRegisteredId(Context context, String value) {
        putString(context, "popinfo_server_registered_id", value);
    }

    static boolean isRegistered(Context context) {
        // Registration needs a stored popinfo_id and a server-registered id. When
        // popinfo_c2dm_available is true, that id must also equal the current registration id, so
        // storing a new registration id makes this false until the server-registered id is updated
        // to match.
        if (getStringValue(context, "popinfo_id") != null) {
            String registeredId = getStringValue(context, "popinfo_server_registered_id");
            if (getBoolean(context, "popinfo_c2dm_available")) {
                return registeredId != null && registeredId.equals(getStringValue(context, "popinfo_registration_id"));
            } else {
                return registeredId != null;
            }
        } else {
            return false;
        }
    }

    static int getMessagesNum(Context context) {
        String def = DefaultSettings.getString(context, "popinfo_messages_num_default");
        int num = 100;
        try {
            // The stored string wins over the DefaultSettings value. If the result is null or not
            // a number, such as "abc", 100 is returned.
            num = Integer.parseInt(getStoredString(context, "popinfo_messages_num", def));
        } catch (NumberFormatException e) {
        }
        return num;
    }

    static long getInfoInterval(Context context) {
        String def = DefaultSettings.getString(context, "popinfo_getinfo_interval_default");
        long interval = 60000 * 5; // minutes to milliseconds
        try {
            // Stored in minutes: "10" becomes 10 * 60 * 1000 = 600000 ms; an unparsable value
            // keeps the 300000 ms (5 minute) fallback.
            interval = Integer.parseInt(getStoredString(context, "popinfo_getinfo_interval", def)) * 60 * 1000;
        } catch (NumberFormatException e) {
        }
        return interval;
    }

    static void setGetInfoAlarmTime(Context context, long value) {
        putLong(context, "popinfo_getinfo_alarm_time", value);
    }

    static boolean isLocationEnabled(Context context) {
        // The manifest setting takes precedence: when it disables location, the stored flag is not
        // consulted.
        if (!MetaDataReader.usesLocation(context)) {
            return false;
        }
        return getBoolean(context, "popinfo_location_enabled");
    }

    static int getLocationInterval(Context context) {
        String def = DefaultSettings.getString(context, "popinfo_location_interval_default");
        int interval = 60000 * 5; // minutes to milliseconds
        try {
            // Same minute-to-millisecond conversion as getInfoInterval, returned as an int; "3"
            // gives 180000.
            interval = Integer.parseInt(getStoredString(context, "popinfo_location_interval", def)) * 60 * 1000;
        } catch (NumberFormatException e) {
        }
        return interval;
    }

    static boolean isLocationModeGps(Context context) {
        String value = getStringValue(context, "popinfo_location_mode");
        // GPS unless the stored mode is exactly "network", so a missing or unreadable value means
        // GPS.
        return !"network".equals(value);
    }

    static void setLocationAlarmTime(Context context, long value) {
        putLong(context, "popinfo_location_alarm_time", value);
    }

    static void setLocationRequestTime(Context context, long value) {
        putLong(context, "popinfo_location_request_time", value);
    }

    static boolean isAnalyticsAgreed(Context context) {
        // Analytics counts only when the manifest enables it and the user's agreement is stored as
        // true.
        return MetaDataReader.getBooleanMetaData(context, "POPINFO_USES_ANALYTICS") &&
                getBoolean(context, "popinfo_agreement_analytics");
    }

    static boolean isWifiEnabled(Context context) {
        if (!MetaDataReader.getBooleanMetaData(context, "POPINFO_USES_WIFI")) {
            return false;
        }
        // Likewise requires both the POPINFO_USES_WIFI meta-data and the stored user flag.
        return getBoolean(context, "popinfo_wifi_enabled");
    }

    static int getWifiScanInterval(Context context) {
        String def = DefaultSettings.getString(context, "popinfo_wifi_scan_interval_default");
        int interval = 1000 * 30; // seconds to milliseconds
        try {
            // Stored in seconds: "45" gives 45000 ms; the fallback is 30000 ms.
            interval = Integer.parseInt(getStoredString(context, "popinfo_wifi_scan_interval", def)) * 1000;
        } catch (NumberFormatException e) {
        }
        return interval;
    }

    static long getWifiListInterval(Context context) {
        String def = DefaultSettings.getString(context, "popinfo_wifi_list_interval_default");
        long interval = 1000 * 60 * 30;
        try {
            // Also stored in seconds: "600" gives 600000 ms; an unparsable value keeps 1800000 ms.
            interval = Integer.parseInt(getStoredString(context, "popinfo_wifi_list_interval", def)) * 1000;
        } catch (NumberFormatException e) {
        }
        return interval;
    }

    static void setWifiScanAlarmTime(Context context, long value) {
        putLong(context, "popinfo_wifi_scan_alarm_time", value);
    }

    static void setWifiListAlarmTime(Context context, long value) {
        putLong(context, "popinfo_wifi_list_alarm_time", value);
    }

    static void setMessagesReceived(Context context, boolean value) {
        putBoolean(context, "popinfo_messages_received", value);
    }

    static void setC2dmAvailable(Context context, boolean value) {
        putBoolean(context, "popinfo_c2dm_available", value);
    }

    static boolean needsPushAgreement(Context context) {
        try {
            // Returns true until popinfo_agreement_push is stored as true; getBoolean reads a
            // missing or non-boolean value as false.
            return !getBoolean(context, "popinfo_agreement_push");
        } catch (ClassCastException e) {
            // Integer型として保存されている場合はboolean型に変換する
            Map<String, ?> prefs = getPrefs(context).getAll();
            boolean enabled = false;
            if (prefs.get("popinfo_agreement_push") instanceof Integer) {
                enabled = getInt(context, "popinfo_agreement_push") > 0;
            }
            putBoolean(context, "popinfo_agreement_push", enabled);
            return !enabled;
        }
    }

    static boolean needsLocationAgreement(Context context) {
        // When location is in use, each agreement is checked in turn: location, then analytics if
        // the manifest uses it, then Wi-Fi if the manifest uses it. For example, with location
        // agreed and POPINFO_USES_WIFI set but popinfo_agreement_wifi unset, the result is true.
        if (!MetaDataReader.usesLocation(context)) {
            // 位置情報を使用する設定でない
            return false;
        }
        try {
            if (!getBoolean(context, "popinfo_agreement_location")) {
                return true;
            }
        } catch (ClassCastException e) {
            // Integer型として保存されている場合は、0より大きければ同意済みとしてboolean型に変換する
            Map<String, ?> prefs = getPrefs(context).getAll();
            boolean enabled = false;
            if (prefs.get("popinfo_agreement_location") instanceof Integer) {
                enabled = getInt(context, "popinfo_agreement_location") > 0;
            }
            putBoolean(context, "popinfo_agreement_location", enabled);
            if (!enabled) {
                return true;
            }
        }
        // 位置情報使用に関して同意済み
        // Googleアナリティクスへの同意
        if (MetaDataReader.getBooleanMetaData(context, "POPINFO_USES_ANALYTICS")) {
            if (!getBoolean(context, "popinfo_agreement_analytics")) {
                return true;
            }
        }
        // Wifiの使用に関する同意
        if (MetaDataReader.getBooleanMetaData(context, "POPINFO_USES_WIFI")) {
            if (!getBoolean(context, "popinfo_agreement_wifi")) {
                // Wifi利用に関して適切に同意できていない
                return true;
            }
        }
        // Every agreement required by the manifest meta-data is stored as true.
        return false;
    }

    /**
     * Cached from the first Context passed in; Contexts passed later do not change it.
     */
    private static SharedPreferences prefs;

    static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs;
    }

    private static SharedPreferences.Editor editor;

    /**
     * A single Editor is shared by every write, and each write commits immediately after its put.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        if (editor == null) {
            editor = getPrefs(context).edit();
        }
        return editor;
    }

    static String getStoredString(Context context, String name, String def) {
        SharedPreferences prefs = getPrefs(context);
        String value = null;
        try {
            // If the key holds a non-string value, getString throws and this returns null rather
            // than def.
            value = prefs.getString(name, def);
        } catch (Exception e) {
        }
        return value;
    }

    static String getStringValue(Context context, String name) {
        SharedPreferences prefs = getPrefs(context);
        String value = null;
        try {
            value = prefs.getString(name, null);
        } catch (Exception e) {
        }
        return value;
    }

    static boolean getBoolean(Context context, String name) {
        SharedPreferences prefs = getPrefs(context);
        boolean value = false;
        try {
            // A missing key or a non-boolean value yields false.
            value = prefs.getBoolean(name, false);
        } catch (Exception e) {
        }
        return value;
    }

    static int getInt(Context context, String name) {
        SharedPreferences prefs = getPrefs(context);
        int value = 0;
        try {
            // A missing key or a non-int value yields 0.
            value = prefs.getInt(name, 0);
        } catch (Exception e) {
        }
        return value;
    }

    @SuppressWarnings("unused")
    static long getLong(Context context, String name) {
        SharedPreferences prefs = getPrefs(context);
        long value = 0;
        try {
            value = prefs.getLong(name, 0);
        } catch (Exception e) {
        }
        return value;
    }

    static void putBoolean(Context context, String name, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(name, value);
        editor.commit();
    }

    @SuppressWarnings("unused")
    static void putInt(Context context, String name, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(name, value);
        editor.commit();
    }

    private static void putLong(Context context, String name, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(name, value);
        editor.commit();
    }

    static void putString(Context context, String name, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(name, value);
        editor.commit();
    }

}
