/*
 * Runs on the thread that AnalyticsTracker.track() starts and holds the queue's lock for the whole
 * pass. An entry leaves the head only after its send returns true, so a failing URL stays first
 * and is tried again before any newer hit.
 */
package app.analytics;

/**
 * 測定データ送信処理の基底クラス
 * Sends the tracker's queued requests in order through the queue's sender. A failed send stops
 * the run: with offline tracking the rest stay queued and on file for the next run, otherwise
 * they are dropped.
**/

public abstract class BaseHandler implements Runnable {

	protected AnalyticsTracker tracker = null;

	protected BaseHandler(AnalyticsTracker t) {
		tracker = t;
	}

	public void run() {
		RequestQueue queue = tracker.queue;
		synchronized (queue) {
			Sender sender = queue.getSender();
			while (!queue.entries.isEmpty()) {
				if (!sender.send((String)queue.entries.get(0), null)) {
					break;
				}
				queue.entries.remove(0);
			}
			if (queue.entries.isEmpty()) {
				queue.deleteFile();
			} else if (tracker.offlineTracking) {
				queue.saveToFile();
			} else {
				queue.entries.clear();
			}
		}
	}

}
