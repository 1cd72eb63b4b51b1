/*
 * Binds each more-menu row from a cursor, using R.layout.more_row and showing column 1 as the
 * row's name.
 */
package jp.co.cyrenia.artist.uverworld.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.R;

final class MoreMenuAdapter extends ResourceCursorAdapter {
    final MoreMenuActivity activity;

    public MoreMenuAdapter(MoreMenuActivity moremenuactivity,
            Context context, Cursor cursor) {
        super(context, R.layout.more_row, cursor);
        activity = moremenuactivity;
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        TextView textview;
        // Backgrounds alternate by cursor position: even rows, such as 0 and 2, get the base
        // drawable and odd rows get the gray one, giving a striped list.
        if (cursor.getPosition() % 2 == 0) {
            view.setBackgroundResource(R.drawable.transparency_list_base);
        } else {
            view.setBackgroundResource(R.drawable.transparency_gray_background);
        }
        textview = (TextView) view.findViewById(R.id.moreName);

        textview.setText(cursor.getString(0x1));
    }
}
