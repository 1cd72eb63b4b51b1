/*
 * Shows the "more" menu, whose entries are read from string resources when the activity is
 * created. onCreate reads the entry count, skips entries marked for iPhone, and registers the rest
 * through addItem before the base onCreate and loadContent run. queryCursor turns the registered
 * items into MatrixCursor rows for MoreMenuAdapter, and loadData only sets the header and hides
 * the loading label.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Iterator;

import jp.co.cyrenia.artist.uverworld.ArtistResources;
import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractMoreListActivityBase;
import jp.co.cyrenia.lib.activity.MoreListItem;

public class MoreMenuActivity extends AbstractMoreListActivityBase {
    @Override
	protected final int getLayoutId() {
		return R.layout.more_menu;
	}
	
	/**
	 * Adapterの生成
	 */
	@Override
	protected final ListAdapter createAdapter(Cursor cursor) {
        ListAdapter cAdapter = new MoreMenuAdapter(this, this, cursor);
        return cAdapter;
	}
	
	@Override
	protected final Cursor queryCursor() {
		// The row values itemId, title and intent must follow the order of the base class's
		// columns.
		final MatrixCursor cursor=new MatrixCursor(columns);
		
		for (final Iterator it=items.iterator();it.hasNext();) {
			
			final MoreListItem item=(MoreListItem) it.next();
			
			cursor.addRow(new Object[]{item.itemId,item.title,item.intent});
		}
		return cursor;
	}
    
	@Override
	protected final void loadData() {
		// メインを置き換え
		final ImageView headerImage=(ImageView) findViewById(R.id.headerImage);
		headerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_more));
		
		// データロード中ラベル非表示処理
		final TextView empty=(TextView) findViewById(R.id.text_empty);
		// The entries come from resources, so there is no loading state to show.
		empty.setVisibility(View.GONE);
	}

	@Override
	protected final MenuSection getMenuConfig() {
		return MenuSection.more;
	}

    /**
     * 起動初期処理
     */
	@Override 
    protected void onCreate(Bundle savedInstanceState) {
    	// 表示項目の構築
    	final int count = Integer.parseInt(getString(R.string.more_available_count));
    	for (int i=0; i< count; i++) {
    		// iOS用のエントリを無視する
    		final String osType = getString(ArtistResources.getStringId("more_os_type_"+i, this));
    		
    		// Skipped entries still use up their index, so item ids can have gaps. For example, if
    		// entry 1 is "iphone", the ids are 0 and 2.
    		if (osType.equals("iphone")){
    			continue;
    		}
    		// addItem receives resource names built from the index, not the resolved text.
    		addItem(	i,
    					"more_title_" 	+i,
    					"more_link_type_" +i,
    					"more_url_" 	+i
    		);
    	}
    	
    	super.onCreate(savedInstanceState);
		loadContent(MenuSection.more, false);
	}
}
