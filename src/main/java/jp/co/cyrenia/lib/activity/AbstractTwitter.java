/*
 * Sets up a paged post list for one account index taken from the launching intent, with 0 when the
 * intent or the extra is absent. The index picks the sync key through
 * NetworkSyncService.twitterKey, and it also picks the data type passed to the superclass's setup
 * along with the subclass's cursor and adapter. A layout button is wired to the external-browser
 * listener.
 */
package jp.co.cyrenia.lib.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.service.NetworkSyncService;

/**
 * Twitter 一覧画面
 */
public abstract class AbstractTwitter extends BaseDataLoadListActivity
{
	protected int twitterIndex = 0;

	protected abstract Cursor queryCursor();

	protected abstract ListAdapter createAdapter(Cursor cursor);

	protected abstract void setupViews();

	View.OnClickListener externalBrowserListener = new TwitterClickListener(this);


	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();

		this.twitterIndex = 0;
		if (intent != null)
		{
			this.twitterIndex = intent.getIntExtra("twitter_index", 0);
		}
		// The layout and the subclass views must exist before setup, which looks up progress,
		// empty-text and list views.
		setContentView(R.layout.twitter);
		setupViews();

		final Cursor cursor = queryCursor();
		// The data type is the index plus 20, so index 2 gives type 22. This way each index keeps
		// its own application flag and page state.
		setup(NetworkSyncService.twitterKey(this.twitterIndex), this.twitterIndex + 20, cursor, createAdapter(cursor));
		this.findViewById(R.id.web_external_browser_button).setOnClickListener(this.externalBrowserListener);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
