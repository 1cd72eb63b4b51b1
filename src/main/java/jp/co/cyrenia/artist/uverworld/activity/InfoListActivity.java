/*
 * Info article list, newest first, whose rows open InfoDetailActivity with the row id. When it is
 * started with an "_id" extra, as the home screen does for a chosen article, it opens that article
 * right after loading. After each successful update the footer's new marker is refreshed, and
 * every resume tells the adapter its data changed.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListAdapter;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractInfoListActivityBase;

public class InfoListActivity extends AbstractInfoListActivityBase {
    InfoListAdapter adapter;

    @Override
    protected final Intent createDetailIntent(final long id) {
        Intent intent = new Intent(this, InfoDetailActivity.class);
        intent.putExtra(BaseColumns._ID, id);
        // The scroll position is saved before the detail starts so the list can return to it.
        controller.saveScrollPosition();
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
        return intent;
    }
    
    @Override
    protected final Cursor getCursor() {
        final Cursor cursor = getContentResolver().query(ArtistPlusProvider.infoUri, new String[] { "_id", "kiji_id", "date", "article", "title", "is_read", "is_new", "updated_at", "created_at" }, null, null, "date desc");
        return cursor;
    }
    
    @Override
    protected final ListAdapter createAdapter(final Cursor cursor) {
        // Kept in a field so that onResume can refresh it.
        adapter = new InfoListAdapter(this, this, cursor);
        return adapter;
    }
    
    @Override
    protected final void initViews() {
        ((ImageView) findViewById(R.id.headerImage)).setBackgroundDrawable(getResources().getDrawable(R.drawable.title_info));
    }
    
    @Override
    public final void onSucceeded() {
        super.onSucceeded();
        // The footer marker is refreshed only after the base class has finished its own success
        // handling.
        controller.refreshFooterNew();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is loaded first, so the list exists before any article from the extras is
        // opened.
        loadContent(MenuSection.info, false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // BaseColumns._ID and MediaStore.MediaColumns._ID are both "_id", so the key the home
            // screen sets matches the key checked here.
            if (extras.containsKey(MediaStore.MediaColumns._ID)) {
                createDetailIntent(extras.getLong(MediaStore.MediaColumns._ID));
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Stays null until createAdapter has run.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
