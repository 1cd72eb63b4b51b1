/*
 * Lists music video clips from the provider and opens a chosen clip in
 * ArtistPlusMediaPlayerActivity. onCreate derives the thumbnail size from screen density before
 * loadContent. setupViews sets the header and shows the spinner, and the sync service is started
 * with the "musicvideo" action. viewState is set to 1 when a clip is opened, and to 2 on the back
 * key or when the window regains focus.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractMusicVideoListActivityBase;
import jp.co.cyrenia.lib.data.Clip;
import jp.co.cyrenia.lib.provider.MusicVideoColumns;
import jp.co.cyrenia.lib.service.NetworkSyncService;

public class MusicVideoListActivity extends AbstractMusicVideoListActivityBase {

	static final Object lock=new Object();
    ListView listView;

    int thumbWidth;
    int thumbHeight;
    
    private float density;
    private float thumbScale;
    private float screenWidth;
    private float screenHeight;

    Handler handler3 = new Handler();

    int loadState = 0;
    int selectedIndex = -1;
    
	final ArrayList clips=new ArrayList();
	
	/**
	 * Cursorのロード
	 */
	@Override
	protected final Cursor loadCursor() {
        // Every music video row is returned, with no filter, in ascending _id order.
        return getContentResolver().query(ArtistPlusProvider.musicVideoUri, MusicVideoColumns.columns, null, null, "_id asc");
	}
	
	/**
	 * ListAdapterの生成
	 */
	@Override
	protected final ListAdapter createAdapter(Cursor cursor) {
        ListAdapter cAdapter = new MusicVideoListAdapter(this, this, cursor);
        return cAdapter;
	}

	/**
	 * ListItemクリック
	 */
	@Override
	protected final void openClip(String path, Clip clip) {
		// This marks that the player was launched. onKeyDown and onWindowFocusChanged set the
		// value back to 2 once this screen is back in front.
		viewState = 1;
		final Intent intent = new Intent(this, ArtistPlusMediaPlayerActivity.class);
		intent.putExtra("mediaObject", clip);
		// The clip path travels in the Intent's type field, next to the clip object in the
		// "mediaObject" extra.
		intent.setType(path);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * サービスIntentの生成
	 */
	@Override
	protected final Intent createServiceIntent() {
		final Intent intent = new Intent(this, NetworkSyncService.class);
		// The action "musicvideo" tells NetworkSyncService which data set to sync.
		intent.setAction("musicvideo");
		return intent;
	}
	
	/**
	 * 各種View初期化処理
	 */
	@Override
	protected final void setupViews() {
		// メインを置き換え
		final ImageView headerImage=(ImageView) findViewById(R.id.headerImage);
		headerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_musicvideo));
		
		// オーバーレイプログレス
		overlayProgress= (ProgressBar) findViewById(android.R.attr.theme);
		
		// プログレス
		progressBar= (ProgressBar) findViewById(R.id.progress_empty);
		// The spinner is shown as soon as the views are set up, before any data arrives.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setIndeterminate(true);
		
		listView = getListView();	
	}

	/**
	 * 起動初期処理
	 */
    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        // 機種により変更
    	density = getBaseContext().getResources().getDisplayMetrics().density;
        screenWidth = getBaseContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getBaseContext().getResources().getDisplayMetrics().heightPixels;
        // Thumbnails are scaled against a density of 1.5. For example, density 2.0 gives a scale
        // of 1.333 and 50 × 1.333 truncated to 66 px, while density 1.5 gives 50 px.
        thumbScale = density/1.5f;
        
        thumbWidth = (int)(50*thumbScale);
        thumbHeight = (int)(50*thumbScale);

		// This runs after the thumbnail size is set, so the adapter built from the loaded cursor
		// can read thumbWidth and thumbHeight.
		loadContent(MenuSection.musicVideo, false);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
		    viewState=2;
		}
		// The key still goes to the base handler, so the normal back behaviour runs after
		// viewState is updated.
		return super.onKeyDown(keyCode,event);		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if ( hasFocus ) {
		    viewState=2;
	    }
	}
}
