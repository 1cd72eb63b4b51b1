/*
 * Base activity that shows the subclass's layout and answers every dialog id with
 * DialogHelper.createErrorDialog.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import jp.co.cyrenia.lib.image.DialogHelper;

public abstract class AbstractAny extends Activity {
	protected abstract int getLayoutId();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
	}

	protected Dialog onCreateDialog(int id) {
		return DialogHelper.createErrorDialog(this, id, null);
	}
}
