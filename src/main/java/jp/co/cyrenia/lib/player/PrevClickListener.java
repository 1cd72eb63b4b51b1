/*
 * Click listener that forwards the previous button to PlayerWidget.previous.
 */
package jp.co.cyrenia.lib.player;

import android.view.View;

class PrevClickListener
	implements View.OnClickListener {

	final PlayerWidget widget;

	PrevClickListener(PlayerWidget w) {
		widget = w;
	}

	@Override
	public void onClick(View v) {
		widget.previous();
	}
}
