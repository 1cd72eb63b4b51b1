/*
 * Base list screen that shows the rows of a subclass-supplied cursor and passes the id of a tapped
 * row to onItemSelected. onCreate sets the media_list layout and calls prepareView, then queries
 * the cursor and wraps it in the subclass's adapter; error dialogs come from DialogHelper.
 */
package jp.co.cyrenia.lib.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.service.SyncServiceConnection;
import jp.co.cyrenia.lib.image.DialogHelper;

/**
 *
 * @see BaseListActivity
 */
abstract public class AbstractMediamenuActivityBase extends BaseListActivity {
	private static final Object lock = new Object();

	/** メディア見出し */
	protected String headerTitle = null;
	/** 見出しを促すプログレスバー */
	protected ProgressBar progressBar = null;
	private SyncServiceConnection mediaService = null;

	protected int selection = 0;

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
	 * アイテムがクリックされた
	 * @param id
	 */
	protected abstract void onItemSelected(long id);

	protected abstract void prepareView();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_list);
		// prepareView runs before queryCursor and createAdapter.
		prepareView();
		Cursor cursor = queryCursor();
		// startManagingCursor ties the cursor to the activity lifecycle, so it is neither kept in
		// a field nor closed here.
		startManagingCursor(cursor);
		setListAdapter(createAdapter(cursor));
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		return DialogHelper.createErrorDialog(this, id, null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		onItemSelected(id);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
