/*
 * Binds the rows of TwitterActivity's list from a cursor: column 1 gives the displayed name and
 * column 0 a numeric id that selects the icon drawable. Rows alternate between the base and gray
 * backgrounds by position.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.ArtistResources;
import jp.co.cyrenia.artist.uverworld.R;

final class TwitterUserAdapter extends ResourceCursorAdapter
{
	/** Activity のGetter. */
  final TwitterActivity activity;
    
    /**
     * コンストラクタ.
     *
     * @param parent TwitterActivity Getter。
     * @param context コンテキスト。
     * @param c カーソル。
     */
    public TwitterUserAdapter(final TwitterActivity parent, final Context context, final Cursor c)
    {
        super(context, R.layout.twitterbase_row, c);
        this.activity = parent;
    }
    
    @Override
	public final void bindView(final View view, final Context context, final Cursor cursor)
	{
    	if (cursor.getPosition() % 2 == 0)
    	{
            view.setBackgroundResource(R.drawable.transparency_list_base);    		
    	}
    	else
    	{
            view.setBackgroundResource(R.drawable.transparency_gray_background);
    	}
    	
		TextView twittName = (TextView) view.findViewById(R.id.twittName);
		twittName.setText(cursor.getString(1));
		ImageView twittIconImage = (ImageView) view.findViewById(R.id.twittIconImage);
		// The drawable is looked up by name, e.g. id 2 gives twitt_icon_2, through
		// ArtistResources.getDrawableId, and set as the image itself rather than the background.
		String name = "twitt_icon_" + Integer.toString(cursor.getInt(0));
		twittIconImage.setImageResource(ArtistResources.getDrawableId(name, context));
	}
}
