/*
 * Shows a splash screen, resets the application, and after getSplashDuration milliseconds runs a
 * SplashStartRunnable built for this activity. The handler is static, so every splash instance
 * posts to the same queue. sCurrentActivity points at the most recently created splash. onDestroy
 * removes the pending task so that it does not fire after the activity is gone.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ProgressBar;

import jp.co.cyrenia.artist.uverworld.ArtistPlus;
import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.image.ArtistUtils;
import jp.co.cyrenia.lib.image.DialogHelper;

public abstract class AbstractSplash extends Activity
{
	static Activity sCurrentActivity;

	private static Handler handler = new Handler();

	private Runnable launchTask;

	private static final DialogInterface.OnClickListener dialogClickListener = new SplashRetryClickListener();


	private ArtistPlus app;

	protected ProgressBar progressBar;

	protected abstract Intent createNextIntent();
	protected abstract long getSplashDuration();

	/**
	 * Posts a new start task with no delay and replaces launchTask. Only the latest task is
	 * removed in onDestroy, so a task posted earlier stays queued.
	 */
	public final void scheduleLaunch()
	{
		this.launchTask = new SplashStartRunnable(this);
		handler.postDelayed(this.launchTask, 0L);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		sCurrentActivity = this;

		this.app = (ArtistPlus) getApplication();
		// The application is reset before isInitialized is read, so the check sees the state after
		// the reset.
		this.app.resetAll();

		// New flags are cleared only when isInitialized() still reports false after resetAll().
		if (!ArtistPlus.isInitialized())
		{
			ArtistUtils.clearNewFlags((Context) this);
		}

		// The title bar must be removed before setContentView, or the platform rejects the window
		// feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		this.launchTask = new SplashStartRunnable(this);
		handler.postDelayed(this.launchTask, getSplashDuration());

	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Dialogs here use the shared SplashRetryClickListener, unlike the list screens, which
		// pass null.
		return DialogHelper.createErrorDialog(this, id, dialogClickListener);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		handler.removeCallbacks(this.launchTask);
	}

}
