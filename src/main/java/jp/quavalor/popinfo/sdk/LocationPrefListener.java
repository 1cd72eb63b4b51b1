/*
 * Handles a change to the location checkbox: an unregistered device gets dialog 11, while a
 * registered one gets a progress dialog stored in PopinfoSettings.progressDialog and a
 * LocationToggleTask that sends the new value.
 */
package jp.quavalor.popinfo.sdk;

import android.preference.Preference;

final class LocationPrefListener
   implements Preference.OnPreferenceChangeListener {
   final PopinfoSettings settings;

   LocationPrefListener(PopinfoSettings settings) {
      this.settings = settings;
   }

   @Override
   public final boolean onPreferenceChange(Preference pref, Object newVal) {
      if (!PreferenceStore.isRegistered(settings)) {
         DialogFactory.createDialog(settings, 11);
         // Returning false leaves the checkbox as it was, so nothing is stored for an unregistered
         // device.
         return false;
      }
      PopinfoSettings.progressDialog = DialogFactory.createDialog(settings, 9);
      new LocationToggleTask(settings, newVal, pref).execute((Void) null);
      return true;
   }
}
