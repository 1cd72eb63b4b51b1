/*
 * Lists the media entries of one type, which comes from the int extra "media_type" (0 tv, 1 radio,
 * 2 magazine, 3 internet). loadData turns that int into the type string mediaType2, sets the
 * header, and then either starts the loading view or shows the no-data label, based on that type's
 * sync state. queryCursor later reads mediaType2 to filter the provider rows. A click opens
 * MediaDetailActivity with the row id and the same type string.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.StringTokenizer;
import java.util.Vector;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractMediaListActivityBase;
import jp.co.cyrenia.lib.activity.NavigationFooter;
import jp.co.cyrenia.lib.provider.MediaColumns;
import jp.co.cyrenia.lib.service.NetworkSyncService;

public class MediaListActivity extends AbstractMediaListActivityBase {
	/**
	 * The indexes match the int media_type extra, 0 to 3, in the same order as the string mapping
	 * in loadData.
	 */
	private static final int[] typeIcons = { R.drawable.title_tv,R.drawable.title_radio,R.drawable.title_maga,R.drawable.title_net };
	/**
	 * This is set only in loadData, so queryCursor and onItemSelected depend on loadData having
	 * run first.
	 */
	private String mediaType2;
	
	/**
	 * Cursorの生成
	 */
	@Override
	protected final Cursor queryCursor() {
        return getContentResolver().query(ArtistPlusProvider.mediaUri, MediaColumns.columns,
        		"type=?", new String[]{mediaType2}, "_id asc");
	}

    /**
     * Maps a one-digit string "0" to "8" to cal_0 to cal_8. Every other string, such as "9", "12"
     * or "", gets cal_9. A null month throws NullPointerException at equals.
     */
    public final Drawable getCalendarIcon(String month) {
        if (month.equals("0"))
            return getResources().getDrawable(R.drawable.cal_0);
        else if (month.equals("1"))
            return getResources().getDrawable(R.drawable.cal_1);
        else if (month.equals("2"))
            return getResources().getDrawable(R.drawable.cal_2);
        else if (month.equals("3"))
            return getResources().getDrawable(R.drawable.cal_3);
        else if (month.equals("4"))
            return getResources().getDrawable(R.drawable.cal_4);
        else if (month.equals("5"))
            return getResources().getDrawable(R.drawable.cal_5);
        else if (month.equals("6"))
            return getResources().getDrawable(R.drawable.cal_6);
        else if (month.equals("7"))
            return getResources().getDrawable(R.drawable.cal_7);
        else if (month.equals("8"))
            return getResources().getDrawable(R.drawable.cal_8);
        else
            return getResources().getDrawable(R.drawable.cal_9);
    }

    
    /**
     * Adapterの生成
     */
	@Override
	protected final ListAdapter createAdapter(Cursor cursor) {
        // Now create a list adapter for the cursor
        ListAdapter cAdapter = new MediaListAdapter(this, this, cursor);
        return cAdapter;
	}

	/**
	 * ListItemクリック
	 */
	@Override
	protected final void onItemSelected(long id) {
		// Here "media_type" carries the type string, such as "radio", not the int that this
		// activity itself reads from its own Intent.
		final Intent intent = new Intent(this, MediaDetailActivity.class);
		intent.putExtra("_id", id);
		intent.putExtra("media_type", (String)mediaType2);
		// The list position is saved before leaving, so it can be restored when the detail screen
		// returns.
		controller.saveScrollPosition();
		final NavigationFooter footer = controller;
		startActivityForResult(intent,0);
		// A zero transition switches screens with no animation.
		overridePendingTransition(0, 0);
		
	}
	
	/**
	 * サービスIntentの生成
	 */
	@Override
	protected final Intent createServiceIntent() {
        final Intent intent = new Intent(this, NetworkSyncService.class);
        // The action "media" tells NetworkSyncService which data set to sync.
        intent.setAction("media");
		return intent;
	}
	
	/**
	 * データロード処理
	 */
	@Override
	protected final void loadData() {
        int mediaType = 0;
        final Intent preferIntent = getIntent();
        if (preferIntent != null) {
        	// A missing extra, or a null Intent, leaves type 0 (tv).
        	mediaType = preferIntent.getIntExtra("media_type", 0);
        }
        
      //メインを置き換え
        final ImageView headerImage=(ImageView) findViewById(R.id.headerImage);
		// Any int outside 0 to 3 falls back to the "tv" query string.
		if (mediaType == 0) {
			mediaType2 = "tv";
		} else if (mediaType == 1) {
			mediaType2 = "radio";
		} else if (mediaType == 2) {
			mediaType2 = "magazine";
		} else if (mediaType == 3) {
			mediaType2 = "internet";
		} else { 
			mediaType2 = "tv";
		}
		headerImage.setBackgroundDrawable(
				getResources().getDrawable(typeIcons[mediaType]));
			getApplication();

			// A sync state of 2 for the chosen type shows the no-data label and skips loading.
			// Any other value starts the loading view. tvSyncState, radioSyncState, magazineSyncState and
			// internetSyncState pair with types 0 to 3.
			if (mediaType == 0) {
				if (AbstractApplicationBase.tvSyncState != 2) {
					prepareView();
				} else {
					TextView empty = (TextView) findViewById(R.id.text_empty);
					empty.setVisibility(View.VISIBLE);
					empty.setText(R.string.nodata);
				}
			} else if (mediaType == 1) {
				if (AbstractApplicationBase.radioSyncState != 2) {
					prepareView();
				} else {
					TextView empty = (TextView) findViewById(R.id.text_empty);
					empty.setVisibility(View.VISIBLE);
					empty.setText(R.string.nodata);
				}
			} else if (mediaType == 2) {
				if (AbstractApplicationBase.magazineSyncState != 2) {
					prepareView();
				} else {
					TextView empty = (TextView) findViewById(R.id.text_empty);
					empty.setVisibility(View.VISIBLE);
					empty.setText(R.string.nodata);
				}
			} else if (mediaType == 3) {
				if (AbstractApplicationBase.internetSyncState != 2) {
					prepareView();
				} else {
					TextView empty = (TextView) findViewById(R.id.text_empty);
					empty.setVisibility(View.VISIBLE);
					empty.setText(R.string.nodata);
				}
			}
		progressBar = (ProgressBar) findViewById(android.R.attr.theme);
	}

	/**
	 * データロード中画面表示処理
	 */
	@Override
	protected final void prepareView() {
		// Shows an indeterminate spinner with the "reading" label while data loads, and resets the
		// list selection to the first row.
		loadingView= (ProgressBar) findViewById(R.id.progress_empty);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setIndeterminate(true);
		TextView empty = (TextView) findViewById(R.id.text_empty);
		empty.setVisibility(View.VISIBLE);
		empty.setText(R.string.reading);
		selection = 0;
	}

    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		loadContent(MenuSection.media, true);
    }
    /**
     * Returns only non-empty tokens, because consecutive delimiters produce no empty token. For
     * example, "a,,b" with "," gives [a, b], and "" gives an empty Vector.
     */
    public static Vector splitTokens(String s, String delim) {
            StringTokenizer st = new StringTokenizer(s, delim);
            Vector v= new Vector();
            while (st.hasMoreTokens()) v.add(st.nextToken());
            return v;
    }
}
