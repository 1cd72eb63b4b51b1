/*
 * Click listener that forwards the player's next button to PlayerWidget.next.
 */
package jp.co.cyrenia.lib.player;

import android.view.View;

class NextClickListener
	implements View.OnClickListener {

	final PlayerWidget widget;

	NextClickListener(PlayerWidget w) {
		widget = w;
	}

	@Override
	public void onClick(View v) {
		widget.next();
	}
}
