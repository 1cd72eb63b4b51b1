/*
 * Ends the owning PopinfoActivity by calling finish whenever the view is clicked.
 */
package jp.quavalor.popinfo.sdk;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    final PopinfoActivity activity;

    CloseClickListener(PopinfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }

}
