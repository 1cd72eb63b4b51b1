/*
 * Tour list shown as an expandable tree, with groups from liveUri in _id order. onCreate resets
 * the saved scroll position in the "livedata" preferences to zero. Opening a tour saves the first
 * visible position and its pixel offset there, stores the tour id on the application object, and
 * starts KouenDetailActivity with the id as an extra.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractLiveListActivityBase;
import jp.co.cyrenia.lib.service.NetworkSyncService;

public class LiveListActivity extends AbstractLiveListActivityBase {
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
    Handler handler2 = new Handler();

	@Override
	protected final Intent createDetailIntent(final long tourId) {
		// Remember the scroll position so the list can be restored on return
		preferences = getSharedPreferences("livedata", 0);
		editor = preferences.edit();
		// Each value is committed on its own. "listTop" is the index of the first visible row.
		editor.putInt("listTop", listView.getFirstVisiblePosition());
		editor.commit();
		// The top of the first visible child is its pixel offset, negative when the row is partly
		// scrolled off, so at least one row must be on screen here.
		editor.putInt("ListY", listView.getChildAt(0).getTop());
		editor.commit();
		((AbstractApplicationBase) getApplication()).setCacheTime(tourId);

		final Intent intent = new Intent(this, KouenDetailActivity.class);
		intent.putExtra(MediaStore.MediaColumns._ID, tourId);
        // The helper saves its own scroll position in addition to the values stored in the
        // preferences.
        helper.saveScrollPosition();
        startActivityForResult(intent, 0);
		overridePendingTransition(0, 0);
		return intent;
	}

	@Override
	protected final Cursor getCursor() {
		return getContentResolver().query(ArtistPlusProvider.liveUri, new String[] { BaseColumns._ID, "tour_id", "tour_name", "note","link", "kouenflg", "updated_at", "created_at" }, null, null, MediaStore.MediaColumns._ID + " asc");
	}

	@Override
	protected final CursorTreeAdapter createAdapter(final Cursor groupCursor) {
		return new LiveListAdapter(this, groupCursor, this);
	}
	
	@Override
	protected final Intent getServiceIntent() {
		final Intent intent = new Intent(this, NetworkSyncService.class);
		// The live action string tells this sync request apart from the discography list's
		// "artist".
		intent.setAction("live");
		return intent;
	}

	@Override
	protected final void initViews() {
		((ImageView) findViewById(R.id.headerImage)).setBackgroundDrawable(getResources().getDrawable(R.drawable.title_live));
		loadingBar = (ProgressBar) findViewById(android.R.attr.theme);
		// When counterE is 2 the no-data text is shown instead of the spinner; any other value
		// shows the spinner.
		if (AbstractApplicationBase.counterE != 2) {
			progressBar = (ProgressBar) findViewById(R.id.progress_empty);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
		} else {
			TextView emptyText = (TextView) findViewById(R.id.text_empty);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(R.string.nodata);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("livedata", 0);
		editor = preferences.edit();
		// Both values are reset to 0 so that a newly created screen starts at the top.
		editor.putInt("listTop", 0);
		editor.commit();
		editor.putInt("ListY", 0);
		editor.commit();
		// app is set before loadContent, which runs last.
		app = (AbstractApplicationBase) getApplication();
		loadContent(MenuSection.live, false);
	}
}
