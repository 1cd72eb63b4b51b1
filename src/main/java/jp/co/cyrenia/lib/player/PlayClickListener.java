/*
 * Click listener that forwards the play toggle button to PlayerWidget.togglePlayPause.
 */
package jp.co.cyrenia.lib.player;

import android.view.View;

class PlayClickListener
	implements View.OnClickListener {

	final PlayerWidget widget;

	PlayClickListener(PlayerWidget w) {
		widget = w;
	}

	@Override
	public void onClick(View v) {
		widget.togglePlayPause();
	}
}
