/*
 * Opens dialog 12 over the settings screen when the token preference is tapped, and returning true
 * marks the click as handled.
 */
package jp.quavalor.popinfo.sdk;

import android.preference.Preference;

final class AboutTokenClickListener
   implements Preference.OnPreferenceClickListener {
   final PopinfoSettings settings;

   AboutTokenClickListener(PopinfoSettings settings) {
      this.settings = settings;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      DialogFactory.createDialog(settings, 12);
      return true;
   }
}
