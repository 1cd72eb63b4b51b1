/*
 * Shows a fixed menu of the four media types. onCreate builds one MediaMenuState per type into
 * items before the base onCreate runs. queryCursor copies the items into an in-memory MatrixCursor
 * for MediaMenuAdapter. A click matches the row id against each item's mediaKey and opens
 * MediaListActivity with that key as the int "media_type" extra.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractMediamenuActivityBase;
import jp.co.cyrenia.lib.activity.NavigationFooter;

public class MediaMenuActivity extends AbstractMediamenuActivityBase {
	
	/**
	 * The column order must match the value order in queryCursor's addRow.
	 */
	private static final String[] columnNames = new String[] { "_id",     "title",    "intent", "icon_image"  };
	
	/**
	 * This is filled in onCreate before super.onCreate and loadContent, so it is complete before
	 * any cursor is built from it.
	 */
	private final List items = new ArrayList();
	private int selectedIndex=0;

	@Override
	protected final Cursor queryCursor() {
		
		// MatrixCursor holds the rows in memory, so this menu needs no provider query and no sync.
		final MatrixCursor cursor=new MatrixCursor(columnNames);
		
		for (final Iterator it=items.iterator();it.hasNext();) {
			
			final MediaMenuState item=(MediaMenuState) it.next();
			
			// mediaKey doubles as _id, which onItemSelected compares with the clicked row id.
			// iconId, a drawable id, fills the icon_image column.
			cursor.addRow(new Object[]{item.mediaKey,item.label,item.launchIntent,item.iconId});
		}
		return cursor;
	}

	@Override
	protected final ListAdapter createAdapter(Cursor cursor) {
		final ListAdapter adapter = new MediaMenuAdapter(this, this, cursor);
		return adapter;
	}

	@Override
	protected final void onItemSelected(long id) {
		for (final Iterator it=items.iterator();it.hasNext();) {
			final MediaMenuState item=(MediaMenuState) it.next();
			// Keys are 0 to 3, so the extra put below always equals mediaKey. A fresh Intent is
			// built here rather than reusing item.launchIntent, so this one carries no NEW_TASK
			// flag.
			if (id == item.mediaKey) {
				final Intent intent = new Intent(this,MediaListActivity.class);
		        if (item.mediaKey == 0) {
					intent.putExtra("media_type", 0);
				} else if (item.mediaKey == 1) {
					intent.putExtra("media_type", 1);
				} else if (item.mediaKey == 2) {
					intent.putExtra("media_type", 2);
		        } else if (item.mediaKey == 3) {
					intent.putExtra("media_type", 3);
		        }
		        // The menu scroll position is saved before MediaListActivity is started for a
		        // result.
		        controller.saveScrollPosition();
		        final NavigationFooter footer = controller;
		        startActivityForResult(intent,0);
		        overridePendingTransition(0, 0);
			}
		}
	}
	
	@Override
	protected final void prepareView() {
		// メインを置き換え
		final ImageView headerImage=(ImageView) findViewById(R.id.headerImage);
		headerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_media));
		
		// フッタスクロールの設定
		final HorizontalScrollView footerScrollView=(HorizontalScrollView) findViewById(R.id.footerScrollView); 
		// The footer scroll view gets a touch listener that is tied to this activity.
		footerScrollView.setOnTouchListener(new MediaMenuTouchListener(this));
		
		
		
		// データロード中ラベルの非表示処理
		final TextView empty=(TextView) findViewById(R.id.text_empty);
		// The menu is static, so the loading label is hidden at once.
		empty.setVisibility(View.GONE);
	}

    /**
     * 起動初期処理
     */
	@Override 
    protected void onCreate(Bundle savedInstanceState) {
        // 表示対象の構築
        final MediaMenuState media0=new MediaMenuState(this);
        // Each mediaKey from 0 to 3 serves as the row _id and as the media_type int that
        // MediaListActivity.loadData maps to a type string.
        media0.mediaKey=0;
        media0.label=getString(R.string.media_tv);
        media0.iconId=R.drawable.media_tv;
        final Intent tv=new Intent(this,MediaListActivity.class);
        tv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tv.putExtra("media_type", 0);
        media0.launchIntent=tv;
        items.add(media0);
        final MediaMenuState media1=new MediaMenuState(this);
        media1.mediaKey=1;
        media1.label=getString(R.string.media_radio);
        media1.iconId=R.drawable.media_radio;
        final Intent radio=new Intent(this,MediaListActivity.class);
        radio.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        radio.putExtra("media_type", 1);
        media1.launchIntent=radio;
        items.add(media1);
        final MediaMenuState media2=new MediaMenuState(this);
        media2.mediaKey=2;
        media2.label=getString(R.string.media_magazine);
        media2.iconId=R.drawable.media_magazine;
        final Intent maga=new Intent(this,MediaListActivity.class);
        maga.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        maga.putExtra("media_type", 2);
        media2.launchIntent=maga;
        items.add(media2);
        final MediaMenuState media3=new MediaMenuState(this);
        media3.mediaKey=3;
        media3.label=getString(R.string.media_internet);
        media3.iconId=R.drawable.media_internet;
        final Intent net=new Intent(this,MediaListActivity.class);
        net.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        net.putExtra("media_type", 3);
        media3.launchIntent=net;
        items.add(media3);
        
		// The base onCreate runs only after all four items exist.
		super.onCreate(savedInstanceState);
		loadContent(MenuSection.media, false);
    }
}
