/*
 * Info article detail screen: it gives the base class the info provider URI, binds the header
 * image, navigation buttons, two text views and the web view, then loads the info section as a
 * detail screen.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractInfoDetail;

public class InfoDetailActivity extends AbstractInfoDetail {

	@Override
	protected final Uri getDataUri() {
		return ArtistPlusProvider.infoUri;
	}
	
	@Override
	protected final void initViews() {
	    prevButton = (ImageButton) findViewById(R.id.header_previousbutton);
	    nextButton = (ImageButton) findViewById(R.id.header_nextbutton);
	}
    
	@Override
	protected final void initWebView() {
		// Field names and ids differ: titleView is bound to R.id.date and bodyView to R.id.title.
		titleView = (TextView) this.findViewById(R.id.date);
		bodyView = (TextView) this.findViewById(R.id.title);
		webView = (WebView) this.findViewById(R.id.detail);
	}
	
	@Override
	protected final void bindViews() {
	    ((ImageView) findViewById(R.id.headerImage)).setBackgroundDrawable(getResources().getDrawable(R.drawable.title_info));
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		loadContent(MenuSection.info, true);
    }
}
