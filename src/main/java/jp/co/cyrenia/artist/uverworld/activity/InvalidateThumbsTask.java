/*
 * Posted once no thumbnail downloads remain; redraws the visible list rows so they bind again.
 */
package jp.co.cyrenia.artist.uverworld.activity;

final class InvalidateThumbsTask implements Runnable {
	final ThumbDownloadThread downloader;

	InvalidateThumbsTask(ThumbDownloadThread thumbdownloadthread) {
		downloader = thumbdownloadthread;
	}

	public final void run() {
		downloader.activity.listView.invalidateViews();
	}
}
