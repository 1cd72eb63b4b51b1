/*
 * Finishes the host activity when the WebView error dialog (DialogFactory id 13) is confirmed, the
 * only way out since that dialog is not cancelable.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.DialogInterface;

final class WebviewErrorClickListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	/**
	 * コンストラクタ
	 * @param act
	 */
	WebviewErrorClickListener(Activity act) {
		this.activity = act;
	}

	/* (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		this.activity.finish();
	}

}
