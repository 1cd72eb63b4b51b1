/*
 * Negative button of the footer's quit dialog. It only cancels the dialog and never uses its
 * owner.
 */
package jp.co.cyrenia.lib.activity;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final NavigationFooter owner;

    CancelClickListener(NavigationFooter footer) {
        owner = footer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int clicker) {
        dialog.cancel();
    }
}
