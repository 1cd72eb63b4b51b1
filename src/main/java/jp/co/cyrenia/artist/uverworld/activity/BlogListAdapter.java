/*
 * Binds each blog row from a cursor, alternating row backgrounds and picking an icon drawable by
 * the row's numeric id. Column 0 holds the id and column 1 the blog name.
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

final class BlogListAdapter extends ResourceCursorAdapter
{
	/** Activity のGetter. */
  final BlogActivity activity;
    
    /**
     * コンストラクタ.
     *
     * @param parent BlogActivity Getter。
     * @param context コンテキスト。
     * @param c カーソル。
     */
    public BlogListAdapter(final BlogActivity parent, final Context context, final Cursor c)
    {
        super(context, R.layout.blog_list_row, c);
        this.activity = parent;
    }
    
    @Override
	public final void bindView(final View view, final Context context, final Cursor cursor)
	{
    	// Even positions get the base background and odd ones the gray one, giving striped rows.
    	if (cursor.getPosition() % 2 == 0)
    	{
            view.setBackgroundResource(R.drawable.transparency_list_base);
    	}
    	else
    	{
            view.setBackgroundResource(R.drawable.transparency_gray_background);
    	}
    	
		TextView blogName = (TextView) view.findViewById(R.id.blogName);
		blogName.setText(cursor.getString(1));
		ImageView blogIconImage = (ImageView) view.findViewById(R.id.blogIconImage);
		// The drawable is found by name, e.g. id 3 looks up blog_icon_3 through
		// ArtistResources.getDrawableId; it is set as the image view's background, not its image.
		String name = "blog_icon_" + Integer.toString(cursor.getInt(0));
		blogIconImage.setBackgroundResource(ArtistResources.getDrawableId(name, context));
	}
}
