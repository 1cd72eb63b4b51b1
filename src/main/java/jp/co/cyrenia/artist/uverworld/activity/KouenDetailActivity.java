/*
 * Detail screen started from the live list with a tour id extra. The base class reads its record
 * through kouenUri, while this class supplies the rows of label and value pairs from
 * kouenDetailUri through KouenDetailAdapter, plus a header note view.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractKouenDetail;

public class KouenDetailActivity extends AbstractKouenDetail {
	AbstractApplicationBase application;

	@Override
	protected final Cursor queryList() {
		// No selection or sort order is passed, so the provider's contents for kouenDetailUri
		// decide which rows appear.
		return getContentResolver().query(ArtistPlusProvider.kouenDetailUri, new String[] { MediaStore.MediaColumns._ID, "view_label", "view_data" }, null, null, null);
	}
		
	@Override
    protected final ListAdapter createAdapter(final Cursor cursor) {
		return new KouenDetailAdapter(this, this, cursor);
	}
    
	@Override
	protected final Uri getProviderUri() {
		return ArtistPlusProvider.kouenUri;
	}

	@Override
	protected final void initViews() {
		noteView = (TextView) findViewById(R.id.headerText);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is stored before loadContent runs.
        application = (AbstractApplicationBase) this.getApplication();
        loadContent(MenuSection.live, true);
    }
}
