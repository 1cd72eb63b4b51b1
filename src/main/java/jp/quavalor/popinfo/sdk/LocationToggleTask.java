/*
 * Sends the location setting to the server off the UI thread. Back on the UI thread, it closes the
 * progress dialog that LocationPrefListener stored in PopinfoSettings.progressDialog, sets the
 * checkbox to match the outcome and runs PopinfoManager.refreshIfReady so the alarms follow the
 * new setting.
 */
package jp.quavalor.popinfo.sdk;

import android.os.AsyncTask;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class LocationToggleTask extends AsyncTask {
   final PopinfoSettings settings;
   private final Preference preference;
   private final Object value;

   LocationToggleTask(PopinfoSettings settings, Object value, Preference preference) {
      this.settings = settings;
      this.value = value;
      this.preference = preference;
   }

   @Override
   protected final Object doInBackground(Object... params) {
      // onPostExecute reads this result as a Boolean success flag.
      return PopinfoApi.updateUser(settings, "location_enabled", value);
   }

   @Override
   protected final void onPostExecute(Object resultObj) {
      final Boolean success = (Boolean) resultObj;
      if (PopinfoSettings.progressDialog != null &&
         PopinfoSettings.progressDialog.isShowing()) {
         PopinfoSettings.progressDialog.dismiss();
      }
      // Cleared even if the dialog was already hidden, so PopinfoSettings.onResume does not show a
      // finished dialog again.
      PopinfoSettings.progressDialog = null;
      if (success) {
         ((CheckBoxPreference) preference).setChecked((Boolean) value);
         PopinfoHelper.onStop(settings);
      } else {
         // On failure, dialog 10 is shown and the checkbox is set back to the opposite of the
         // requested value; for example, a request to turn it on leaves it unchecked.
         DialogFactory.createDialog(settings, 10);
         ((CheckBoxPreference) preference).setChecked(!((Boolean) value).booleanValue());
      }
      PopinfoManager.refreshIfReady(settings);
   }
}
