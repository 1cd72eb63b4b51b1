/*
 * Click handler for the dialog's No button: saves push as turned off, then runs the usual
 * registration path.
 */
package jp.co.cyrenia.lib.c2dm;

import android.content.Context;
import android.content.DialogInterface;

/**
* 確認ダイアログでNoが押されたときの処理。
*
*/
final class PushDialogNoListener implements DialogInterface.OnClickListener {

    final Context context;

    PushDialogNoListener(Context aContext) {
        this.context = aContext;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The setting is committed before register runs, so getInstance reads it and returns
        // NoOpMessageHandler or DisabledRegistrar.
        PushPreferences.setC2dmEnabled(context, false);
        PushHelper.register(context);
    }
}
