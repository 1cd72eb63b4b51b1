/*
 * Broadcast receiver bound to a PopinfoActivity. It calls PopinfoActivity.refreshHint for that
 * activity on every intent received, whatever the action.
 */
package jp.quavalor.popinfo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver
{
    final PopinfoActivity activity;

    RefreshReceiver(PopinfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        PopinfoActivity.refreshHint(this.activity);
    }

}
