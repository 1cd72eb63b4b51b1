/*
 * Holds the activity that showed the dialog and opens the segment form from that activity when a
 * button is clicked.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * セグメント取得ダイアログ(表示時)に対するボタンリスナ
 *
 */
final class SegmentDialogClickListener implements android.content.DialogInterface.OnClickListener{

	private final Activity activity;

	SegmentDialogClickListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * OK opens the segment form. Skip has no listener here.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is not checked, so any button given this listener opens the form.
		PopinfoManager.openSegmentForm(this.activity);
	}
}
