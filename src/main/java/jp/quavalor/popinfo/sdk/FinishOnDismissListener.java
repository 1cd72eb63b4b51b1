/*
 * Dialog button listener that finishes the owning PopinfoActivity only when constructed with
 * finishOnClose true. With false, the click has no effect here.
 */
package jp.quavalor.popinfo.sdk;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnClickListener
{
    final PopinfoActivity activity;
    private final boolean finishOnClose;

    FinishOnDismissListener(PopinfoActivity activity, boolean finishOnClose)
    {
        this.activity = activity;
        this.finishOnClose = finishOnClose;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (this.finishOnClose) {
            this.activity.finish();
        }
    }

}
