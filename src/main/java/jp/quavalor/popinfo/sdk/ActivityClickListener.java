/*
 * Forwards every click on its view to DefaultSettings.handleClick, passing the PopinfoActivity
 * given at construction.
 */
package jp.quavalor.popinfo.sdk;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener
{
    final PopinfoActivity activity;

    ActivityClickListener(PopinfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        DefaultSettings.handleClick(this.activity);
    }

}
