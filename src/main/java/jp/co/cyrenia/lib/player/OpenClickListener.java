/*
 * Click listener that forwards the open button to PlayerWidget.open, which shows the player.
 */
package jp.co.cyrenia.lib.player;

import android.view.View;

class OpenClickListener
	implements View.OnClickListener {

	final PlayerWidget widget;

	OpenClickListener(PlayerWidget w) {
		widget = w;
	}

	@Override
	public void onClick(View v) {
		widget.open();
	}
}
