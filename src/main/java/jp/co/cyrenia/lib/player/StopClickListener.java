/*
 * Click listener that forwards the close button to PlayerWidget.close, hiding the player.
 */
package jp.co.cyrenia.lib.player;

import android.view.View;

class StopClickListener
	implements View.OnClickListener {

	final PlayerWidget widget;

	StopClickListener(PlayerWidget w) {
		widget = w;
	}

	@Override
	public void onClick(View v) {
		widget.close();
	}
}
