/*
 * Loads paged data into a list through a SyncManager, keyed by a string, and reflects progress in
 * the header, the empty view and a footer row. Subclasses call setup after setContentView. setup
 * stores the cursor, key and data type, finds the views, attaches the footer and adapter, and
 * draws the first state. onStart begins a full refresh while the application flag for dataType is
 * false, and reaching the list end loads the next page. The SyncObserver callbacks toggle loading
 * and redraw through refreshViews. The one dataType indexes both the static application flags and
 * the app's page state.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.image.DialogHelper;
import jp.co.cyrenia.lib.image.NetworkUtils;
import jp.co.cyrenia.lib.image.SyncManager;
import jp.co.cyrenia.lib.image.SyncObserver;

public abstract class BaseDataLoadListActivity extends BaseListActivity implements AbsListView.OnScrollListener, SyncObserver
{
	protected ImageView refreshButton;
	protected ProgressBar progressBar = null;
	protected ProgressBar emptyProgress;
	protected TextView emptyText;
	protected View footerView;
	protected View footerMore;
	protected View footerProgress;

	/**
	 * Holds the cursor row count at the last scroll-triggered load, so repeated scroll events at
	 * the bottom request a page only once for each new count.
	 */
	private int lastCount = 0;

	protected SyncManager loader;
	protected String key;
	protected Cursor cursor;
	protected int dataType;

	protected boolean loading = false;

	protected boolean footerAdded = false;

	public AbstractApplicationBase app;

	// 通信可能かつ続きがあれば読み込み、そうでなければエラーダイアログを表示
	final void loadMore()
	{
		if (NetworkUtils.isNetworkAvailable(getApplicationContext()) && this.app.isPageReady(this.dataType))
		{
			load(false);
		}
		else
		{
			showDialog(0);
		}
	}

	final boolean isNetworkAvailable()
	{
		return NetworkUtils.isNetworkAvailable(getApplicationContext());
	}

	/**
	 * footerAdded guards against inflating or attaching the footer twice. The footer's button gets
	 * DataLoadRefreshClickListener.
	 */
	private final void addFooter()
	{
		if (!this.footerAdded)
		{
			this.footerView = getLayoutInflater().inflate(R.layout.list_more_row, null);
			this.footerMore = this.footerView.findViewById(R.id.list_footer_more);
			this.footerProgress = this.footerView.findViewById(R.id.list_footer_progress);

			final Button button = (Button) this.footerView.findViewById(R.id.button);
			button.setBackgroundResource(android.R.drawable.list_selector_background);
			button.setOnClickListener(new DataLoadRefreshClickListener(this));

			getListView().addFooterView(this.footerView);
			this.footerAdded = true;
		}
	}

	/**
	 * Requires setup to have assigned the cursor and views. While loading, the footer shows its
	 * spinner. When idle, the row count picks the empty text and the footer content. The footer
	 * stays attached only while isPageReady is true for dataType.
	 */
	private final void refreshViews()
	{
		final int count = this.cursor.getCount();

		if (this.loading)
		{
			addFooter();
			this.footerView.setVisibility(View.VISIBLE);

			this.progressBar.setVisibility(View.VISIBLE);

			if (this.refreshButton != null)
			{
				this.refreshButton.setVisibility(View.GONE);
			}

			this.emptyProgress.setVisibility(View.VISIBLE);
			this.emptyText.setText(R.string.reading);

			this.footerProgress.setVisibility(View.VISIBLE);
			this.footerMore.setVisibility(View.GONE);
		}
		else
		{
			this.progressBar.setVisibility(View.GONE);
			if (this.refreshButton != null)
			{
				this.refreshButton.setVisibility(View.VISIBLE);
			}

			this.emptyProgress.setVisibility(View.GONE);

			if (count == 0)
			{
				this.emptyText.setText(R.string.nodata);

				this.footerProgress.setVisibility(View.VISIBLE);
				this.footerMore.setVisibility(View.GONE);
			}
			else
			{
				this.footerProgress.setVisibility(View.GONE);
				this.footerMore.setVisibility(View.VISIBLE);
				// The footer's background alternates with the row count: 4 rows gives
				// list_background_0 and 5 rows gives list_background_1.
				if (count % 2 == 0)
				{
					this.footerMore.setBackgroundResource(R.color.list_background_0);
				}
				else
				{
					this.footerMore.setBackgroundResource(R.color.list_background_1);
				}
			}

			if (this.app.isPageReady(this.dataType))
			{
				addFooter();
			}
			else if (this.footerAdded)
			{
				getListView().removeFooterView(this.footerView);
				this.footerAdded = false;
			}
		}
	}

	protected final void setup(final String key, final int dataType, final Cursor cursor, final ListAdapter adapter)
	{
		// The cursor, key and dataType are stored before addFooter and refreshViews, which read
		// them.
		this.cursor = cursor;

		this.key = key;
		this.dataType = dataType;

		this.app = (AbstractApplicationBase) getApplication();

		// The footer is attached before setListAdapter because ListView on older platform versions
		// accepts footer views only before an adapter is set.
		addFooter();

		this.progressBar = (ProgressBar) findViewById(android.R.attr.theme);
		this.progressBar.setIndeterminate(true);

		this.emptyProgress = (ProgressBar) findViewById(R.id.progress_empty);
		this.emptyProgress.setIndeterminate(true);

		this.emptyText = (TextView) findViewById(R.id.text_empty);

		final View refresh = findViewById(R.id.header_refreshbutton);
		if (refresh != null)
		{
			this.refreshButton = (ImageView) refresh;
			this.refreshButton.setOnClickListener(new DataLoadRetryClickListener(this));
		}

		setListAdapter(adapter);

		getListView().setOnScrollListener(this);

		refreshViews();
	}

	/**
	 * Synchronized. The SyncManager is created on the first call with the current key. A call made
	 * while loading is ignored. Otherwise the call marks loading, sets the dataType flag to false,
	 * resets the page state when refresh is true, and starts the sync. For example, onStart with
	 * the flag false calls load(true) and restarts from the first page.
	 */
	protected final synchronized void load(final boolean refresh)
	{
		if (this.loader == null)
		{
			this.loader = new SyncManager(this, this.key);
			this.loader.setSyncObserver(this);
		}

		if (!this.loading)
		{
			this.loading = true;

			AbstractApplicationBase.setFlag(this.dataType, false);

			if (refresh)
			{
				this.app.resetPageState(this.dataType);
			}
			this.loader.startSync();
		}
	}

	@Override
	public final void onStarted()
	{
		refreshViews();
	}

	/**
	 * loading is set here too, so the progress views show even for a sync that load did not start.
	 */
	@Override
	public final void onConnecting()
	{
		this.loading = true;
		refreshViews();
	}

	@Override
	public void onSucceeded()
	{
		this.loading = false;
		refreshViews();
	}

	/**
	 * loading is cleared and the views redrawn before the dialog, so the refresh button and footer
	 * come back.
	 */
	@Override
	public final void onFailed()
	{
		this.loading = false;
		refreshViews();
		showDialog(0);
	}

	@Override
	protected final Dialog onCreateDialog(final int id)
	{
		return DialogHelper.createErrorDialog(this, id, null);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The cursor is closed here because setup does not hand it to startManagingCursor. The
		// sync is stopped so no observer callbacks arrive later.
		if (this.cursor != null)
		{
			this.cursor.close();
			this.cursor = null;
		}

		if (this.loader != null)
		{
			this.loader.stopSync();
			this.loader = null;
		}
	}


	/**
	 * スクロール時処理
	 */
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
	{
		// Fires when the last row is visible. For example, first visible 10, visible 5 and total
		// 15 gives 15 == 15. The total counts the footer row as well as the data rows.
		if (totalItemCount == firstVisibleItem + visibleItemCount && NetworkUtils.isNetworkAvailable(getApplicationContext()) && this.app.isPageReady(this.dataType))
		{
			// A load starts only if the row count changed since the last one, so staying at the
			// bottom while no rows arrive does not reload.
			if (this.lastCount != this.cursor.getCount())
			{
				this.lastCount = this.cursor.getCount();
				load(false);
			}
		}
	}


	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
		// do nothing
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// A full reload runs whenever the flag for dataType is false. load itself sets that flag
		// to false when it starts.
		if (!AbstractApplicationBase.getFlag(this.dataType))
		{
			load(true);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
