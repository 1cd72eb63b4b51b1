/*
 * Handles the outcome of a location fix. A new position is sent to the server and remembered, and
 * the next location alarm is scheduled. A failure reschedules only when the stored alarm time has
 * already passed. Both paths finish by quitting the current thread's looper and releasing the
 * shared wake lock, so they must be called on a thread that has a looper.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

final class LocationAlarmCallback implements LocationCallback
{
	private final boolean quiet;
	final PopinfoService service;

	LocationAlarmCallback(PopinfoService service, boolean quiet)
	{
		this.service = service;
		this.quiet = quiet;
	}

	@Override
	public final void onLocation(Location location, boolean valid)
	{
		if (!valid) return;
		try
		{
			// The position key is latitude and longitude joined by a comma, for example
			// "35.0,139.0"; the next line compares it as exact text with the last position sent.
			final String pair = "" + (location.getLatitude()) + "," + (location.getLongitude());
			// 前回と同じ位置の場合は送信しない
			if (pair.equals(PreferenceStore.getStringValue(service, "popinfo_last_location")))
			{
				// 同じ場合は次のアラームまでの時間を遅らせる
				final long now = SystemClock.elapsedRealtime();
				final long nextInterval = PreferenceStore.getLocationInterval(service);
				// On a repeated position the alarm is only pushed later, never pulled earlier: a
				// stored alarm time already beyond now plus the interval is left as it is.
				if (now + nextInterval > PreferenceStore.getLong(service, "popinfo_location_alarm_time"))
				{
					DefaultSettings.setLocationAlarm(service, now + nextInterval);
				}
				return;
			}
			// 位置情報送信
			final long next = PopinfoApi.sendLocation2(service, location);
			// The server value is in seconds and is turned into milliseconds; for example, 600
			// becomes 600000. A negative value skips saving the position.
			final long nextWait = next * 1000;
			// 0以上の場合は今回の位置を保存する
			if (nextWait >= 0)
			{
				PreferenceStore.putString(service, "popinfo_last_location", pair);
			}
			// 次回のアラームを設定する
			final long now = SystemClock.elapsedRealtime();
			// The larger wait wins: a server wait of 600000 ms against a configured 300000 ms puts
			// the alarm 600000 ms ahead, and a negative server value falls back to the configured
			// interval.
			final long nextInterval = Math.max(nextWait, PreferenceStore.getLocationInterval(service));
			DefaultSettings.setLocationAlarm(service, now + nextInterval);
			// In quiet mode the alarm is still set, but no synchronize broadcast is sent.
			if (!quiet)
			{
				Intent synch = new Intent("jp.quavalor.popinfo.sdk.intent.SYNCHRONIZE");
				synch.putExtra("package", service.getPackageName());
				synch.putExtra("time", now);
				// The hash is computed from the package name and the same time value placed in the
				// extras.
				synch.putExtra("hash", DefaultSettings.computeHash(service, service.getPackageName(), now));
				synch.putExtra("location_received", true);
				service.sendBroadcast(synch);
			}
		}
		finally
		{
			// このスレッドのルーパーを終了する
			Looper.myLooper().quit();
			LocationFetcher.releaseWakeLock();
		}
	}

	@Override
	public final void onLocationFailed()
	{
		try
		{
			final long alarmTime = PreferenceStore.getLong(service, "popinfo_location_alarm_time");
			final long now = SystemClock.elapsedRealtime();
			// A pending alarm that still lies in the future is kept; only an overdue one is
			// replaced, and a timeout broadcast is sent.
			if (alarmTime < now)
			{
				final long nextInterval = PreferenceStore.getLocationInterval(service);
				DefaultSettings.setLocationAlarm(service, now + nextInterval);
				Intent synch = new Intent("jp.quavalor.popinfo.sdk.intent.SYNCHRONIZE");
				synch.putExtra("package", service.getPackageName());
				synch.putExtra("time", now);
				synch.putExtra("hash", DefaultSettings.computeHash(service, service.getPackageName(), now));
				synch.putExtra("location_timeout", true);
				service.sendBroadcast(synch);
			}
		}
		finally
		{
			// このスレッドのルーパーを終了する
			Looper.myLooper().quit();
			LocationFetcher.releaseWakeLock();
		}
	}
}
