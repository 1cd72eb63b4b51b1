/*
 * Base list screen for one media type that fills its list from a cursor and binds a sync service
 * only when no other media type is in state 1. onCreate loads data and sets the adapter, then
 * reads media_type (0 to 3) and checks the matching static sync state in ArtistPlus. If that state
 * is not 2 and no other type is in state 1, the state is set to 1 and connectService binds the
 * service and listens for data connection changes; otherwise only the empty view is updated.
 * onResume registers serviceListener once listening is true, and onDestroy unbinds and stops phone
 * listening.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.ArtistPlus;
import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.service.NetworkSyncCallback;
import jp.co.cyrenia.lib.service.SyncServiceConnection;
import jp.co.cyrenia.lib.image.DialogHelper;

/**
 * @see BaseListActivity
 */
abstract public class AbstractMediaListActivityBase extends BaseListActivity {
	static final Object lock = new Object();

	protected String title = null;
	/** 見出しを促すプログレスバー */
	protected ProgressBar progressBar = null;
	SyncServiceConnection mediaService = null;
	public AbstractApplicationBase app;
	boolean listening;
	int mediaType;

	public int selection = 0;

	public ProgressBar loadingView;

	NetworkSyncCallback serviceListener = new MediaListServiceCallback(this);

	final Handler handler = new MediaListHandler(this);

	private PhoneStateListener phoneListener = new MediaListPhoneStateListener(this);

	Cursor cursor;
	/** 電話状態 */
	int callState;
	private TelephonyManager telephonyManager;

	/**
	 * 指定以外のメディア種別のいずれかの状態が1かどうかを返す
	 * @param mediaType
	 * @return
	 */
	private static boolean hasOtherType(final int mediaType) {
		// Types map as 0 tv, 1 radio, 2 magazine, 3 internet, matching onCreate, and each branch
		// checks the three other states; any other value returns false. Example: for type 1 with
		// magazineSyncState 1, this returns true and onCreate skips connecting.
		if (mediaType == 0) {
			return ((ArtistPlus.radioSyncState == 1)
					|| (ArtistPlus.magazineSyncState == 1)
					|| (ArtistPlus.internetSyncState == 1));
		} else if (mediaType == 1) {
			return ((ArtistPlus.magazineSyncState == 1)
					|| (ArtistPlus.internetSyncState == 1)
					|| (ArtistPlus.tvSyncState == 1));
		} else if (mediaType == 2) {
			return ((ArtistPlus.internetSyncState == 1)
					|| (ArtistPlus.tvSyncState == 1)
					|| (ArtistPlus.radioSyncState == 1));
		} else if (mediaType == 3) {
			return ((ArtistPlus.tvSyncState == 1)
					|| (ArtistPlus.radioSyncState == 1)
					|| (ArtistPlus.magazineSyncState == 1));
		}
		return false;
	}
	/**
	 * このコンテキストのサービスに接続する
	 *
	 */
	private void connectService() {
		// A new connection receiving this activity's handler is made on each call; it is bound
		// only when createServiceIntent returns non-null.
		mediaService = new SyncServiceConnection(handler);

		Intent intent = createServiceIntent();
		if (intent != null) {
			showProgress();
			AbstractApplicationBase.setFlag(3, false);
			mediaService.bind(this, intent);
			// listening starts false here; onResume registers serviceListener only once something
			// sets it to true.
			listening = false;
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
			// callState is reset to idle each time the service is connected.
			callState = TelephonyManager.CALL_STATE_IDLE;
		}
	}

	/**
	 * カーソルを生成する
	 * @return
	 */
	protected abstract Cursor queryCursor();

	/**
	 * アダプタを生成する
	 * @param cursor
	 * @return
	 */
	protected abstract ListAdapter createAdapter(Cursor cursor);

    /**
     * 空メッセージを表示状態にする
     * @param length 件数
     */
	public final void updateEmptyView(final int length) {
		// Both branches hide loadingView. A non-zero length only resets the empty text without
		// changing its visibility, while zero shows the empty message only when the cursor is null
		// or has no rows. progressBar is hidden in every case.
		if (length != 0) {
			if (loadingView != null) {
				loadingView.setIndeterminate(false);
				loadingView.setVisibility(View.GONE);
			}
			((TextView)findViewById(R.id.text_empty)).setText(R.string.nodata);
		} else {
			if (loadingView != null) {
				loadingView.setIndeterminate(false);
				loadingView.setVisibility(View.GONE);
			}
			// no data to display,
			if (cursor == null || cursor.getCount() == 0) {
				TextView emptyView = (TextView)findViewById(R.id.text_empty);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(R.string.nodata);
			} else {
				((TextView)findViewById(R.id.text_empty)).setVisibility(View.GONE);
			}
		}
		if (progressBar != null) {
			progressBar.setIndeterminate(false);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * アイテムがクリックされた
	 * @param id
	 */
	protected abstract void onItemSelected(long id);

	/**
	 * サービス接続インテントを生成する
	 * @return
	 */
	protected abstract Intent createServiceIntent();

	/**
	 * データをロードする
	 */
	protected abstract void loadData();

	/**
	 * 表示の準備をする。
	 */
	protected abstract void prepareView();

	/**
	 * 進行状況を更新
	 */
	public final void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_list);
		app = (AbstractApplicationBase) getApplication();
		loadData();
		cursor = queryCursor();
		startManagingCursor(cursor);
		setListAdapter(createAdapter(cursor));
		// The empty message is hidden up front when the cursor already holds rows.
		if (cursor.getCount() != 0) {
			((TextView)findViewById(R.id.text_empty)).setVisibility(View.GONE);
		}
		Intent intent = getIntent();

		// Any value other than 0 to 3, the default 9 included, reaches the final else and only
		// updates the empty view.
		mediaType = intent.getIntExtra("media_type", 9);
		// State 2 skips connecting for this type; state 1 is set before connectService so the
		// other types see it through hasOtherType.
		if ((mediaType == 0) && (ArtistPlus.tvSyncState != 2)) {
			if (!hasOtherType(mediaType)) {
				ArtistPlus.tvSyncState = 1;
				connectService();
			} else {
				updateEmptyView(0);
			}
		} else if (mediaType == 1 && ArtistPlus.radioSyncState != 2) {
			if (!hasOtherType(mediaType)) {
				ArtistPlus.radioSyncState = 1;
				connectService();
			} else {
				updateEmptyView(0);
			}
		} else if (mediaType == 2 && ArtistPlus.magazineSyncState != 2) {
			if (!hasOtherType(mediaType)) {
				ArtistPlus.magazineSyncState = 1;
				connectService();
			} else {
				updateEmptyView(0);
			}
		} else if (mediaType == 3 && ArtistPlus.internetSyncState != 2) {
			if (!hasOtherType(mediaType)) {
				ArtistPlus.internetSyncState = 1;
				connectService();
			} else {
				updateEmptyView(0);
			}
		} else {
			updateEmptyView(0);
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		return DialogHelper.createErrorDialog(this, id, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// serviceListener is unregistered before unbinding; phoneListener is switched to
		// LISTEN_NONE before being dropped so it gets no further callbacks.
		if (mediaService != null) {
			mediaService.unregister(serviceListener);
			mediaService.unbind(this);
			mediaService = null;
		}
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			telephonyManager = null;
		}
		phoneListener = null;
	}

	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		onItemSelected(id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listening) {
			// A service status of 0 shows the progress bar again when the screen returns to the
			// front.
			mediaService.register(serviceListener);
			if (mediaService.getStatus() == 0) {
				showProgress();
			}
		}
	}
}
