/*
 * Closes the host activity when the non-cancelable network-error dialog (DialogFactory id 7) is
 * acknowledged with OK.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * ネットワークエラーに対するメッセージクリックで閉じるリスナ
 *
 */
final class FinishClickListener implements android.content.DialogInterface.OnClickListener{

    private final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    activity.finish();
	}
}
