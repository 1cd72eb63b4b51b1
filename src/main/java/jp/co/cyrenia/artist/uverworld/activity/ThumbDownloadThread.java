/*
 * Downloads one thumbnail off the main thread. When ImageLoader.downloadFile returns 0, it removes
 * its key from the activity's clips list under MusicVideoListActivity.lock.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.os.HandlerThread;

import jp.co.cyrenia.lib.image.ImageLoader;

/**
 * サムネイル画像をダウンロードするためのスレッド
 *
 */
final class ThumbDownloadThread
		extends HandlerThread {
	private String key;
	private String imageUrl;
	final MusicVideoListActivity activity;

	public ThumbDownloadThread(MusicVideoListActivity listActivity,
			String key,
			String imageUrl) {
		super("imageDownloader_thumb");
		this.activity = listActivity;
		this.key = key;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void run() {
		if (ImageLoader.downloadFile(key, imageUrl,
				activity.getApplicationContext(), true) == 0) {
			synchronized (MusicVideoListActivity.lock) {
				activity.clips.remove(key);
				// Only the download that empties clips posts InvalidateThumbsTask, so the list
				// redraws once per batch rather than per image.
				if (activity.clips.size() == 0) {
					activity.handler3.post(new InvalidateThumbsTask(this));
				}
			}
		}

	}
}
