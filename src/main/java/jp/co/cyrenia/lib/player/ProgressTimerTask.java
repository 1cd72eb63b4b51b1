/*
 * Timer tick that posts a view refresh to the widget's handler, because views may only be touched
 * on the UI thread.
 */
package jp.co.cyrenia.lib.player;

import java.util.TimerTask;

class ProgressTimerTask
	extends TimerTask {

	final PlayerWidget widget;

	ProgressTimerTask(PlayerWidget w) {
		widget = w;
	}

	@Override
	public void run() {
		widget.handler.post(new PostProgressRunnable(this));
	}
}
