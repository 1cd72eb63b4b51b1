/*
 * Shows a title-less popup with one message: an icon and decoded text taken from the launching
 * intent's "icon" and "message" extras, redrawn whenever a new intent reaches the running
 * instance. While it exists, it listens for a finish-popup broadcast, accepted only from senders
 * holding the app's C2DM_MESSAGE permission. It reports session start and end to PopinfoHelper on
 * resume and pause.
 */
package jp.quavalor.popinfo.sdk;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public final class PopinfoPopup extends PopinfoActivity {
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired or
     * unregistering throws.
     */
    private BroadcastReceiver finishReceiver = new PopupCloseReceiver(this);

	@Override
    protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DefaultSettings.getResourceId(this, "popinfo_popup", "layout"));
		showContent(getIntent());
    	registerReceiver(finishReceiver, new IntentFilter("jp.quavalor.popinfo.sdk.intent.FINISH_POPUP"), getPackageName() + ".permission.C2D_MESSAGE", null);
	}

	@Override
    protected final void onDestroy() {
		super.onDestroy();
    	unregisterReceiver(finishReceiver);
	}

    @Override
    protected final void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	showContent(intent);
    }

    @Override
    protected final void onPause() {
    	super.onPause();
    	PopinfoHelper.onSessionEnd(this);
    }

    @Override
    protected final void onResume() {
    	super.onResume();
    	PopinfoHelper.onSessionStart(this);
    }
    
    private void showContent(Intent data) {
		ImageView iv = (ImageView)findViewById(DefaultSettings.getResourceId(this, "icon", "id"));
		// A layout without an icon or message view is accepted, and the missing view is skipped.
		if (iv != null) {
			String icon = data.getStringExtra("icon");
			DefaultSettings.loadIcon(this, iv, icon);
		}
		
		TextView tv = (TextView)findViewById(DefaultSettings.getResourceId(this, "message", "id"));
		if (tv != null) {
			String message = data.getStringExtra("message");
			CharSequence msg = DefaultSettings.decodeMessage(message);
			tv.setText(msg);
		}
    }
}
