/*
 * Shows a song list whose data arrives through load-state callbacks keyed by SectionType. Each of
 * the four final callbacks passes every type to the superclass first and then acts only for
 * SectionType.songs. Finishing the songs section runs loadSongs, onRefresh shows the empty state
 * plus a dialog, and onDisconnected and onConnected show the spinners. onCreate also derives
 * artwork pixel sizes from the screen density.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.image.DialogHelper;

public abstract class AbstractSongsActivityBase extends BaseListActivity
{

	protected String title = null;

	protected int viewMode = 1;

	protected TextView emptyText;

	public ProgressBar listProgress;
	public ProgressBar songsProgress;
	protected AbstractApplicationBase app;

	protected Handler handler = new Handler();
	private float density;
	protected float scale;
	public int largeWidth;
	public int largeHeight;
	public int smallWidth;
	public int smallHeight;
	protected ListAdapter adapter;

	protected ProgressBar headerProgress = null;

	protected abstract Cursor queryCursor();

	protected abstract void initViews();

	@Override
	public final void onLoadFinished(final SectionType type)
	{
		new StringBuilder("onLoadSuccess:").append(type);

		super.onLoadFinished(type);

		if( type == SectionType.songs )
		{
			showEmpty();
			loadSongs();
		}

	}

	@Override
	public final void onRefresh(final SectionType type)
	{
		new StringBuilder("onLoadError:").append(type);

		super.onRefresh(type);

		if( type == SectionType.songs )
		{
			showEmpty();
			showDialog(0);
		}
	}

	protected abstract void setupAdapter();

	@Override
	public final void onDisconnected(final SectionType type)
	{
		new StringBuilder("onLoadStarted:").append(type);

		super.onDisconnected(type);

		if( type == SectionType.songs )
		{
			showLoading();
		}
	}

	@Override
	public final void onConnected(final SectionType type)
	{
		new StringBuilder("onLoadRestart:").append(type);

		super.onConnected(type);

		if( type == SectionType.songs )
		{
			showLoading();
		}
	}

	/**
	 * songsProgress, listProgress, emptyText and headerProgress (null by default) must all be
	 * assigned, normally in initViews, before this or showLoading runs.
	 */
	public final void showEmpty()
	{
		this.songsProgress.setVisibility(View.GONE);
		this.emptyText.setText(R.string.nodata);
		this.listProgress.setVisibility(View.GONE);
		this.headerProgress.setVisibility(View.GONE);
	}

	/**
	 * All three bars are made indeterminate and visible, and the empty text shows the reading
	 * message until showEmpty replaces it.
	 */
	public final void showLoading()
	{
		this.songsProgress.setIndeterminate(true);
		this.songsProgress.setVisibility(View.VISIBLE);
		this.emptyText.setText(R.string.reading);
		this.listProgress.setIndeterminate(true);
		this.listProgress.setVisibility(View.VISIBLE);
		this.headerProgress.setIndeterminate(true);
		this.headerProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * An empty cursor is neither managed nor shown, so the screen stays in the state that
	 * showEmpty left. A non-empty one is managed, the adapter is set up, and then showCursor
	 * receives it.
	 */
	protected final void loadSongs()
	{
		final Cursor cursor = queryCursor();

		if (cursor.getCount() != 0)
		{
			startManagingCursor(cursor);
			setupAdapter();

			showCursor(cursor);
		}
	}

	protected abstract void showCursor(Cursor cursor);

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.app = (AbstractApplicationBase) getApplication();

		setContentView(R.layout.songs);

		// initViews runs after setContentView so that subclasses can find views in the songs
		// layout.
		initViews();

		this.density = getBaseContext().getResources().getDisplayMetrics().density;
		// Sizes scale against a density of 1.5 and are truncated by the int cast. Density 1.5
		// gives scale 1.0, so 180 by 180 and 90 by 90 pixels. Density 3.0 gives scale 2.0, so 360
		// and 180.
		this.scale = this.density / 1.5F;

		this.largeWidth = ((int) (180.0F * this.scale));
		this.largeHeight = ((int) (180.0F * this.scale));
		this.smallWidth = ((int) (90F * this.scale));
		this.smallHeight = ((int) (90F * this.scale));
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		return DialogHelper.createErrorDialog(this, id, null);
	}

	@Override
	protected void onDestroy()
	{
		// The handler reference is dropped before the superclass tears down.
		if (this.handler != null)
		{
			this.handler = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}

}
