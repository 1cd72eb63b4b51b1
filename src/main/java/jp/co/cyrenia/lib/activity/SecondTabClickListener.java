/*
 * Applies filter 2 to the discography list on click. It marks tab 2 in the buttons, queries the
 * matching cursor, lets the activity manage it, and replaces the list adapter with one built on
 * it.
 */
package jp.co.cyrenia.lib.activity;

import android.database.Cursor;
import android.view.View;

/**
 * フィルタ処理。リスナー。<br>
 */
final class SecondTabClickListener implements View.OnClickListener {
    final AbstractDicographyListActivityBase activity;

    /**
     * コンストラクタ
     * @param activity AbstractDicographyListActivityBase
     */
    SecondTabClickListener(final AbstractDicographyListActivityBase activity) {
        this.activity = activity;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        activity.updateButtons(2);
        final Cursor cr = activity.queryCursor(2);
        // Cursor lifecycle is left to the activity; the new adapter below is backed by this
        // cursor.
        activity.startManagingCursor(cr);
        activity.setListAdapter(activity.createListAdapter(cr));
    }
}
