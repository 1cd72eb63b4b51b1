/*
 * Binds discography list rows from a cursor: the title from column 1, release text from column 5,
 * and a jacket thumbnail read from the cached file named in column 2. A missing thumbnail starts
 * at most one ImageDownloader per remote URL from column 3, tracked in the activity's
 * selectedItems under listLock, while the row shows loading views. The first bind also hides the
 * list's loading spinner and empty text.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.image.ImageLoader;
import jp.co.cyrenia.lib.image.NetworkUtils;

public final class DiscographyListAdapter extends CursorAdapter
{
	/** Activity のGetter. */
  final DiscographyListActivity activity;

  /**
   * コンストラクタ.
   *
   * @param parent DiscographyListActivity Getter。
   * @param context コンテキスト。
   * @param cursor カーソル。
   */
  public DiscographyListAdapter(final DiscographyListActivity parent, final Context context, final Cursor cursor) {
      super(context, cursor);
      this.activity = parent;
  }


    @Override
    public final View newView(final Context context, final Cursor cursor, final ViewGroup parent)
    {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(R.layout.discography_item_row, parent, false);

        return v;
    }

    
    @Override
    public final void bindView(final View view, final Context context, final Cursor cursor)
    {
    	// Even positions use the base background, odd ones the gray one.
    	if (cursor.getPosition() % 2 == 0)
    	{
            view.setBackgroundResource(R.drawable.transparency_list_base);    		
    	}
    	else
    	{
            view.setBackgroundResource(R.drawable.transparency_gray_background);
    	}
    	
      ImageView jacketImage = (ImageView) view.findViewById(R.id.jacketImage);
      TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
      ProgressBar loadingImage = (ProgressBar) view.findViewById(R.id.loadingImage);
      ImageView nowloadingImage = (ImageView) view.findViewById(R.id.nowloadingImage);

      titleTextView.setText(cursor.getString(1));

      TextView releaseTextView = (TextView) view.findViewById(R.id.releaseText);
      releaseTextView.setText(cursor.getString(5));

      String localUrl = cursor.getString(2);
      int width = this.activity.thumbWidth;
      int height = this.activity.thumbHeight;
      // The cache is read at the activity's thumbnail width; null means no cached image yet.
      Bitmap bitmap = ImageLoader.loadCachedBitmap(localUrl, width, this.activity.getApplicationContext());
      if (bitmap == null) {
        loadingImage.setVisibility(View.VISIBLE);
        jacketImage.setVisibility(View.GONE);
        nowloadingImage.setVisibility(View.VISIBLE);
        // Downloads start only with a network; offline, the row keeps the now-loading image with
        // the spinner hidden.
        if (NetworkUtils.isNetworkAvailable(context)) {
          String remoteUrl = cursor.getString(3);
          // The contains check and add happen together under the shared lock, so repeated binds of
          // a row while its image downloads start only one ImageDownloader.
          synchronized (DiscographyListActivity.listLock) {
            if (!this.activity.selectedItems.contains(remoteUrl)) {
              this.activity.selectedItems.add(remoteUrl);
              ImageDownloader imageDownloader = new ImageDownloader(this.activity, remoteUrl, localUrl);
              imageDownloader.start();
            }
          }
        }
        else {
          loadingImage.setVisibility(View.INVISIBLE);
          jacketImage.setVisibility(View.INVISIBLE);
          nowloadingImage.setVisibility(View.VISIBLE);
        }
      } else {
        jacketImage.setImageBitmap(bitmap);
        loadingImage.setVisibility(View.INVISIBLE);
        jacketImage.setVisibility(View.VISIBLE);
        nowloadingImage.setVisibility(View.INVISIBLE);
      }

			// pageOffset 0 marks the first bind; incrementing it makes this block run once, and it
			// is incremented even when listProgress is null.
			if((this.activity.pageOffset==0)){
				if (this.activity.listProgress != null) {
					this.activity.listProgress.setIndeterminate(false);
					this.activity.listProgress.setVisibility(View.GONE);
					this.activity.emptyGridText = (TextView) this.activity.findViewById(R.id.text_empty);
					this.activity.emptyGridText.setVisibility(View.INVISIBLE);
				}
				this.activity.pageOffset++;
			}		
    }
}
