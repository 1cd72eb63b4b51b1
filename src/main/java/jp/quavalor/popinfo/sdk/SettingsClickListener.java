/*
 * Opens the PopinfoSettings activity from the owning PopinfoActivity on click, using an explicit
 * intent with no extras.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener
{
    final PopinfoActivity activity;

    SettingsClickListener(PopinfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(this.activity, PopinfoSettings.class);
        this.activity.startActivity(intent);
    }

}
