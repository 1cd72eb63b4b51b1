package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;

/**
 * メニュー情報を保持するためのクラス
 * 
 */
final class MediaMenuState {
	final MediaMenuActivity activity;
	long mediaKey;
	String label;
	int iconId;
	Intent launchIntent;

	/**
	 * Starts with no media key, an empty label, icon 0 and no launch intent.
	 */
	MediaMenuState(MediaMenuActivity activity) {
		this.activity = activity;
		mediaKey = 0;
		label = "";
		iconId = 0;
		launchIntent = null;
	}
}
