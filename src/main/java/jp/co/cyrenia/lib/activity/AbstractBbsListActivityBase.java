/*
 * Shows board posts cached under the application's bbs URI and fetches them through a
 * SyncServiceConnection bound with the subclass's load intent. It also listens for data-connection
 * changes while it exists. onCreate clears the cache unless flag 8 is set, then builds the adapter
 * over queryCursor and binds the loader. updateEmptyView restores the list and, when exactly one
 * page of rows is cached, adds a placeholder "more" row. Tapping the row at position
 * bbs_list_limit advances the application's currentPage, clears the cache and rebinds a new loader
 * for the next page.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.data.Bbs;
import jp.co.cyrenia.lib.image.DialogHelper;
import jp.co.cyrenia.lib.image.NetworkUtils;
import jp.co.cyrenia.lib.service.NetworkSyncCallback;
import jp.co.cyrenia.lib.service.SyncServiceConnection;

public abstract class AbstractBbsListActivityBase extends BaseListActivity {
	static final Object LOCK;

	static {
		LOCK = new Object();
	}

	int state;
	protected String url;

	protected ProgressBar loadingBar;
	public ProgressBar progressBar;
	protected LinearLayout listLayout;
	protected ImageView moreButton;
	public AbstractApplicationBase app;

	SyncServiceConnection loader;

	public int pageNo;
	public boolean hasMore;
	public int offset;
	boolean loaded;
	NetworkSyncCallback listener;
	final Handler handler;
	private PhoneStateListener phoneListener;
	private TelephonyManager telephonyManager;

	public AbstractBbsListActivityBase() {
		this.url = null;
		this.loadingBar = null;
		this.loader = null;
		this.pageNo = 0;
		this.hasMore = true;
		this.offset = 0;
		// The callback, the handler and the data-connection listener are each built with this
		// activity and live as long as it does.
		this.listener = new BbsListCallback(this);
		this.handler = new BbsListHandler(this);
		this.phoneListener = new BbsDataConnectionListener(this);
	}

	private void clearCache() {
		AbstractApplicationBase app = (AbstractApplicationBase) this.getApplicationContext();
		final ContentResolver resolver = this.getContentResolver();
		resolver.delete(app.getBbsUri(), null, null);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getApplication();
		// With flag 8 set, rows from an earlier load are kept; otherwise the cached posts are
		// deleted, so the list starts empty.
		if (!AbstractApplicationBase.isFlagEighth()) {
			this.clearCache();
		}

		this.setContentView(R.layout.bbs_list);
		// setupListView and initViews run before moreButton is used; initViews must assign
		// moreButton, or the next line throws NullPointerException.
		this.setupListView();
		this.initViews();

		this.moreButton.setOnClickListener(new BbsPostButtonListener(this));

		this.offset = 0;
		final Cursor cursor = this.queryCursor();
		this.startManagingCursor(cursor);

		this.setListAdapter(this.createAdapter(cursor));

		// A loader is created each time, but it is only bound when getLoadIntent returns non-null.
		// onResume registers the listener only while loaded is true.
		this.loader = new SyncServiceConnection(this.handler);
		final Intent intent = this.getLoadIntent();
		if (intent != null) {
			this.loader.bind(this, intent);
		}

		this.loaded = false;
		// "phone" is the value of Context.TELEPHONY_SERVICE.
		this.telephonyManager = (TelephonyManager) this.getSystemService("phone");
		// onDestroy stops listening with LISTEN_NONE.
		this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		this.state = 0;
	}

	protected Dialog onCreateDialog(int id) {
		return DialogHelper.createErrorDialog(this, id, null);
	}

	protected void onDestroy() {
		super.onDestroy();
		// The listener is unregistered before unbinding, and the reference is cleared so no later
		// call reaches a released connection.
		if (this.loader != null) {
			this.loader.unregister(this.listener);
			this.loader.unbind(this);
			this.loader = null;
		}

		this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
		this.telephonyManager = null;
		this.phoneListener = null;
	}

	protected void onListItemClick(final ListView listView, final View view, final int position, final long id) {
		super.onListItemClick(listView, view, position, id);

		if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
			this.showDialog(0);
		} else {
			// Only a tap at the index equal to bbs_list_limit pages forward; with a limit of 10
			// that is the eleventh row, position 10. hasMore is cleared below, so later taps there
			// do nothing until hasMore is set true again.
			if (this.hasMore && position == Integer.valueOf(this.getString(R.string.bbs_list_limit)).intValue()) {
				final AbstractApplicationBase app = (AbstractApplicationBase) this.getApplication();
				// Clearing flag 8 makes a later onCreate also delete the cache instead of keeping
				// rows.
				AbstractApplicationBase.setFlag(8, false);
				// buildRangeQuery reads currentPage, so moving from page 1 to 2 with a limit of 10
				// shifts the requested range from s=0,e=9 to s=10,e=19.
				app.setCurrentPage(1 + app.getCurrentPage());
				this.clearCache();
				this.offset = 0;
				final Cursor cursor = this.queryCursor();
				this.startManagingCursor(cursor);
				// The old connection is unregistered and unbound before the replacement is bound,
				// so only one loader delivers to this activity.
				if (this.loader != null) {
					this.loader.unregister(this.listener);
					this.loader.unbind(this);
					this.loader = null;
				}
				this.loader = new SyncServiceConnection(this.handler);
				final Intent intent = this.getLoadIntent();
				if (intent != null) {
					this.loader.bind(this, intent);
				}
				this.loaded = false;
				this.hasMore = false;
				// Disables the tapped "more" row so it cannot be used again while the next page
				// loads.
				view.setEnabled(false);
				view.setFocusable(true);
			}
		}
	}

	protected void onResume() {
		super.onResume();
		if (this.loaded) {
			this.loader.register(this.listener);
			// Shows the spinner again if the loader reports status 0 on return to the screen.
			if (this.loader.getStatus() == 0) {
				this.showLoading();
			}
		}
	}

	/**
	 * The spinner replaces the list while loading: the list is GONE.
	 */
	public final void showLoading() {
		if (this.loadingBar != null) {
			this.loadingBar.setVisibility(View.VISIBLE);
			this.loadingBar.setIndeterminate(true);
			this.listLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A nonzero n hides progressBar and shows the no-data text. The list is then restored, and
	 * when the cached rows fill exactly one page the "more" placeholder row is inserted with
	 * articleId "0".
	 */
	public final void updateEmptyView(final int n) {
		if (n != 0) {
			this.progressBar.setVisibility(View.GONE);
			((TextView) this.findViewById(R.id.text_empty)).setText(R.string.nodata);
		}

		if (this.loadingBar != null) {
			this.loadingBar.setIndeterminate(false);
			this.loadingBar.setVisibility(View.GONE);
			this.listLayout.setVisibility(View.VISIBLE);
		}

		final AbstractApplicationBase app = (AbstractApplicationBase) this.getApplicationContext();
		final ContentResolver resolver = this.getContentResolver();
		final Uri uri = app.getBbsUri();
		// Only _id is needed, because the row count alone decides whether the placeholder row is
		// added.
		final Cursor cursor = resolver.query(uri, new String[] { "_id" }, null, null, null);
		final int size = Integer.valueOf(this.getString(R.string.bbs_list_limit));

		// 件数が上限に達したら「もっと見る」行を追加する
		if (cursor.getCount() == size) {
			final Bbs bbs = new Bbs();
			// All text fields are set to "" so no column is left null; articleId "0" marks this
			// row as the placeholder and not a real post.
			bbs.reset();
			bbs.articleId = "0";
			bbs.comment = this.getString(R.string.bbs_limit_string);
			bbs.username = "";
			bbs.title = "";
			bbs.age = "";
			bbs.category = "";
			bbs.date = "";
			bbs.imageUrl = "";

			final ContentValues values = bbs.toContentValues();
			resolver.insert(uri, values);
		}

		// Closed after the insert; the count was read before the placeholder existed, so the
		// inserted row is not counted.
		cursor.close();
	}

	protected abstract Intent getLoadIntent();

	protected abstract Intent getListIntent();

	protected abstract ListAdapter createAdapter(final Cursor p0);

	protected abstract Cursor queryCursor();

	protected abstract void setupListView();

	protected abstract void initViews();
}
