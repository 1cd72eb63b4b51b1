/*
 * Confirm button of the quit dialog. It stores applifinish as 0 when shown from the home tab and 1
 * otherwise, then finishes the activity with no transition animation.
 * NavigationFooter.checkAppliFinish reads this flag, so further screens finish in turn.
 */
package jp.co.cyrenia.lib.activity;

import android.content.DialogInterface;

import jp.co.cyrenia.lib.MenuSection;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final NavigationFooter owner;

    FinishClickListener(NavigationFooter footer) {
        owner = footer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int clicker) {
        int appliFinish;
        if (owner.tab == MenuSection.home) {
            appliFinish = 0;
        } else {
            appliFinish = 1;
        }

        owner.finishEditor = owner.finishPrefs.edit();
        owner.finishEditor.putInt("applifinish", appliFinish);
        owner.finishEditor.commit();
        owner.activity.finish();
        owner.activity.overridePendingTransition(0, 0);
    }
}
