/*
 * Dialog button listener that does nothing, for buttons that need a listener but no action.
 */
package jp.co.cyrenia.lib.image;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class EmptyClickListener implements OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
