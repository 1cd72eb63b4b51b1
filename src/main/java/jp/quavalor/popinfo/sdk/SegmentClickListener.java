/*
 * Opens the segment form in PopinfoWebView when the device is registered, and shows dialog 11
 * otherwise. Either way the click counts as handled.
 */
package jp.quavalor.popinfo.sdk;

import android.preference.Preference;

final class SegmentClickListener implements Preference.OnPreferenceClickListener {
   final PopinfoSettings settings;

   SegmentClickListener(PopinfoSettings settings) {
      this.settings = settings;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      if (PreferenceStore.isRegistered(settings)) {
         PopinfoManager.openSegmentForm(settings);
      } else {
         DialogFactory.createDialog(settings, 11);
      }
      return true;
   }
}
