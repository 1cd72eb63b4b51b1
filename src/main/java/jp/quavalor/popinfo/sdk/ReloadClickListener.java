/*
 * Calls sendResult on the owning PopinfoActivity whenever the view is clicked.
 */
package jp.quavalor.popinfo.sdk;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener
{
    final PopinfoActivity activity;

    ReloadClickListener(PopinfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.sendResult();
    }

}
