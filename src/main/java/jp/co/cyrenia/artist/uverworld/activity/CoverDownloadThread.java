/*
 * Downloads one cover image off the main thread. When ImageLoader.downloadFile returns 0, it
 * clears its key from the activity's pending list and posts a CoverDownloadDoneTask to handler4.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.os.HandlerThread;

import jp.co.cyrenia.lib.image.ImageLoader;

final class CoverDownloadThread extends HandlerThread {
	private String imageUrl;
	private String key;
	final SongsActivity activity;
	private final Object lock;

	public CoverDownloadThread(SongsActivity songsActivity, String key,
			String imageUrl) {
		super("imageDownloader");
		this.lock = new Object();
		this.activity = songsActivity;
		this.key = key;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void run() {
		if (ImageLoader.downloadFile(key, imageUrl,
				activity.getApplicationContext(), true) == 0) {

			// CoverFlowAdapter holds this same lock when it checks and adds keys, so that step and
			// this removal never interleave.
			synchronized (SongsActivity.lock) {
				this.activity.pendingItems.remove(key);

				this.activity.handler4.post(new CoverDownloadDoneTask(this));
			}
		}
	}
}
