/*
 * Binds a subclass-supplied cursor to the list in onCreate, with the activity managing the
 * cursor's lifecycle, and sends each tapped row's id to openItem. Dialogs come from
 * DialogHelper.createErrorDialog without a click listener.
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
import jp.co.cyrenia.lib.image.DialogHelper;
import jp.co.cyrenia.lib.service.SyncServiceConnection;

public abstract class AbstractTwitterBaseActivityBase extends BaseListActivity
{

	private static final Object lock = new Object();

	protected String title = null;

	private SyncServiceConnection serviceBinder = null;

	protected abstract Cursor queryCursor();
	protected abstract ListAdapter createAdapter(Cursor cursor);

	protected ProgressBar progressBar = null;

	protected abstract void setupViews();

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.twitterbase);

		// setupViews runs after setContentView and before the cursor is queried, so the subclass
		// can read views from the twitterbase layout.
		setupViews();

		Cursor cursor = queryCursor();
		// Managing the cursor lets the activity deactivate and close it with the activity
		// lifecycle.
		startManagingCursor(cursor);
		setListAdapter( createAdapter(cursor) );
	}

	@Override
	protected Dialog onCreateDialog(final int id) {

		return DialogHelper.createErrorDialog(this, id, null);
	}

	@Override
	protected void onListItemClick(final ListView list, final View view, final int position, final long id)
	{
		super.onListItemClick(list, view, position, id);
		// The id is the adapter's row id for the tapped row, not its position.
		openItem(id);
	}

	protected abstract void openItem(final long id);

}
