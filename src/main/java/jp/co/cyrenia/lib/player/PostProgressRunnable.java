/*
 * Runs on the handler's thread to refresh the widget that the posting timer task belongs to.
 */
package jp.co.cyrenia.lib.player;

class PostProgressRunnable
	implements Runnable {

	final ProgressTimerTask task;

	PostProgressRunnable(ProgressTimerTask task) {
		this.task = task;
	}

	public void run() {
		task.widget.updateView();
	}
}
