/*
 * Handles the push checkbox. An unregistered device may turn push on locally, which stores the
 * flag and reschedules so that registration starts, but it may not turn push off. A registered
 * device sends the change to the server through PushToggleTask, behind the shared progress dialog.
 */
package jp.quavalor.popinfo.sdk;

import android.preference.Preference;

final class PushPrefListener implements Preference.OnPreferenceChangeListener {
   final PopinfoSettings settings;

   PushPrefListener(PopinfoSettings settings) {
      this.settings = settings;
   }

   @Override
   public final boolean onPreferenceChange(Preference preference,
      Object newValue) {
      if (!PreferenceStore.isRegistered(settings)) {
         if ((Boolean) newValue) {
            PreferenceStore.setEnabled(settings, true);
            PopinfoHelper.onStop(settings);
            PopinfoManager.refreshIfReady(settings);
            return true;
         } else {
            DialogFactory.createDialog(settings, 11);
            // Returning false keeps the checkbox checked, so push cannot be turned off before
            // registration.
            return false;
         }
      }
      PopinfoSettings.progressDialog = DialogFactory.createDialog(settings, 9);
      new PushToggleTask(settings, newValue, preference).execute((Void) null);
      return true;
   }
}
