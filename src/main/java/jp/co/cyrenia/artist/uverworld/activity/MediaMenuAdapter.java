/*
 * Binds media menu rows from a cursor into media_row. It alternates backgrounds by position, shows
 * column 1 as the name, and uses column 3 as the icon's image resource id.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;

final class MediaMenuAdapter extends ResourceCursorAdapter {

	public MediaMenuAdapter(MediaMenuActivity activity, Context context, Cursor cursor) {
		super(context, R.layout.media_row, cursor);
		
		this.activity = activity;
	}
	
	final MediaMenuActivity activity;

	/**
	 * Column 3 must hold a drawable resource id, since it is passed to setImageResource.
	 */
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		/* Color divided base cell */
		if (cursor.getPosition() % 2 == 0) {
			view.setBackgroundResource(R.drawable.transparency_list_base);
		} else {
			view.setBackgroundResource(R.drawable.transparency_gray_background);
		}
		
		TextView textview = (TextView)view.findViewById(R.id.mediaName);
		textview.setText(cursor.getString(1));
		((ImageView)view.findViewById(R.id.mediaIconImage)).setImageResource(cursor.getInt(3));
	}
}
