/*
 * Builds the SDK settings screen from the popinfo_prefs XML and attaches listeners to the push,
 * location, Wi-Fi, segment and token entries. It removes entries that stored flags or POPINFO_*
 * settings turn off, then drops any category left empty. The static progressDialog is shared with
 * the toggle listeners and tasks: a listener stores it, its task dismisses and clears it, and
 * onPause and onResume hide it and show it again while a request is still running.
 */
package jp.quavalor.popinfo.sdk;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

public final class PopinfoSettings extends PreferenceActivity {
   /**
    * Static so the listeners and AsyncTasks reach it without holding a reference of their own. It
    * is null when no request is running.
    */
   static AlertDialog progressDialog;

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      addPreferencesFromResource(DefaultSettings.getResourceId(this,
         "popinfo_prefs", "xml"));

      // Every lookup is null-checked, so the XML may leave out any of these keys.
      Preference button = findPreference("popinfo_enabled");
      if (button != null) {
         button.setOnPreferenceChangeListener(new PushPrefListener(this));
      }

      // When popinfo_c2dm_available is true, the polling interval entry is removed, in step with
      // scheduleTasks setting no getinfo alarm in that case.
      if (PreferenceStore.getBoolean(this, "popinfo_c2dm_available")) {
         Preference getinfoInterval = findPreference("popinfo_getinfo_interval");
         PreferenceCategory popinfoSettings = (PreferenceCategory)
            findPreference("popinfo_settings");
         if (getinfoInterval != null && popinfoSettings != null) {
            popinfoSettings.removePreference(getinfoInterval);
         }
      }

      Preference segmentSettings = findPreference("popinfo_segment_settings");
      if (segmentSettings != null) {
         // The segment entry gets a click listener only when POPINFO_SHOW_SEGMENT_SETTINGS is on;
         // otherwise it is removed from popinfo_settings.
         if (MetaDataReader.getBooleanMetaData(this, "POPINFO_SHOW_SEGMENT_SETTINGS")) {
            segmentSettings.setOnPreferenceClickListener(new SegmentClickListener(this));
         } else {
            PreferenceCategory popinfoSettings = (PreferenceCategory)
               findPreference("popinfo_settings");
            if (popinfoSettings != null) {
               popinfoSettings.removePreference(segmentSettings);
            }
         }
      }

      // The popup switch stays on screen only when POPINFO_POPUP_IS_OPTIONAL is true.
      if (!MetaDataReader.getBooleanMetaData(this, "POPINFO_POPUP_IS_OPTIONAL")) {
         Preference popupPreference = findPreference("popinfo_popup_enabled");
         PreferenceCategory popinfoReceive = (PreferenceCategory)
            findPreference("popinfo_receive");
         if (popupPreference != null && popinfoReceive != null) {
            popinfoReceive.removePreference(popupPreference);
         }
      }

      // Location and Wi-Fi entries get listeners only when their feature is in use; otherwise the
      // whole group is removed from the screen.
      if (MetaDataReader.usesLocation(this)) {
         Preference locationButton = findPreference("popinfo_location_enabled");
         if (locationButton != null) {
            locationButton.setOnPreferenceChangeListener(new LocationPrefListener(this));
         }
      } else {
         Preference locationPreference = findPreference("popinfo_location");
         if (locationPreference != null) {
            getPreferenceScreen().removePreference(locationPreference);
         }
      }

      if (MetaDataReader.getBooleanMetaData(this, "POPINFO_USES_WIFI")) {
         Preference wifiButton = findPreference("popinfo_wifi_enabled");
         if (wifiButton != null) {
            wifiButton.setOnPreferenceChangeListener(new WifiPrefListener(this));
         }
      } else {
         Preference wifiPreference = findPreference("popinfo_wifi");
         if (wifiPreference != null) {
            getPreferenceScreen().removePreference(wifiPreference);
         }
      }

      Preference tokenPref = findPreference("popinfo_about_token");
      if (tokenPref != null) {
         tokenPref.setOnPreferenceClickListener(new AboutTokenClickListener(this));
      }

      // Walks backwards so that removing an empty category does not shift the index of categories
      // not yet visited. It runs last so that it catches categories emptied by the removals above.
      for (int catIdx = getPreferenceScreen().getPreferenceCount() - 1; catIdx >= 0; catIdx--) {
         Preference category = getPreferenceScreen().getPreference(catIdx);
         if (!(category instanceof PreferenceCategory)) {
            continue;
         }
         if (((PreferenceCategory) category).getPreferenceCount() == 0) {
            getPreferenceScreen().removePreference(category);
         }
      }
   }

   @Override
   protected final void onPause() {
      super.onPause();
      PopinfoHelper.onSessionEnd(this);
      // Only hides the dialog and keeps the reference, so onResume can show it again if the task
      // is still running.
      if (progressDialog != null && progressDialog.isShowing()) {
         progressDialog.dismiss();
      }
   }

   @Override
   protected final void onResume() {
      super.onResume();
      PopinfoHelper.onSessionStart(this);
      // The dialog is shown again only while a task has not yet cleared the field.
      if (progressDialog != null && !progressDialog.isShowing()) {
         progressDialog.show();
      }
   }
}
