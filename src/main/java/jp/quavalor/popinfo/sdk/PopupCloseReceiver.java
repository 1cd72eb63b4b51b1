/*
 * Finishes the given popup activity when a broadcast arrives, unless it is already finishing.
 */
package jp.quavalor.popinfo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PopupCloseReceiver extends BroadcastReceiver
{
	final PopinfoPopup popup;

	PopupCloseReceiver(PopinfoPopup popup)
	{
		super();
		this.popup = popup;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (!popup.isFinishing())
		{
			popup.finish();
		}
	}
}
