/*
 * Runnable posted on each state change that makes the open button visible when music is enabled.
 */
package jp.co.cyrenia.lib.player;

import android.view.View;

class ShowOpenButtonTask
	implements Runnable {
	final PlayerWidget w;

	ShowOpenButtonTask(PlayerWidget w) {
		this.w = w;
	}

	public void run() {
		if (w.isMusicEnabled()) {
			w.openButton.setVisibility(View.VISIBLE);
		}
	}
}
