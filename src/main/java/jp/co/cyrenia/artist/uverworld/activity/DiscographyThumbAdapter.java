/*
 * Binds each album row of a cursor to a grid cell and shows its jacket thumbnail. bindView first
 * asks ImageLoader for a cached bitmap at the activity's thumbnail width. If there is none, it
 * shows loading views and, when the network is up, starts a ThumbImageDownloader for that file
 * name. The activity's allItems set, guarded by DiscographyListActivity.gridLock, records
 * downloads in progress so each file name starts only one thread until the downloader removes it
 * and posts a grid redraw that rebinds the cells.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.image.ImageLoader;
import jp.co.cyrenia.lib.image.NetworkUtils;

/**
 * アルバムグリッドのアダプタ
 */
public final class DiscographyThumbAdapter extends ResourceCursorAdapter {

    /**
     * 親画面
     */
    final DiscographyListActivity activity;
    
    /**
     * タイトル列のインデックス
     */
    private int titleIndex;

    /**
     * コンストラクタ
     * @param activity 親画面
     * @param context コンテキスト
     * @param catalog カタログ
     */
    public DiscographyThumbAdapter(final DiscographyListActivity activity, final Context context, final Cursor catalog) {
        // Uses the same row layout that newView inflates.
        super(
            context,
            R.layout.discography_list_row_thumb,
            catalog);
        this.activity = activity;

        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no "title_ja"
        // column, so a wrong cursor fails here at construction.
        titleIndex = catalog.getColumnIndexOrThrow("title_ja");
    }

    @Override
    public void bindView(final View row, final Context context, final Cursor catalog) {
        final ImageView jacketImage = (ImageView) row.findViewById(R.id.jacketImage);
        final ProgressBar loadingImage = (ProgressBar) row.findViewById(R.id.loadingImage);
        final ImageView nowLoading = (ImageView) row.findViewById(R.id.nowloadingImageThumb);

        boolean isAvailable = true;
        
        // Columns are read by position: index 2 holds the image URL and index 3 (below) the file
        // name, so the query's column order must match.
        final String imageUrl = catalog.getString(2);
        final int titleWidth_temp = activity.thumbWidth;
        final int titleHeight_temp = activity.thumbHeight;
        // The cache lookup is keyed by URL and the activity's thumbnail width.
        Bitmap bmp = ImageLoader.loadCachedBitmap(imageUrl, titleWidth_temp, activity.getApplicationContext());
        
        // With no cached bitmap, the cell shows the spinner and the "Now Loading" image until a
        // download finishes and the grid is redrawn.
        if (bmp == null) {
        	loadingImage.setVisibility(View.VISIBLE);
        	jacketImage.setVisibility(View.GONE);
            nowLoading.setVisibility(View.VISIBLE);
        	//（空の白画像＋「Now Loading」）の画面に
        	
            isAvailable = NetworkUtils.isNetworkAvailable(context);
            if (isAvailable) {
        	    final String fileName = catalog.getString(3);
        	    // ファイル名で同期
        	    synchronized (DiscographyListActivity.gridLock) {
        	        // allItems works as an in-flight set, so rebinding a cell while its file loads
        	        // starts no second thread. The check and the add share gridLock with
        	        // ThumbImageDownloader, which removes names under the same lock from its own
        	        // thread.
        	        if (!activity.allItems.contains(fileName)) {//既にリストに含まれているか？
                    //まだ無い。リストに追加しダウンロードを開始する。
        	        activity.allItems.add(fileName);
	                final ThumbImageDownloader thread = new ThumbImageDownloader(activity, fileName, imageUrl);
	                thread.start();
        	        }
        	    }
            } else {
        	    // When offline, only the placeholder stays visible and no download starts; the
        	    // next bind of this cell checks the network again.
        	    loadingImage.setVisibility(View.INVISIBLE);
        	    jacketImage.setVisibility(View.INVISIBLE);
                nowLoading.setVisibility(View.VISIBLE);
            }
        } else {
        	jacketImage.setImageBitmap(bmp);
        	//（実画像）
        	loadingImage.setVisibility(View.INVISIBLE);
        	jacketImage.setVisibility(View.VISIBLE);
            nowLoading.setVisibility(View.INVISIBLE);
        }
        
        // This runs only while activity.count is 0, and the increment below ends that after the
        // first bind, so the grid's progress indicator and empty-grid text are hidden once. The
        // count still increments when gridProgress is null.
        if (activity.count == 0) {
        	if (activity.gridProgress != null) {
	        	activity.gridProgress.setIndeterminate(false);
		        activity.gridProgress.setVisibility(View.GONE);
		        activity.emptyGridText = (TextView) activity.findViewById(R.id.text_empty_grid);
		        activity.emptyGridText.setVisibility(View.INVISIBLE);
        	}
	        activity.count++;
        }
    }
    
    @Override
    public View newView(final Context context, final Cursor catalog, final ViewGroup parent) {
    	
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the AdapterView adds the row itself; parent only supplies
        // layout parameters.
        return inflater.inflate(R.layout.discography_list_row_thumb, parent, false);
    }
}
