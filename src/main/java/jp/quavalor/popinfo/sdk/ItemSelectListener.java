/*
 * Maps a dialog list selection to its string by indexing items with which, then passes it to
 * PopinfoActivity.onHintSelected. items must be in the same order as the dialog's list.
 */
package jp.quavalor.popinfo.sdk;

import android.content.DialogInterface;

final class ItemSelectListener implements DialogInterface.OnClickListener
{
    final PopinfoActivity activity;
    private final String[] items;

    ItemSelectListener(PopinfoActivity activity, String[] items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PopinfoActivity.onHintSelected(this.activity, this.items[which]);
    }

}
