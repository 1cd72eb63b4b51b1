/*
 * Routes three broadcasts into the SDK. A synchronize request is forwarded unchanged to
 * PopinfoService. A finished boot clears stored alarm times and restarts the daily and
 * completion-check schedules. A Wi-Fi scan result becomes an SDK action handled by the service.
 */
package jp.quavalor.popinfo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public final class PopinfoReceiver extends BroadcastReceiver {
	@Override
    public final void onReceive(Context con, Intent intent) {
		if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.SYNCHRONIZE")) {
			intent.setClass(con, PopinfoService.class);
			con.startService(intent);
		} else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			// Discards times saved before the reboot. The Wi-Fi list time, for one, is kept in
			// elapsed-realtime terms, and that clock restarts at zero on boot.
			PreferenceStore.setLocationAlarmTime(con, 0L);
			PreferenceStore.setLocationRequestTime(con, 0L);
			PreferenceStore.setGetInfoAlarmTime(con, 0L);
			PreferenceStore.setWifiListAlarmTime(con, 0L);
			DefaultSettings.sendIntentAction(con, "jp.quavalor.popinfo.sdk.intent.DAILY_ALARM");
			DefaultSettings.scheduleDailyAlarm(con);
			// The completion check fires one minute (60 * 1000 ms) after boot.
			DefaultSettings.scheduleAlarm(con, "jp.quavalor.popinfo.sdk.intent.COMPLETE_CHECK", SystemClock.elapsedRealtime() + 60 * 1000L);
		} else if (intent.getAction().equals("android.net.wifi.SCAN_RESULTS")) {
			DefaultSettings.sendIntentAction(con, "jp.quavalor.popinfo.sdk.intent.WIFI_SCAN_RESULT");
		}
	}
}
