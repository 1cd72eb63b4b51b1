/*
 * Downloads one image off the main thread. On a 0 result it removes its key from tweetItems under
 * Twitter1Activity.lock and posts a TwitterInvalidateTask to the activity's handler.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.os.HandlerThread;

import jp.co.cyrenia.lib.image.ImageLoader;

final class TwitterImageThread extends HandlerThread {
	final Twitter1Activity activity;
	private String imageUrl;
	private String key;

	public TwitterImageThread(Twitter1Activity twitterActivity, String key,
			String imageUrl) {
		super("imageDownloader");
		activity = twitterActivity;
		this.key = key;
		this.imageUrl = imageUrl;
	}

	public final void run() {
		// A non-zero result leaves the key in tweetItems and posts nothing.
		if (ImageLoader.downloadFile(key, imageUrl,
				activity.getApplicationContext(), true) == 0) {

			synchronized (Twitter1Activity.lock) {

				activity.tweetItems.remove(key);
				// Redraws as each image arrives, so a failed one keeps no other image waiting.
				activity.handler.post(new TwitterInvalidateTask(this));
			}
		}
	}
}
