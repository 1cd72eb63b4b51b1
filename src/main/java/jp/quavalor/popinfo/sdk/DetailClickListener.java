/*
 * Click listener bound to one PopinfoActivity. It only delegates to the static openTargetActivity,
 * so changes to what the click does belong there.
 */
package jp.quavalor.popinfo.sdk;

import android.view.View;

final class DetailClickListener implements View.OnClickListener
{
    final PopinfoActivity activity;

    DetailClickListener(PopinfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Shows details through PopinfoActivity.openTargetActivity for the owning activity.
        PopinfoActivity.openTargetActivity(this.activity);
    }

}
