/*
 * Click handler for the dialog's Yes button: saves push as turned on, then starts registration.
 */
package jp.co.cyrenia.lib.c2dm;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 確認ダイアログでYesが押されたときの処理。
 *
 */
final class PushDialogYesListener implements DialogInterface.OnClickListener {

    final Context context;

    PushDialogYesListener(Context aContext) {
        this.context = aContext;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The setting is committed first so getInstance reads it as on and returns
        // RegisterMessageHandler or NotificationMessageHandler.
        PushPreferences.setC2dmEnabled(context, true);
        PushHelper.register(context);
    }
}
