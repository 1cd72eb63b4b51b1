/*
 * Supplies a disc detail screen to the shared base class: it binds the header, text, jacket image
 * and button views, adds a footer holding the description, and loads the tracks of a disc from the
 * provider in track order. Choosing a track opens ArtistPlusMediaPlayerActivity with that clip and
 * the jacket path. Choosing the download button builds a chooser dialog once and shows it.
 * pageState is set to 1 when the player is launched and back to 2 when Back is pressed or the
 * window regains focus.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractDiscographyDetailBase;
import jp.co.cyrenia.lib.data.Clip;
import jp.co.cyrenia.lib.provider.ClipColumns;

public class DiscographyDetailActivity extends AbstractDiscographyDetailBase {
    /**
     * Built on the first download request and then kept, so while it is non-null a later request
     * shows nothing; the cancel listener receives this activity.
     */
    Dialog downloadDialog = null;
    
    @Override
    protected final DiscographyDetailAdapter createAdapter(final Cursor cursor) {
        // The adapter receives this activity twice, as its context and as its callback target.
        return new DiscographyDetailAdapter(this, cursor, this);
    }
    
    @Override
    protected final void initViews() {
        ((ImageView) findViewById(R.id.headerImage)).setBackgroundDrawable(getResources().getDrawable(R.drawable.title_disco));
    }
    
    @Override
    protected final void loadData() {
        // Field names and layout ids differ (artistText is bound to releaseText, releaseText to
        // diskhinbanText, infoText to disckubun), so keep these pairs when the layout changes.
        titleText = (TextView) findViewById(R.id.titleText);
        artistText = (TextView) findViewById(R.id.releaseText);
        priceText = (TextView) findViewById(R.id.priceText);
        catalogText = (TextView) findViewById(R.id.hinbanText);
        releaseText = (TextView) findViewById(R.id.diskhinbanText);
        releaseLabel = (TextView) findViewById(R.id.fromtoText);
        infoText = (TextView) findViewById(R.id.disckubun);
        coverImage = (ImageView) findViewById(R.id.jacketImage);
        placeholderImage = (ImageView) findViewById(R.id.loadingImage);
        videoButton = (Button) findViewById(R.id.onlineshopButton);
        playButton = (Button) findViewById(R.id.allbuyButton);
    }
    
    @Override
    protected final void bindControls() {
        LayoutInflater vi = LayoutInflater.from(this);
        // Inflated with no parent so that addFooterView can attach it; descriptionText is looked
        // up inside this footer, so it is only valid after this step.
        headerView = vi.inflate(R.layout.discography_footer, null, false);
        getExpandableListView().addFooterView(headerView);
        descriptionText = ((TextView) headerView.findViewById(R.id.detail1));
    }
    
    @Override
    protected final Uri getClipUri() {
        return ArtistPlusProvider.discographyUri;
    }
    
    @Override
    protected final Uri getDiscUri() {
        return ArtistPlusProvider.clipUri;
    }
    
    @Override
    protected final Uri getContentUri() {
        return ArtistPlusProvider.discUri;
    }
    
    @Override
    protected final String getHinbanKey() {
        return getString(R.string.discography_xml);
    }
    
    @Override
    protected final void onClipSelected(final String shopUri, Clip clip) {
        // Marks the player as launched; onWindowFocusChanged resets it to 2 once this screen has
        // focus again.
        pageState=1;
        final Intent intent = new Intent(this, ArtistPlusMediaPlayerActivity.class);
        intent.putExtra("mediaObject", clip);
        intent.putExtra("imagePath", discography.jacketPath);
        intent.setType(shopUri);
        // FLAG_ACTIVITY_NEW_TASK starts the player in a new task rather than on top of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    @Override
    protected final void onVideoSelected(final String shopUri, final String discHinban) {
        if (null == downloadDialog) {
            final ArrayAdapter<String> downloadAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
            final String moraTitle = getString(R.string.link_mora_title);
            final String recoTitle = getString(R.string.link_reco_title);
            final String dmarketTitle = getString(R.string.link_dmarket_title);
            // A row is added only for a non-empty value: with shopUri "x" and discHinban "" the
            // list holds just the first title; with both empty the dialog shows only its title.
            if (null != shopUri && !"".equals(shopUri)) {
                downloadAdapter.add(moraTitle);
            }
            if (null != discHinban && !"".equals(discHinban)) {
                downloadAdapter.add(recoTitle);
            }
            // The listener receives the adapter together with each title and the value it belongs
            // to, and the dialog is shown as soon as it is created.
            downloadDialog = new AlertDialog.Builder(this).setTitle("ダウンロード").setAdapter(downloadAdapter, new DiscographyDetailOptionListener(this, downloadAdapter, moraTitle, this, shopUri, recoTitle, discHinban, dmarketTitle)).setOnCancelListener(new DiscographyDetailCancelListener(this)).create();
            downloadDialog.show();
        }
    }
    
    @Override
    protected final Cursor queryClipsFor(final Cursor cursor) {
        // A null cursor yields null instead of a query.
        if (null == cursor) {
            return null;
        }
        // Columns are read by position, index 3 for the catalog number and index 2 for the disc
        // number, so this depends on the column order of the cursor passed in.
        String discHinban = cursor.getString(3);
        String discNo = cursor.getString(2);
        // Both values are bound to the ? placeholders, and the tracks come back sorted by
        // track_no.
        return getContentResolver().query(ArtistPlusProvider.clipUri, ClipColumns.columns, "disc_hinban=? AND disc_no=?", new String[] { discHinban, discNo }, "track_no");
    }
    
    @Override
    protected final void setupListeners() {
        prevButton = (ImageButton) findViewById(R.id.header_previousbutton);
        nextButton = (ImageButton) findViewById(R.id.header_nextbutton);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Detail screens in this package pass true here, while the list screens pass false.
        loadContent(MenuSection.discography, true);
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    	// Only Back changes pageState; the key is still passed on to the default handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		pageState=2;
    	}
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus leaves pageState as it is.
        if(hasFocus){
        	pageState=2;
        }
    }
}
