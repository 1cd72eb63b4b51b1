package jp.quavalor.popinfo.sdk;

import android.view.View;

final class ActionClickListener implements View.OnClickListener
{
    final PopinfoActivity activity;

    ActionClickListener(PopinfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Hands the click to PopinfoActivity.showHintDialog for the owning activity.
        PopinfoActivity.showHintDialog(this.activity);
    }

}
