/*
 * Decides, whenever the app becomes active or a setting changes, whether the SDK may run and which
 * background alarms to set. logState and fetchInfoIfNeeded both go through checkVersionAndInit.
 * That method resets registration state on an app version change and shows the agreement or
 * segment dialogs. When it returns true, scheduleTasks cancels every alarm and sets again only the
 * ones that the stored flags allow. An unregistered device gets a REGISTER intent instead, plus a
 * delayed check when called from an Activity. All state lives in PreferenceStore, which the
 * settings screen and the toggle tasks also change.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

public final class PopinfoManager {
   /**
    * Reads the boolean POPINFO_DEBUG value through MetaDataReader, the same flag logState checks.
    */
   static boolean isDebugEnabled(Context context) {
      return MetaDataReader.getBooleanMetaData(context, "POPINFO_DEBUG");
   }

   /**
    * Records an _active event, reads every stored value when POPINFO_DEBUG is on, and then always
    * runs refreshIfReady, so each call can reschedule alarms.
    */
   public static void logState(Context context) {
      EventTracker.trackEvent(context, "_active", null);
      if (MetaDataReader.getBooleanMetaData(context, "POPINFO_DEBUG")) {
         // Reads every stored value and builds its debug text; the text is not written anywhere
         final String curVersionName = PreferenceStore.getStoredString(context,
            "popinfo_app_version_name", "");
         new StringBuilder("APP_VERSION_NAME=").append(curVersionName);

         final Boolean initPush = PreferenceStore.getBoolean(context,
            "popinfo_agreement_push");
         new StringBuilder("INIT_PUSH_FINISHED=").append(initPush);

         final Boolean initLocation = PreferenceStore.getBoolean(context,
            "popinfo_agreement_location");
         new StringBuilder("INIT_LOCATION_FINISHED=").append(initLocation);

         final Boolean initWifi = PreferenceStore.getBoolean(context,
            "popinfo_agreement_wifi");
         new StringBuilder("INIT_WIFI_FINISHED=").append(initWifi);

         final Boolean initAnalytics = PreferenceStore.getBoolean(context,
            "popinfo_agreement_analytics");
         new StringBuilder("INIT_ANALYTICS_FINISHED=").append(initAnalytics);

         final Boolean segmentInitialized = PreferenceStore.getBoolean(context,
            "popinfo_segment_initialized");
         new StringBuilder("SEGMENT_INITIALIZED=").append(segmentInitialized);

         final int retryInterval = PreferenceStore.getInt(context,
            "popinfo_c2dm_retry_interval");
         new StringBuilder("C2DM_RETRY_INTERVAL=").append(retryInterval);

         final String messageIds = PreferenceStore.getStoredString(context,
            "popinfo_recent_messages", "");
         new StringBuilder("RECENT_MESSAGES=").append(messageIds);

         final String lastMessageTime = PreferenceStore.getStoredString(context,
            "popinfo_last_message_time", "");
         new StringBuilder("LAST_MESSAGE_TIME=").append(lastMessageTime);

         final String lastLocation = PreferenceStore.getStoredString(context,
            "popinfo_last_location", "");
         new StringBuilder("LAST_LOCATION=").append(lastLocation);

         final String locationMode = PreferenceStore.getStoredString(context,
            "popinfo_location_mode", "");
         new StringBuilder("LOCATION_MODE=").append(locationMode);

         final Boolean showDialog = PreferenceStore.getBoolean(context,
            "popinfo_popup_enabled");
         new StringBuilder("POPUP_ENABLED=").append(showDialog);

         final Boolean playSound = PreferenceStore.getBoolean(context,
            "popinfo_sound_enabled");
         new StringBuilder("SOUND_ENABLED=").append(playSound);

         final Boolean vibrate = PreferenceStore.getBoolean(context,
            "popinfo_vibration_enabled");
         new StringBuilder("VIBRATION_ENABLED=").append(vibrate);

         final Boolean useNotification = PreferenceStore.getBoolean(context,
            "popinfo_notification_enabled");
         new StringBuilder("NOTIFICATION_ENABLED=").append(useNotification);

         final Boolean locationHintEnabled = PreferenceStore.getBoolean(context,
            "popinfo_location_hint_enabled");
         new StringBuilder("LOCATION_HINT_ENABLED=").append(locationHintEnabled);

         final String widget = PreferenceStore.getStringValue(context,
            "popinfo_widget");
         new StringBuilder("WIDGET=").append(widget);

         final int evtVersion = PreferenceStore.getInt(context,
            "popinfo_evt_app_version");
         new StringBuilder("EVT_APP_VERSION=").append(evtVersion);

         final String popinfoId = PreferenceStore.getStringValue(context,
            "popinfo_id");
         new StringBuilder("getPopinfoId()=").append(popinfoId);

         final String regId = PreferenceStore.getStringValue(context,
            "popinfo_registration_id");
         new StringBuilder("getLocalRegistrationId()=").append(regId);

         final String sentId = PreferenceStore.getStringValue(context,
            "popinfo_server_registered_id");
         new StringBuilder("getServerRegistrationId()=").append(sentId);

         final int messagesNum = PreferenceStore.getMessagesNum(context);
         new StringBuilder("getMessagesNumber()=").append(messagesNum);

         final long interval = PreferenceStore.getInfoInterval(context);
         new StringBuilder("getGetinfoInterval()=").append(interval);

         final long alarmTime = PreferenceStore.getLong(context,
            "popinfo_getinfo_alarm_time");
         new StringBuilder("getGetinfoAlarmTime()=").append(alarmTime);

         final Boolean locEnabled = PreferenceStore.isLocationEnabled(context);
         new StringBuilder("isLocationEnabled()=").append(locEnabled);

         final Boolean locGpsEnabled = PreferenceStore.isLocationModeGps(context);
         new StringBuilder("isGpsEnabled()=").append(locGpsEnabled);

         final int locationInterval = PreferenceStore.getLocationInterval(context);
         new StringBuilder("getLocationInterval()=").append(locationInterval);

         final long locationAlarmTime = PreferenceStore.getLong(context,
            "popinfo_location_alarm_time");
         new StringBuilder("getLocationAlarmTime()=").append(locationAlarmTime);

         final long locationRequestTime = PreferenceStore.getLong(context,
            "popinfo_location_request_time");
         new StringBuilder("getLocationRequestTime()=").append(locationRequestTime);

         final Boolean messagesReceived = PreferenceStore.getBoolean(context,
            "popinfo_messages_received");
         new StringBuilder("isMessagesReceived()=").append(messagesReceived);
         final Boolean analyticsEnabled = PreferenceStore.isAnalyticsAgreed(context);
         new StringBuilder("isAnalyticsEnabled()=").append(analyticsEnabled);

         final Boolean wifiEnabled = PreferenceStore.isWifiEnabled(context);
         new StringBuilder("isWifiEnabled()=").append(wifiEnabled);

         // elapsedRealtime counts milliseconds since boot, including time spent in deep sleep.
         final String sinceBoot = Long.toString(SystemClock.elapsedRealtime());
         new StringBuilder("SystemClock.elapsedRealtime=").append(sinceBoot);
      }
      // Runs whether or not debugging is on.
      refreshIfReady(context);
   }

   /**
    * Schedules only when no agreement is pending. On a version change, checkVersionAndInit has
    * already called scheduleTasks once before this call.
    */
   static void refreshIfReady(Context context) {
      if (checkVersionAndInit(context)) {
         scheduleTasks(context);
      }
   }

   /**
    * Returns false while the push or location agreement is still needed, and true otherwise. It
    * returns true even when the segment dialog is shown.
    */
   static boolean checkVersionAndInit(Context context) {
      boolean agreed = true;

      final String curVersionName = PreferenceStore.getStringValue(context, "popinfo_app_version_name");
      final String newVersionName = DefaultSettings.getAppVersionName(context);
      // equals is called on the installed name, so that name must not be null. Any difference,
      // such as stored "1.0" against installed "1.1", takes this branch once, because the new name
      // is stored at the end of the branch.
      if (!newVersionName.equals(curVersionName)) {
         SharedPreferences prefs = PreferenceStore.getPrefs(context);
         // When popinfo_initialized is present, both agreement values are set to 1 and the key is
         // removed, so this migration runs at most once.
         if (prefs.contains("popinfo_initialized")) {
            PreferenceStore.putInt(context, "popinfo_agreement_push", 1);
            PreferenceStore.putInt(context, "popinfo_agreement_location", 1);
            PreferenceStore.remove(context, "popinfo_initialized");
         }
         // The local registration id is cleared before rescheduling, so the scheduleTasks call
         // below runs with no local id.
         PreferenceStore.setRegistrationId(context, null);
         scheduleTasks(context);
         // Stored last, so if an earlier step throws, the next call runs the whole branch again.
         PreferenceStore.putString(context, "popinfo_app_version_name", newVersionName);
      }

      boolean needsAgreement = PreferenceStore.needsPushAgreement(context)
         || PreferenceStore.needsLocationAgreement(context);

      if (needsAgreement) {
         // Applies the defaults from the popinfo_prefs XML. With readAgain false, Android applies
         // them only if it has not done so before, and it keeps values the user already set.
         PreferenceManager.setDefaultValues(context,
            DefaultSettings.getResourceId(context, "popinfo_prefs", "xml"), false);
         agreed = false;
         // A dialog needs an Activity and a thread with a Looper. Calls from a service or a
         // background thread only report the pending agreement through the return value.
         if (context instanceof Activity && Looper.myLooper() != null) {
            DialogFactory.createDialog((Activity) context, 0);
         }
      }

      // Dialog 3 appears only when POPINFO_SHOW_SEGMENT_SETTINGS is on,
      // popinfo_segment_initialized is false and the device is registered. It does not change the
      // result.
      if (MetaDataReader.getBooleanMetaData(context, "POPINFO_SHOW_SEGMENT_SETTINGS")) {
         if (!PreferenceStore.getBoolean(context, "popinfo_segment_initialized")) {
            if (PreferenceStore.isRegistered(context)) {
               if (context instanceof Activity && Looper.myLooper() != null) {
                  DialogFactory.createDialog((Activity) context, 3);
               }
            }
         }
      }
      return agreed;
   }

   /**
    * Always cancels every alarm first, so each call rebuilds the whole set from the current
    * preferences. Each feature that is off gets -1 passed to its setter.
    */
   static void scheduleTasks(Context context) {
      DefaultSettings.cancelAllAlarms(context);

      final boolean enabled = PreferenceStore.getBoolean(context, "popinfo_enabled");
      if (enabled) {
         if (PreferenceStore.isRegistered(context)) {
            // The getinfo alarm is set only while popinfo_c2dm_available is false. When it is
            // true, this alarm stays cancelled.
            if (!PreferenceStore.getBoolean(context, "popinfo_c2dm_available")) {
               long getinfoAlarmTime = PreferenceStore.getLong(context, "popinfo_getinfo_alarm_time");
               DefaultSettings.setGetInfoAlarm(context, getinfoAlarmTime);
            }
            if (PreferenceStore.isLocationEnabled(context)) {
               long locationAlarmTime = PreferenceStore.getLong(context, "popinfo_location_alarm_time");
               DefaultSettings.setLocationAlarm(context, locationAlarmTime);
            } else {
               DefaultSettings.setLocationAlarm(context, -1);
            }
            if (PreferenceStore.isWifiEnabled(context)) {
               long wifiListAlarmTime = PreferenceStore.getLong(context, "popinfo_wifi_list_alarm_time");
               DefaultSettings.setWifiListAlarm(context, wifiListAlarmTime);
               long wifiScanAlarmTime = PreferenceStore.getLong(context, "popinfo_wifi_scan_alarm_time");
               DefaultSettings.setWifiScanAlarm(context, wifiScanAlarmTime);
            } else {
               DefaultSettings.setWifiListAlarm(context, -1);
               DefaultSettings.setWifiScanAlarm(context, -1);
            }
            // If the package lookup fails, evtVersion falls back to 1 and versionName stays empty.
            int evtVersion = 1;
            int newVersion = PreferenceStore.getInt(context, "popinfo_evt_app_version");
            String versionName = "";
            try {
               evtVersion = context.getPackageManager().getPackageInfo(
                  context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
               versionName = context.getPackageManager().getPackageInfo(
                  context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
            } catch (PackageManager.NameNotFoundException e) {
               evtVersion = 1;
            }
            // Sends the _update event and the DAILY_ALARM intent once for each versionCode change.
            // For example, stored 4 and installed 5 sends once; the code is stored first, so later
            // calls see 5 against 5 and skip this.
            if (evtVersion != newVersion) {
               PreferenceStore.putInt(context, "popinfo_evt_app_version", evtVersion);
               EventTracker.trackEvent(context, "_update",
                  String.format("APP_VER=%d,APP_VER_NAME=%s,MANIFACTURER=%s,MODEL=%s,OS_VER=%s," +
                     "OS_SDK_VER=%s,POPINFO_VER=%s",
                     evtVersion, versionName, Build.MANUFACTURER, Build.MODEL,
                     Build.VERSION.RELEASE, Build.VERSION.SDK_INT, 231));
               DefaultSettings.sendIntentAction(context, "jp.quavalor.popinfo.sdk.intent.DAILY_ALARM");
            }
         } else {
            // An unregistered device asks for registration instead of setting any alarms.
            DefaultSettings.sendIntentAction(context, "jp.quavalor.popinfo.sdk.intent.REGISTER");

            if (context instanceof Activity && Looper.myLooper() != null) {
               // DelayedCheckRunnable is posted to run after 1000 ms and carries a deadline of now
               // plus 10000 ms. new Handler() needs the current thread's Looper, which the check
               // above makes sure of.
               long deadline = System.currentTimeMillis() + 10000L;
               Handler handler = new Handler();
               handler.postDelayed(new DelayedCheckRunnable(context, deadline), 1000);
            }
         }
      } else {
         // With popinfo_enabled false, all four alarms get -1 after the cancel above.
         DefaultSettings.setGetInfoAlarm(context, -1);
         DefaultSettings.setLocationAlarm(context, -1);
         DefaultSettings.setWifiListAlarm(context, -1);
         DefaultSettings.setWifiScanAlarm(context, -1);
      }
   }

   /**
    * Sends GET_INFO only when no agreement is pending, the device is registered, popinfo_enabled
    * is true and popinfo_messages_received is false. An unregistered device goes through
    * scheduleTasks, which asks for registration.
    */
   public static void fetchInfoIfNeeded(Context context) {
      if (checkVersionAndInit(context)) {
         if (PreferenceStore.isRegistered(context)) {
            if (PreferenceStore.getBoolean(context, "popinfo_enabled") &&
               !PreferenceStore.getBoolean(context, "popinfo_messages_received")) {
               DefaultSettings.sendIntentAction(context, "jp.quavalor.popinfo.sdk.intent.GET_INFO");
            }
         } else {
            scheduleTasks(context);
         }
      }
   }

   /**
    * Returns false without starting anything for an unregistered device. Otherwise it starts
    * PopinfoWebView with no url extra, so that activity loads the segment form.
    */
   public static boolean openSegmentForm(Context context) {
      if (!PreferenceStore.isRegistered(context)) {
         return false;
      }
      Intent intent = new Intent(context, PopinfoWebView.class);
      context.startActivity(intent);
      return true;
   }
}
