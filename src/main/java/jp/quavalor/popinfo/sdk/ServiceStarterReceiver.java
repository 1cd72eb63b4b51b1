/*
 * Redirects each received broadcast intent, keeping its action and extras, to PopinfoService
 * through startService, then reports RESULT_OK as the broadcast result.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceStarterReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        intent.setClass(context, PopinfoService.class);
        context.startService(intent);
        this.setResult(Activity.RESULT_OK, null, null);
    }

}
