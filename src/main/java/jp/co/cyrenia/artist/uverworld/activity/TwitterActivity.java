/*
 * Lists the app's Twitter accounts as a menu. onCreate builds one entry per account, up to
 * ArtistResources' available count; each has a title from the string resource named
 * twitter_title_<index> and an intent for Twitter1Activity carrying that index. queryCursor turns
 * the entries into a MatrixCursor with _id, title and intent columns. openItem starts the intent
 * of the entry whose id was chosen.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.ArtistResources;
import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractTwitterBaseActivityBase;
import jp.co.cyrenia.lib.activity.NavigationFooter;

/**
 * Twitter main class
 */
public class TwitterActivity extends AbstractTwitterBaseActivityBase {

	/**
	 * The column order must match the Object arrays added in queryCursor.
	 */
	private static final String[] CURSOR_COLUMNS = {
		"_id", "title", "intent"
	};
	private final List items;
	
	public TwitterActivity() {
		items = new ArrayList();
	}
	
	@Override
	protected final Cursor queryCursor() {
		MatrixCursor matrixcursor = new MatrixCursor(CURSOR_COLUMNS);
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			TwitterRequest twitterrequest = (TwitterRequest) iterator.next();
			matrixcursor.addRow(new Object[]{
					Long.valueOf(twitterrequest.id), twitterrequest.text, twitterrequest.intent
			});
		}

		return matrixcursor;
	}

	@Override
	protected final ListAdapter createAdapter(Cursor cursor) {
		return new TwitterUserAdapter(this, this, cursor);
	}

	@Override
	protected final void openItem(long id) {
		// Ids are the loop indexes assigned in onCreate, so they are unique and at most one entry
		// matches. The scroll position is saved before that entry's activity starts.
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			Object obj = (TwitterRequest) iterator.next();
			if (id != ((TwitterRequest) (obj)).id) {
				continue;
			}

			controller.saveScrollPosition();
			Intent intent = ((TwitterRequest) (obj)).intent;
			NavigationFooter footer = controller;
			startActivityForResult(intent, 0);
			overridePendingTransition(0, 0);
		}

	}
	
	@Override
	protected final void setupViews() {
		((ImageView) findViewById(R.id.headerImage)).setBackgroundDrawable(getResources().getDrawable(R.drawable.title_twit));
		((TextView) findViewById(R.id.text_empty)).setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		ArtistResources.getInstance();
		int i = ArtistResources.getTwitterAvailableCount(this);
		for (int j = 0; j < i; j++) {
			TwitterRequest twitterrequest = new TwitterRequest(this);
			twitterrequest.id = j;
			String s = "twitter_title_" + j;
			// getIdentifier returns 0 when no string has that name, and getString(0) then throws
			// Resources.NotFoundException. The available count must therefore not exceed the
			// number of defined titles.
			twitterrequest.text = getString(getResources().getIdentifier(s, "string", getPackageName()));
			// The row opens that account's timeline, whose WEB button opens the account's page.
			twitterrequest.intent = new Intent(this, Twitter1Activity.class).putExtra("twitter_index", j);
			items.add(twitterrequest);
		}

		// Entries are added before super.onCreate and loadContent run, so the list is complete
		// before content is loaded.
		super.onCreate(bundle);
		loadContent(MenuSection.twitter, false);
	}
}
