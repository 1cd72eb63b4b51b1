/*
 * Lists the available blogs as a menu. Each entry is an item whose intent carries the blog_index
 * extra, and the items are exposed to BlogListAdapter through an in-memory MatrixCursor instead of
 * a provider query. The items are filled before super.onCreate, and queryCursor reads them.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.cyrenia.artist.uverworld.ArtistResources;
import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractMoreListActivityBase;
import jp.co.cyrenia.lib.activity.MoreListItem;

public class BlogActivity extends AbstractMoreListActivityBase {

    @Override
    protected final int getLayoutId() {
        return R.layout.blog_list;
    }

    @Override
    protected final ListAdapter createAdapter(Cursor cursor) {
        return new BlogListAdapter(this, this, cursor);
    }

    @Override
    protected final Cursor queryCursor() {
        // Each row holds itemId, title and intent in that order. The columns array must have
        // exactly three entries, or addRow throws.
        MatrixCursor cursor = new MatrixCursor(columns);
        for(MoreListItem item : (List<MoreListItem>) items) {
            cursor.addRow(new Object[] {item.itemId, item.title, item.intent});
        }
        return cursor;
    }

    @Override
    protected final void loadData() {
        // The list is built locally, so the empty-text label is hidden right away instead of
        // waiting for a load.
        ImageView headerImageView = (ImageView) findViewById(R.id.headerImage);
        headerImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_blog));
        ((TextView) findViewById(R.id.text_empty)).setVisibility(TextView.GONE);
    }

    @Override
    protected final MenuSection getMenuConfig() {
        return MenuSection.blog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArtistResources.getInstance();
        // Count 3 adds items 0 to 2 with keys like "blog_title_0" and "blog_link_url_0". The
        // number of entries depends only on this count.
        int blogcount = ArtistResources.getBlogAvailableCount(this);
        for(int i = 0; i < blogcount; ++i) {
            addItem(i, "blog_title_" + i, "blog_link_type_" + i, "blog_link_url_" + i);
            ((MoreListItem) items.get(i)).intent.putExtra("blog_index", i);
        }
        // The items are in place before the base onCreate runs.
        super.onCreate(savedInstanceState);
        loadContent(MenuSection.blog, false);
    }
}
