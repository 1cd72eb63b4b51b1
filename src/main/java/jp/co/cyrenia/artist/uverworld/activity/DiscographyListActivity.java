/*
 * Lists discs either as rows or as a thumbnail grid, filtered by release type through four toggle
 * buttons. queryCursor maps a filter position to a provider query sorted by newest release, and
 * the list and grid adapters are built from such cursors. Opening a disc stores its id and the
 * current sort mode on the application object rather than in the intent, then starts
 * DiscographyDetailActivity. Switching views runs a 3D rotation on the container, and the
 * rotation's listener is given the target position.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import java.util.ArrayList;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.activity.AbstractDicographyListActivityBase;
import jp.co.cyrenia.lib.image.Rotate3dAnimation;
import jp.co.cyrenia.lib.service.NetworkSyncService;

public class DiscographyListActivity extends AbstractDicographyListActivityBase {
    static final Object listLock = new Object();
    static final Object gridLock = new Object();
    /**
     * Ratio of screen density to 1.5, used to size thumbnails; see onCreate for the numbers.
     */
    private float scale;
    int thumbWidth;
    int thumbHeight;
    LinearLayout mediaList;
    ViewGroup container2;
    LinearLayout mediaThumb;
    private float density;
    Handler topHandler = new Handler();
    Handler bottomHandler = new Handler();
    int pendingPosition = 0;
    final ArrayList selectedItems = new ArrayList();
    final ArrayList allItems = new ArrayList();

    
    @Override
    protected final void initViews() {
        ((ImageView) findViewById(R.id.headerImage)).setBackgroundDrawable(getResources().getDrawable(R.drawable.title_disco));
        // The list spinner is shown only while pageOffset is 0, and the grid spinner only while
        // count is 0; both spin indeterminately.
        if (0 == pageOffset) {
            listProgress = (ProgressBar) findViewById(R.id.progress_empty);
            listProgress.setVisibility(View.VISIBLE);
            listProgress.setIndeterminate(true);
        }
        if (0 == count) {
            gridProgress = (ProgressBar) findViewById(R.id.progress_empty_grid);
            gridProgress.setVisibility(View.VISIBLE);
            gridProgress.setIndeterminate(true);
        }

        firstToggle = (ToggleButton) findViewById(R.id.disc_btn_all);
        secondToggle = (ToggleButton) findViewById(R.id.disc_btn_single);
        thirdToggle = (ToggleButton) findViewById(R.id.disc_btn_album);
        fourthToggle = (ToggleButton) findViewById(R.id.disc_btn_video);
        mediaList = (LinearLayout) findViewById(R.id.media_list);
        container2 = (ViewGroup) findViewById(R.id.container);
        mediaThumb = (LinearLayout) findViewById(R.id.media_thumb);
        // Keeps the drawing cache during animations so the rotation in applyPosition can redraw
        // from it.
        container2.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        headerImage = (ImageView) findViewById(R.id.view_change);
        headerImage.setImageResource(R.drawable.disco_tothumb);
        listView = getListView();
        container = (LinearLayout) findViewById(R.id.discListThumb);
        gridView = (GridView) findViewById(R.id.grid_list);
        // Grid taps go to DiscographyItemClickListener, which receives this activity.
        gridView.setOnItemClickListener(new DiscographyItemClickListener(this));
    }

    @Override
    protected final Cursor queryCursor(final int position) {
        Cursor cursor = null;
        // Every case uses the same six columns and newest-first order. Positions 1 and any
        // unlisted value (for example 0 or 5) return all discs, 2 returns singles, 3 returns album
        // or SA-CD, and 4 returns DVD, VHS, UMD or BD.
        switch (position) {
            case 1:
                cursor = getContentResolver().query(ArtistPlusProvider.discographyUri, new String[] { "_id","title_ja","local_jacket","jacket","kubun","release" }, null, null, "release desc");
                break;
            case 2:
                cursor = getContentResolver().query(ArtistPlusProvider.discographyUri, new String[] { "_id","title_ja","local_jacket","jacket","kubun","release" }, "kubun=?", new String[] { "single" }, "release desc");
                break;
            case 3:
                cursor = getContentResolver().query(ArtistPlusProvider.discographyUri, new String[] { "_id","title_ja","local_jacket","jacket","kubun","release" }, "kubun=? or kubun=?", new String[] { "album", "SA-CD" }, "release desc");
                break;
            case 4:
                cursor = getContentResolver().query(ArtistPlusProvider.discographyUri, new String[] { "_id","title_ja","local_jacket","jacket","kubun","release" }, "kubun=? or kubun=? or kubun=? or kubun=?", new String[] { "DVD","VHS","UMD","BD" }, "release desc");
                break;
            default:
                cursor = getContentResolver().query(ArtistPlusProvider.discographyUri, new String[] { "_id","title_ja","local_jacket","jacket","kubun","release" }, null, null, "release desc");
                break;
        }
        return cursor;
    }

    @Override
    protected final Intent openItem(final long discId) {
        // The intent carries no extras, so the disc id and sort mode reach the detail screen only
        // through the application object.
        AbstractApplicationBase menuApplication = (AbstractApplicationBase) getApplication();
        menuApplication.setLastUpdate(discId);
        menuApplication.setSortMode(getMode());
        final Intent intent = new Intent(this, DiscographyDetailActivity.class);
        // Request code 0, and overridePendingTransition(0, 0) turns off the switch animation.
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
        // The scroll position is saved after the start so the list can return to it.
        controller.saveScrollPosition();
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        density = getBaseContext().getResources().getDisplayMetrics().density;
        // For a density of 2.0, scale is 1.333 and each thumbnail side is (int) 120.0 = 120 px.
        // For a density of 1.5, scale is 1 and the side is 90 px.
        scale = density / 1.5F;
        thumbWidth = (int) (scale * 90);
        thumbHeight = (int) (scale * 90);
        // List screens in this package pass false here.
        loadContent(MenuSection.discography, false);
    }
    
    @Override
    protected final Intent createServiceIntent() {
        final Intent intent = new Intent(this, NetworkSyncService.class);
        // The action string is all that tells this sync request apart; the live list sends "live"
        // to the same service.
        intent.setAction("artist");
        return intent;
    }
    
    @Override
    protected final ListAdapter createListAdapter(final Cursor cursor) {
        return new DiscographyListAdapter(this, this, cursor);
    }
    
    @Override
    protected final ListAdapter createGridAdapter(final Cursor cursor) {
        return new DiscographyThumbAdapter(this, this, cursor);
    }
    
    @Override
    protected final void applyPosition(final int position, float start, float end) {
		// The pivot is the container's centre, read when the animation starts; before layout the
		// width and height are 0, so the pivot would be 0,0.
		final float centerX = container2.getWidth() / 2.0f;
		final float centerY = container2.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(start,end,centerX, centerY,true);
		// Runs for 500 ms with a speed-up curve, and setFillAfter keeps the end angle once it
		// finishes.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DiscographyAnimationListener(this, position));
		container2.startAnimation(rotation);
    }
}
