/*
 * Builds alert dialogs whose title is one of four fixed error messages, with an OK button.
 */
package jp.co.cyrenia.lib.image;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

public final class DialogHelper {

	/**
	 * Indexed by the id given to createErrorDialog, so valid ids are 0 to 3; any other id throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] errorMessages = {
		"情報を更新出来ませんでした。",
		"ご使用の端末ではアプリの一部のレイアウトが崩れる可能性があります。" ,
		"視聴するための情報を取得できません。",
		"投稿できませんでした。"
	};

	private static final OnClickListener okListener = new EmptyClickListener();

	public static Dialog createErrorDialog(Context context, int id, OnClickListener listener) {
		// A null listener is replaced by a no-op one, and the dialog still closes on OK.
		return new AlertDialog.Builder(context)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(errorMessages[id])
		.setPositiveButton(android.R.string.ok, null != listener ? listener : okListener)
		.create();
	}
}
