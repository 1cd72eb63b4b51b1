/*
 * Stores the answer to the push dialog (id 1) and continues the agreement chain to the location
 * dialog (id 2).
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * プッシュメッセージに対する同意リスナ
 *
 */
final class PushAgreementClickListener implements android.content.DialogInterface.OnClickListener{

    private final Activity activity;

    PushAgreementClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // OK enables push and the negative button disables it; the agreement flag is set either
        // way before id 2 opens.
        PreferenceStore.setEnabled(this.activity, which == DialogInterface.BUTTON_POSITIVE);
        PreferenceStore.putBoolean(this.activity, "popinfo_agreement_push", true);
        DialogFactory.createDialog(this.activity, 2);
    }
}
