/*
 * Runs a location request and, when that request does not start, schedules the next location alarm
 * and releases the shared wake lock.
 */
package jp.quavalor.popinfo.sdk;

import android.os.SystemClock;

final class AlarmRescheduler implements Runnable
{
	final PopinfoService service;
	private final LocationFetcher task;

	AlarmRescheduler(PopinfoService service, LocationFetcher task)
	{
		this.service = service;
		this.task = task;
	}
	@Override
	public final void run()
	{
		// A false result means no fix is pending, so the next alarm is set one configured interval
		// after the current elapsed time.
		if (!task.request())
		{
			final long now = SystemClock.elapsedRealtime();
			final long nextInterval = PreferenceStore.getLocationInterval(service);
			DefaultSettings.setLocationAlarm(service, now + nextInterval);
			LocationFetcher.releaseWakeLock();
		}
	}
}
