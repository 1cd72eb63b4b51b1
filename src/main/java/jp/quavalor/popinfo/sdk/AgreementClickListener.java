/*
 * Handles the OK button of the terms dialog (DialogFactory id 0) by opening the push dialog (id
 * 1), the next step of the agreement chain.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 利用規約未同意時にダイアログに対する同意リスナ
 *
 */
final class AgreementClickListener implements android.content.DialogInterface.OnClickListener{

	private final Activity activity;

	AgreementClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogFactory.createDialog(this.activity, 1);
	}
}
