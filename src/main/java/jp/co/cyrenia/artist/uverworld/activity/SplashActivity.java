/*
 * Fills AbstractSplash's two hooks: HomeActivity as the screen to open next, and SPLASH_DURATION,
 * 2000 ms, as the time the splash stays up.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;

import jp.co.cyrenia.lib.activity.AbstractSplash;

/**
 * 起動画面。表示後にホーム画面を開く。
 */
public class SplashActivity extends AbstractSplash {

	/** 起動画面を表示する時間(ミリ秒) */
	private static final long SPLASH_DURATION = 2000L;

	@Override
	protected final Intent createNextIntent() {
		return new Intent(this, HomeActivity.class);
	}

	@Override
	protected final long getSplashDuration() {
		return SPLASH_DURATION;
	}
}
