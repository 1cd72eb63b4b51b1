/*
 * Touch listener for the media menu that never consumes events: returning false leaves each touch
 * to the view's normal handling.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.view.MotionEvent;
import android.view.View;

final class MediaMenuTouchListener implements android.view.View.OnTouchListener {

	MediaMenuTouchListener(MediaMenuActivity mediamenuactivity) {
		super();
		activity = mediamenuactivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	final MediaMenuActivity activity;
}
