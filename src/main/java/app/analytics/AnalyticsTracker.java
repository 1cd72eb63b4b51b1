/*
 * Builds one hit URL from the public fields and appends it to the queue. Each track() then starts
 * a new thread on the same handler object, which locks the queue while sending. Those threads
 * therefore take turns, and hits leave in the order they were added.
 */
package app.analytics;

import android.content.Context;

import java.io.File;
import java.net.URLEncoder;

/**
 * 測定クラス
 * The caller sets the public fields, then track() sends one hit: a GET of
 * https://<trackingServer>/track with the values as its query string. Hits go through a
 * PersistentQueue in the app's files, so with offlineTracking a hit that can't be sent now is
 * sent by a later track().
**/

public final class AnalyticsTracker {

	public String account = null;
	public String charSet = "UTF-8";
	public String trackingServer = null;
	public String osVersion = null;
	public String appVersion = null;
	public String appPackage = null;
	public String installDate = null;
	public String c2Reference = null;
	public String c3Reference = null;
	public String c4Reference = null;
	public String events = null;
	public boolean trackingEnabled = false;
	public boolean offlineTracking = false;

	final PersistentQueue queue = new PersistentQueue();
	private final AnalyticsHandler handler = new AnalyticsHandler(this);

	public AnalyticsTracker(Context context) {
		queue.filePath = new File(context.getFilesDir(), "analytics_queue").getPath();
		queue.sender = new HttpsSender();
		// Hits left from an earlier run come first.
		queue.loadFromFile();
	}

	/**
	 * Queues the hit and starts a handler thread that sends the queue.
	 */
	public final void track() {
		// trackingEnabled starts false, so nothing is built or queued until the caller turns
		// tracking on.
		if (!trackingEnabled) {
			return;
		}
		StringBuffer sb = new StringBuffer("https://").append(trackingServer).append("/track?t=")
				.append(queue.createCalendar().getTimeInMillis());
		// These are parallel arrays: the value at index i is sent under the name at index i, so a
		// new parameter needs an entry at the same index in both.
		String[] names = { "account", "events", "appVersion", "appPackage", "osVersion", "installDate", "c2", "c3", "c4" };
		String[] values = { account, events, appVersion, appPackage, osVersion, installDate, c2Reference, c3Reference, c4Reference };
		for (int i = 0; i < names.length; i++) {
			// A null field is left out of the URL. For example, with only account set to "a b",
			// the URL ends in ?t=<millis>&account=a+b, since URLEncoder turns a space into a plus.
			if (values[i] != null) {
				try {
					sb.append('&').append(names[i]).append('=').append(URLEncoder.encode(values[i], charSet));
				} catch (Exception e) {
				}
			}
		}
		synchronized (queue.entries) {
			queue.entries.add(sb.toString());
		}
		new Thread(handler).start();
	}

}
