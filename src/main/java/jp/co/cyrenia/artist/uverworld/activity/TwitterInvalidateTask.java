/*
 * Posted by TwitterImageThread after each successful download; redraws the visible rows of the
 * activity's list.
 */
package jp.co.cyrenia.artist.uverworld.activity;

final class TwitterInvalidateTask implements Runnable {
	final TwitterImageThread downloader;

	TwitterInvalidateTask(TwitterImageThread t) {
		downloader = t;
	}

	public final void run() {
		downloader.activity.listView.invalidateViews();
	}
}
