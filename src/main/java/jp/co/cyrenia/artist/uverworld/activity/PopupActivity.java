/*
 * Shows a small dialog-style screen with the title from the "TITLE_INTENT" extra. It refreshes
 * that title when an existing instance receives a new Intent. Its two button handlers either open
 * the info list through PushHelper and close, or just close.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.c2dm.PushHelper;

public class PopupActivity extends Activity {

	private void showTitle(Intent intent) {
		final TextView tv = (TextView) findViewById(R.id.titleText);
		final String title = intent.getStringExtra("TITLE_INTENT");
		// A missing title shows as empty text rather than the literal "null".
		tv.setText(title == null ? "" : title);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);
		final Intent intent = getIntent();
		showTitle(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showTitle(intent);
	}

	public void onClickOpenApp(View v){
		// The info list is started first and the popup finishes afterwards, so the popup does not
		// stay on the back stack.
		startActivity(PushHelper.createInfoListIntent(this));
		finish();
	}
	public void onClickCancel(View v){
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bKeyDown = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the popup and reports the key as handled. Every other key, including
			// Menu, goes to the default handling.
			bKeyDown = true;
			PopupActivity.this.finish();
            break;
		case KeyEvent.KEYCODE_MENU:		
		default:
			bKeyDown = super.onKeyDown(keyCode, event);
            break;
		}
		return bKeyDown;
	}
}
