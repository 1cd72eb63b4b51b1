/*
 * Shows one media entry of a single type (tv, radio, magazine or internet) in detail, by filling
 * in the hooks that AbstractMediaDetail calls. onCreate runs the base setup and then loadContent
 * for the media section. bindViews and initViews tie the base class's text fields and
 * previous/next buttons to layout ids. setMediaType picks the header image, and queryCursor
 * supplies the rows of that one type.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractMediaDetail;
import jp.co.cyrenia.lib.provider.MediaColumns;

public class MediaDetailActivity extends AbstractMediaDetail {
	/**
	 * The order is fixed: setMediaType uses index 0 for tv, 1 for radio, 2 for magazine and 3 for
	 * internet.
	 */
	private static final int[] typeIcons = { R.drawable.title_tv,R.drawable.title_radio,R.drawable.title_maga,R.drawable.title_net };
	
    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		
		loadContent(MenuSection.media, true);
    }

	@Override
	protected final void bindViews () {
		// Each base-class view field is bound to the layout id on its own line, so a change to the
		// layout ids must be made here in the same pairs.
		artistView=(TextView) findViewById(R.id.date);
		numberView=(TextView) findViewById(R.id.time_s);
		titleView=(TextView) findViewById(R.id.time_e);
        dateView=(TextView) findViewById(R.id._media);
        genreView=(TextView) findViewById(R.id.program);
        summaryView=(TextView) findViewById(R.id.note);
        linkView = (TextView) findViewById(R.id.link_url);
	}
	
	@Override
	protected final void initViews() {
		prevButton = (ImageButton) findViewById(R.id.header_previousbutton);
		nextButton = (ImageButton) findViewById(R.id.header_nextbutton);
	}
	
	@Override
	protected final void setMediaType(String type) {
		// A null or unrecognised type keeps index 0 and shows the tv header. "tv".equals(null) is
		// simply false, so null does not throw.
		int index = 0;
		final ImageView headerImage = (ImageView) findViewById(R.id.headerImage);
		if ("tv".equals(type)) {
			index = 0;
		} else if ("radio".equals(type)) {
			index = 1;
		} else if ("magazine".equals(type)) {
			index = 2;
		} else if ("internet".equals(type)) {
			index = 3;
		}
		headerImage.setBackgroundDrawable(
				getResources().getDrawable(typeIcons[index]));
	}
	
	@Override
	protected final Cursor queryCursor(String type) {
        // The type is bound to the "type=?" placeholder rather than joined into the SQL. Rows come
        // back in ascending _id order, which the previous/next buttons step through.
        return getContentResolver().query(ArtistPlusProvider.mediaUri, MediaColumns.columns,
        		"type=?", new String[]{type}, "_id asc");
	}
}
