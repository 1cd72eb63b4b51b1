/*
 * Finishes the host activity when the not-found dialog (DialogFactory id 8) is confirmed, since
 * back cannot dismiss that dialog.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Popinfo未開始時に対するボタンリスナ
 *
 */
final class NotFoundClickListener implements android.content.DialogInterface.OnClickListener{

    private final Activity activity;

    NotFoundClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
