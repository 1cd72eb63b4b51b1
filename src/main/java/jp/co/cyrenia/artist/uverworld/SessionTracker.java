/*
 * Reports app launches and returns from the background to the analytics tracker. trackLaunch first
 * reconfigures the single shared tracker. It then picks the launch events by comparing the app
 * version stored in the sc_setting preferences. checkBackground sets the flag that lets a later
 * trackLaunch report a restart. requestLaunch marks the next launch so that it is not treated as
 * the first install.
 */
package jp.co.cyrenia.artist.uverworld;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.analytics.AnalyticsTracker;

public final class SessionTracker {
	
	private AnalyticsTracker analytics = null;
	private Context context = null;
	private boolean inBackground = false;
	private boolean pendingLaunch = false;
	private boolean started = false;
	
	public SessionTracker(Context c) {
		context = c;
		analytics = new AnalyticsTracker(c);
	}
	
	private void showToast(String message) {
		// The resource is used as a format string with "false" as its argument, and the toast
		// appears only when the result is exactly "true".
		if (!context.getResources().getString(R.string.measure_toast, "false").equals("true")) {
			return;
		}
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	private synchronized AnalyticsTracker configureTracker() {
		String packageName = context.getPackageName();
		PackageInfo pi = null;
		try {
			int version = PackageManager.GET_META_DATA;
			pi = context.getPackageManager().getPackageInfo(packageName,version);
		} catch (Exception e) {}

		if (context.getResources().getString(R.string.measure_debug, "false").equals("true")) {
			// The measure_debug resource selects the development account only when it reads
			// "true"; any other value selects the production account.
			analytics.account = "REPORT_SUITE_ID_DEV";
		} else {
			analytics.account = "REPORT_SUITE_ID_PRD";
		}
		analytics.charSet = "UTF-8";
		analytics.trackingServer = "tracking.example";
		analytics.trackingEnabled = true;
		analytics.offlineTracking = true;

		analytics.osVersion = "Android " + Build.VERSION.RELEASE;
		analytics.appVersion = pi.versionName;
		analytics.appPackage = packageName;

		SharedPreferences sp = context.getSharedPreferences("sc_setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// 初回起動日を保存しておく
		String aG = sp.getString("install", "");
		// The install date is written once, as yyyy/MM/dd, on the first configuration and reused
		// on every later call.
		if (aG.equals("")) {
			Date date = new Date();
			aG = new SimpleDateFormat("yyyy/MM/dd").format(date);
			editor.putString("install", aG);
			editor.commit();
		}
		analytics.installDate = aG;

		analytics.c2Reference = "D=c2";
		analytics.c3Reference = "D=c3";
		analytics.c4Reference = "D=c4";

		return analytics;
	}

	public final void requestLaunch() {
		pendingLaunch = true;
	}

	public final synchronized void trackLaunch(boolean force_external) {
		AnalyticsTracker analytics = configureTracker();
		
		if (!started || force_external) {
			String toast = "execute:";
			String event = null;
	
			String app_version = analytics.appVersion;
			SharedPreferences sp = context.getSharedPreferences("sc_setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			String saved_version = sp.getString("version", "0");
			// Tracing the cases: no stored version and no pending request gives event1,event2; a
			// stored version that differs from the current one gives event1,event3; an equal one
			// gives event1. With pendingLaunch set and nothing stored, "0" differs from the
			// version, so event1,event3 is sent.
			if (saved_version.equals("0") && !pendingLaunch) {
				editor.putString("version", app_version);
				event = "event1,event2";
			} else {
				if (!saved_version.equals(app_version)) {
					editor.putString("version", app_version);
					event = "event1,event3";
				} else {
					event = "event1";
				}
			}
			// The pending flag is cleared before the commit, so it affects only one launch.
			pendingLaunch = false;
			editor.commit();
			analytics.events = event;
			
			showToast(toast + event);
			analytics.track();
			started = true;
		} else if (inBackground) {
			AnalyticsTracker analytics2 = configureTracker();
			analytics2.events = "event4";
			analytics2.track();
			inBackground = false;
			showToast("restart");
		}
	}

	public final synchronized void checkBackground() {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is examined; a null or empty list, or a top activity whose name
		// lacks the package name, counts as background.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null) {
			inBackground = true;
			return;
		}
		for (ActivityManager.RunningTaskInfo task:tasks) {
			String topactivity_fqn = task.topActivity.toString();
			if (topactivity_fqn.contains(context.getPackageName())) {
				inBackground = false;
				return;
			}
		}
		inBackground = true;
	}

	public final boolean isInBackground() {
		return inBackground;
	}

}
