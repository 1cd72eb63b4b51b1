/*
 * Applies filter 1 to the discography list on click. It updates the tab buttons, queries a cursor
 * for that filter, hands it to the activity to manage, and installs a new list adapter built on
 * it.
 */
package jp.co.cyrenia.lib.activity;

import android.database.Cursor;
import android.view.View;

/**
 * フィルタ処理。<br>
 */
final class FirstTabClickListener implements View.OnClickListener {
    final AbstractDicographyListActivityBase activity;

    /**
     * コンストラクタ
     * @param activity
     */
    FirstTabClickListener(final AbstractDicographyListActivityBase activity) {
        this.activity = activity;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        activity.updateButtons(1);
        final Cursor cr = activity.queryCursor(1);
        // Managed by the activity so its lifecycle follows the screen; the adapter on the next
        // line reads from this same cursor.
        activity.startManagingCursor(cr);
        activity.setListAdapter(activity.createListAdapter(cr));
    }
}
