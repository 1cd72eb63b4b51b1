/*
 * Supplies the cover-flow gallery with one large image per distinct disc, using parallel lists
 * kept in SongsActivity. populateFromCursor fills those lists from a cursor and starts a
 * CoverDownloadThread for each image not yet cached. getView decodes each image by its URL,
 * falling back to a no-image or now-loading bitmap. When downloads finish, CoverDownloadDoneTask
 * calls notifyDataSetChanged, so getView runs again for every position.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import jp.co.cyrenia.lib.image.ImageLoader;
import jp.co.cyrenia.lib.image.NetworkUtils;

public final class CoverFlowAdapter extends BaseAdapter {
	final SongsActivity activity;
	private Context context;

	public CoverFlowAdapter(SongsActivity songsActivity, Context context) {
		super();
		activity = songsActivity;
		this.context = context;
	}

	// 品番ごとに画像情報をまとめ、キャッシュに無い画像のダウンロードを開始する
	public boolean populateFromCursor(Cursor cursor) {
		cursor.moveToFirst();
		String hinban = "";
		
		// Appends a new entry only when column 1 differs from the previous row's value: rows A1,
		// A1, B2 give two entries. Only adjacent duplicates merge, so rows must come grouped by
		// that column.
		for (int i = 0; i < cursor.getCount(); i++) {
			if(!hinban.equals(cursor.getString(1))){
				String url = cursor.getString(12);
				this.activity.artistNames.add(url);
				this.activity.titles.add(cursor.getString(11));
				this.activity.hinbans.add(cursor.getString(1));
				hinban = cursor.getString(1);
				
				String packageName = cursor.getString(3);
				this.activity.packageNames.add(packageName);
				
			}
			cursor.moveToNext();
		}

		cursor.moveToFirst();

		// Index i picks the image URL and the title of the same disc, because the first loop
		// appended to all lists together.
		for (int i = 0; i < this.activity.artistNames.size(); i++) {
			if (this.activity.artistNames.get(i) != null
					&& !"".equals(this.activity.artistNames.get(i))) {
				String imageKey = (String) this.activity.artistNames.get(i);

				int width = this.activity.smallWidth;
				int height = this.activity.smallHeight;

				Bitmap bitmap = ImageLoader.loadCachedBitmap(imageKey,
						width, activity.getApplicationContext());

				// Downloads only when the cache has no bitmap and a network is available;
				// otherwise getView keeps showing a placeholder.
				if (bitmap == null && NetworkUtils.isNetworkAvailable(context)) {
					String title = (String) this.activity.titles.get(i);
					// Pending downloads are keyed by title, and the check-and-add runs under
					// SongsActivity.lock, so repeated calls start at most one thread per title.
					synchronized (SongsActivity.lock) {

						if (!activity.pendingItems.contains(title)) {
							this.activity.pendingItems.add(title);
							(new CoverDownloadThread(this.activity,
									title,
									(String) this.activity.artistNames.get(i)))
									.start();
							
						}
					}
				}

			}
			// Saving on the last index writes the flag once per call when entries exist; with no
			// entries the loop never runs and nothing is saved.
			if(i == activity.artistNames.size()-1){
				activity.prefs = activity.getSharedPreferences("Preference_coverflowflg", Context.MODE_PRIVATE);
				activity.prefsEditor = activity.prefs.edit();
				activity.prefsEditor.putInt("coverflowflg", 1);
				activity.prefsEditor.commit();
			}
		}
		// Hides the list spinner only when the cursor had rows; with an empty cursor it stays
		// visible.
		if (cursor != null && cursor.getCount() != 0
				&& this.activity.listProgress != null) {
			this.activity.listProgress.setIndeterminate(false);
			this.activity.listProgress.setVisibility(View.GONE);
		}
		return true;
	}

	@Override
	public int getCount() {
		return(this.activity.artistNames.size());
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup group) {
		// Builds a fresh ImageView each call; the recycled view argument is not reused.
		ImageView imageView = new ImageView(context);

		// 画像が見つからない場合
		Bitmap bitmap;
		// A null or empty URL gets the no-image bitmap. A URL whose decode returns null, for
		// example before its download finishes, gets the now-loading bitmap.
		if(this.activity.artistNames.get(i) == null || "".equals(this.activity.artistNames.get(i))){
			bitmap = this.activity.getNoImageBitmap();
		}else{
			bitmap = ImageLoader.decodeSampled(
					(String) this.activity.artistNames.get(i),
					this.activity.largeWidth, this.activity.largeHeight,
					Bitmap.Config.RGB_565,
					new BitmapFactory.Options());
			
			if (bitmap == null) {// 読み込み中の画像
				bitmap = this.activity.getNowLoadingBitmap();
			} 
		}

		imageView.setImageBitmap(bitmap);
		imageView.setLayoutParams(new Gallery.LayoutParams(
				this.activity.largeWidth, this.activity.largeHeight));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		((BitmapDrawable) imageView.getDrawable()).setAntiAlias(true);

		return imageView;
	}

}
