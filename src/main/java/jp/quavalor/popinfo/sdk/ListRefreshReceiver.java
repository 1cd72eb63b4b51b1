/*
 * Broadcast receiver tied to one PopinfoList. Every received intent, whatever its action or
 * extras, calls PopinfoManager.fetchInfoIfNeeded for that list.
 */
package jp.quavalor.popinfo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ListRefreshReceiver extends BroadcastReceiver
{
    final PopinfoList list;

    ListRefreshReceiver(PopinfoList list)
    {
        this.list = list;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        PopinfoManager.fetchInfoIfNeeded(this.list);
    }

}
