/*
 * Records the answer to the location dialog (id 2) and ends the agreement chain with the same
 * refresh pair DialogFactory runs when no location agreement is needed.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 位置情報サービスに対する同意リスナ
 *
 */
final class LocationAgreementClickListener implements android.content.DialogInterface.OnClickListener{

    private final Activity activity;

    LocationAgreementClickListener(Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Location and Wi-Fi use both follow the button: OK enables them and the negative button
        // disables them.
        PreferenceStore.putBoolean(this.activity, "popinfo_location_enabled", (which == DialogInterface.BUTTON_POSITIVE));
        PreferenceStore.putBoolean(this.activity, "popinfo_wifi_enabled", (which == DialogInterface.BUTTON_POSITIVE));
        // The agreement flag is set for either button, and the analytics and Wi-Fi agreement flags
        // copy the POPINFO_USES_ meta-data values.
        PreferenceStore.putBoolean(this.activity, "popinfo_agreement_location", true);
        PreferenceStore.putBoolean(this.activity, "popinfo_agreement_analytics", MetaDataReader.getBooleanMetaData(this.activity, "POPINFO_USES_ANALYTICS"));
        PreferenceStore.putBoolean(this.activity, "popinfo_agreement_wifi", MetaDataReader.getBooleanMetaData(this.activity, "POPINFO_USES_WIFI"));
        PopinfoHelper.refreshEnabled(this.activity);
        
        PopinfoManager.refreshIfReady(this.activity);
    }
}
