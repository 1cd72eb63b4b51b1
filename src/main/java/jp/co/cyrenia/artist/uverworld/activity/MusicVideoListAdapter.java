/*
 * Binds music-video rows from a cursor, showing the artist from column 4, the title from column 7
 * and a thumbnail looked up by column 17. A cached thumbnail shows at once; otherwise a spinner
 * and placeholder appear. When the device is online, a ThumbDownloadThread is also started. The
 * activity's clips list, guarded by MusicVideoListActivity.lock, allows only one download per key.
 * After the last pending download, InvalidateThumbsTask redraws the list so each row binds again
 * and rechecks the cache.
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
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.image.ArtistUtils;
import jp.co.cyrenia.lib.image.ImageLoader;
import jp.co.cyrenia.lib.image.NetworkUtils;

public final class MusicVideoListAdapter
    extends ResourceCursorAdapter
{
    final MusicVideoListActivity activity;

    public MusicVideoListAdapter(MusicVideoListActivity musicvideolistactivity, Context context, Cursor cursor)
    {
        super(context, R.layout.musicvideo_item_row, cursor);
        activity = musicvideolistactivity;
    }

    public final void bindView(View view, Context context, Cursor cursor)
    {
        ImageView imageview;
        ProgressBar progressbar;
        ImageView imageview1;
        String s1;
        int i;
        // Column 0 is parsed as an int on every bind, so selectedIndex ends up holding the id of
        // the row bound most recently. A non-numeric value throws NumberFormatException.
        i = Integer.parseInt(cursor.getString(0));
        activity.selectedIndex = i;
        cursor.getString(0xc);
        cursor.getString(0xb);
        cursor.getString(0xc);
        cursor.getString(0xd);
        cursor.getString(0xe);
        // Even positions get the base drawable and odd ones the gray drawable, striping the list.
        if(cursor.getPosition() % 2 == 0)
        {
            view.setBackgroundResource(R.drawable.transparency_list_base);
        } else
        {
            view.setBackgroundResource(R.drawable.transparency_gray_background);
        }
        TextView artistTextView = (TextView)view.findViewById(R.id.artistNameTextView);
        TextView textview = (TextView)view.findViewById(R.id.titleTextView);
        artistTextView.setText(cursor.getString(4));
        textview.setText(cursor.getString(7));
        activity.getString(R.string.disco_streaming_header);
        imageview = (ImageView)view.findViewById(R.id.videoThumb);
        progressbar = (ProgressBar)view.findViewById(R.id.loadingImage);
        imageview1 = (ImageView)view.findViewById(R.id.nowloadingImage);
        // Column 17 is both the cache key looked up here and the URL handed to the downloader.
        String s4 = cursor.getString(0x11);
        i = activity.thumbWidth;
        int height = activity.thumbHeight;
        Bitmap bitmap = ImageLoader.loadCachedBitmap(s4, i, activity.getApplicationContext());
        if(bitmap == null)
        {
            progressbar.setVisibility(View.VISIBLE);
            imageview.setVisibility(View.GONE);
            imageview1.setVisibility(View.VISIBLE);
            if(NetworkUtils.isNetworkAvailable(context))
            {
                // The dedup key is a streaming URL built from column 14, parsed as an int, and
                // column 13. The thread removes this same key from clips when it finishes.
                s1 = ArtistUtils.buildStreamingUrl(Integer.parseInt(cursor.getString(0xe)), cursor.getString(0xd), true, true);
                // 同じサムネイルを重複してダウンロードしないようにする
                synchronized(MusicVideoListActivity.lock)
                {
                    // A key already in clips has a download in flight, so rebinding the row while
                    // it loads starts no second thread.
                    if(!activity.clips.contains(s1))
                    {
                        activity.clips.add(s1);
                        (new ThumbDownloadThread(activity, s1, s4)).start();
                    }
                }
            } else
            {
                // Offline rows show only the now-loading placeholder, with no spinner, and start
                // no download.
                progressbar.setVisibility(View.INVISIBLE);
                imageview.setVisibility(View.INVISIBLE);
                imageview1.setVisibility(View.VISIBLE);
            }
        } else
        {
            imageview.setImageBitmap(bitmap);
            progressbar.setVisibility(View.INVISIBLE);
            imageview.setVisibility(View.VISIBLE);
            imageview1.setVisibility(View.INVISIBLE);
        }
        // While loadState is 0, each bind hides the initial progress and empty text. The footer
        // spinner shows only if loading has not completed.
        if(activity.loadState == 0)
        {
            if(activity.progressBar != null)
            {
                activity.progressBar.setIndeterminate(false);
                activity.progressBar.setVisibility(View.GONE);
                ((TextView)activity.findViewById(R.id.text_empty)).setVisibility(View.GONE);
                // overlayProgress turns on as an indeterminate spinner unless
                // AbstractApplicationBase.isFlagTenth() returns true.
                if(activity.overlayProgress != null && !AbstractApplicationBase.isFlagTenth())
                {
                    activity.overlayProgress.setVisibility(View.VISIBLE);
                    activity.overlayProgress.setIndeterminate(true);
                }
            }
            // Raising loadState above 0 makes this block run for the first bind only.
            activity.loadState++;
        }
        return;
    }

    public final View newView(Context context, Cursor cursor, ViewGroup viewgroup)
    {
        // Inflates the same row layout given to the super constructor, without attaching it to the
        // parent; bindView fills it afterwards.
        return LayoutInflater.from(context).inflate(R.layout.musicvideo_item_row, viewgroup, false);
    }
}
