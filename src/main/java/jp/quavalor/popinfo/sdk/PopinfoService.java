/*
 * Runs the SDK's background work one intent at a time on the IntentService worker thread, choosing
 * the branch by the intent's action. The branches cover push registration and its retries, server
 * user registration and removal, location and Wi-Fi polling, message fetching, widget refresh and
 * event upload. A partial wake lock is created once under a class-wide monitor, acquired on entry
 * and released in the finally block. Most branches first check the enabled flag and registration
 * state in PreferenceStore and pass -1 to the matching alarm setter when those fail. Periodic
 * branches set their own next alarm from elapsed realtime.
 */
package jp.quavalor.popinfo.sdk;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import jp.quavalor.popinfo.sdk.model.SsidListEntry;
import jp.quavalor.popinfo.sdk.model.SyncInfo;

public final class PopinfoService extends IntentService {
	/**
	 * The class object is the monitor for the static wake lock, which is shared by every call and
	 * every instance.
	 */
	private static final Object lock = PopinfoService.class;
	private static PowerManager.WakeLock wakeLock;

	public PopinfoService() {
		super("popinfo");
	}
	
	/**
	 * Binding is not offered, so work arrives only through started intents.
	 */
	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	protected final void onHandleIntent(Intent intent) {
		synchronized (lock) {
			if (wakeLock == null) {
				PowerManager pow = (PowerManager)getSystemService(Context.POWER_SERVICE);
				wakeLock = pow.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PopinfoService");
			}
		}
		// The default wake lock is reference-counted, so each acquire here is matched by the
		// release in the finally block.
		wakeLock.acquire();
		try {
			if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.COMPLETE_CHECK")) {
				// While the SDK is enabled, a missing registration id means push registration
				// never completed, so it is attempted again.
				if (PreferenceStore.getBoolean(this, "popinfo_enabled") && PreferenceStore.getStringValue(this, "popinfo_registration_id") == null) {
					MessageReceiver.registerC2dm(this);
				}
				// Pulls the info array at once only when push is available and enabled and the
				// user is registered.
				if (PreferenceStore.getBoolean(this, "popinfo_c2dm_available") && PreferenceStore.getBoolean(this, "popinfo_enabled") && PreferenceStore.isRegistered(this)) {
					DefaultSettings.getInfoArray(this);
				}
				PopinfoManager.refreshIfReady(this);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.CHECK＿GCM_TOKEN")) {
				PopinfoApi.checkPushStatus(this);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.START_ACTIVITY")) {
				Parcelable par = intent.getParcelableExtra("activity");
				if (par != null && par instanceof Intent) {
					Intent i = (Intent)par;
					// NEW_TASK is needed because a service has no activity task to launch into.
					i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM")) {
				if (PreferenceStore.getBoolean(this, "popinfo_enabled") && PreferenceStore.isRegistered(this) && PreferenceStore.isLocationEnabled(this)) {
					long now = SystemClock.elapsedRealtime();
					// Requests under 60 s apart are dropped. For example, one at 100000 ms after a
					// request at 70000 ms is 30000 ms later and is ignored.
					if (now - PreferenceStore.getLong(this, "popinfo_location_request_time") >= 60000) {
						PreferenceStore.setLocationRequestTime(this, now);
						boolean sync = intent.getBooleanExtra("synchronize", false);
						LocationFetcher fetch = LocationFetcher.create(this, new LocationAlarmCallback(this, sync));
						
						// When create yields no fetcher, no fetch happens and the location alarm
						// setter is given -1.
						if (fetch == null) {
							DefaultSettings.setLocationAlarm(this, -1L);
						} else {
							// Accepted fixes may be up to 15 s younger than the interval. A 300000
							// ms interval gives a max age of 285000 ms.
							fetch.setMaxAge(PreferenceStore.getLocationInterval(this) - 15000);
							fetch.setUseGps(PreferenceStore.isLocationModeGps(this));
							// A request triggered by another app's synchronize accepts any
							// accuracy.
							fetch.setAcceptAnyAccuracy(sync);
							
							// The fetch runs on its own HandlerThread. This method returns and
							// releases the service wake lock before the fetch ends, so the fetcher
							// keeps its own lock.
							fetch.acquireWakeLock();
							HandlerThread thread = new HandlerThread("popinfo");
							thread.start();
							new Handler(thread.getLooper()).post(new AlarmRescheduler(this, fetch));
						}
					}
				} else {
					DefaultSettings.setLocationAlarm(this, -1L);
				}
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.GET_INFO")) {
				// Skipped while the messages-received flag is set.
				if (PreferenceStore.getBoolean(this, "popinfo_enabled") && PreferenceStore.isRegistered(this) && !PreferenceStore.getBoolean(this, "popinfo_messages_received")) {
					DefaultSettings.getInfoArray(this);
					PopinfoHelper.onMessageReceived(this);
				}
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.GET_INFO_ALARM")) {
				showNextInfo();
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.UPDATE_WIDGET")) {
				String id = intent.getStringExtra("id");
				String icon = null;
				String message = null;
				// With no id extra, the widget is redrawn from the last saved tab-separated id,
				// icon and message. With nothing saved, the branch returns without drawing.
				if (id == null) {
					String str = PreferenceStore.getStringValue(this, "popinfo_widget");
					if (str == null) {
						return;
					}
					
					String[] parts = str.split("\t");
					id = parts[0];
					// A null icon was saved as the text "null" by the concatenation below, so here
					// it is turned back into null.
					icon = parts[1].equals("null") ? null : parts[1];
					message = parts[2];
				} else {
					icon = intent.getStringExtra("icon");
					message = DefaultSettings.decodeMessage(intent.getStringExtra("message"));
					// Saved so that later refreshes without extras can redraw the same message.
					PreferenceStore.putString(this, "popinfo_widget", id + "\t" + icon + "\t" + message);
				}

				ComponentName name = new ComponentName(this, PopinfoWidget.class);
				AppWidgetManager manager = AppWidgetManager.getInstance(this);
				// Nothing is built when no widget instance is placed.
				if (manager.getAppWidgetIds(name).length != 0) {
					RemoteViews views = new RemoteViews(getPackageName(), DefaultSettings.getResourceId(this, "popinfo_widget", "layout"));
					int icon_id = DefaultSettings.getResourceId(this, "icon", "id");
					// An empty icon name shows the no-icon drawable, and a cached icon is decoded
					// from app storage. Any other case shows the error drawable.
					if (TextUtils.isEmpty(icon)) {
						views.setImageViewResource(icon_id, DefaultSettings.getResourceId(this, "popinfo_no_icon", "drawable"));
					} else if (DefaultSettings.isIconCached(this, icon)) {
						views.setImageViewBitmap(icon_id, BitmapFactory.decodeFile(getFileStreamPath(DefaultSettings.iconFileName(icon)).getPath()));
					} else {
						views.setImageViewResource(icon_id, DefaultSettings.getResourceId(this, "popinfo_error_icon", "drawable"));
					}
					views.setTextViewText(DefaultSettings.getResourceId(this, "message", "id"), message);
					
					// A tap goes through this service's START_ACTIVITY action, which adds NEW_TASK
					// before opening the message view with the widget as source.
					Intent msgView = new Intent(this, PopinfoHelper.getMessageViewClass(this));
					msgView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					msgView.putExtra("id", id);
					msgView.putExtra("src", "_widget");
					Intent startActivity = new Intent(this, PopinfoService.class);
					startActivity.setAction("jp.quavalor.popinfo.sdk.intent.START_ACTIVITY");
					// The category takes part in intent matching, so this PendingIntent stays
					// apart from other START_ACTIVITY intents with request code 0.
					// FLAG_UPDATE_CURRENT puts the newest message view in its extras.
					startActivity.addCategory("_widget");
					startActivity.putExtra("activity", msgView);
					PendingIntent pending = PendingIntent.getService(this, 0, startActivity, PendingIntent.FLAG_UPDATE_CURRENT);
					views.setOnClickPendingIntent(DefaultSettings.getResourceId(this, "background", "id"), pending);
					
					manager.updateAppWidget(name, views);
				}
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.REGISTER")) {
	        	// Runs only while the user is not yet registered and a sender id is configured.
	        	if (!PreferenceStore.isRegistered(this) && MetaDataReader.getSenderId(this) != null) {
	        		// The backup id is the push registration id when registerC2dm returns true.
	        		// When it returns false, a random UUID is used instead.
	        		String backupId = MessageReceiver.registerC2dm(this) ? PreferenceStore.getStringValue(this, "popinfo_registration_id") : UUID.randomUUID().toString();
	        		boolean fail = false;
	        		// registerC2dm returned true but no id is stored yet. The retry interval is
	        		// reset to 60 s and registration is retried.
	        		if (backupId == null) {
		        		PreferenceStore.putInt(this, "popinfo_c2dm_retry_interval", 60 * 1000);
		        		MessageReceiver.retryRegister(this);
		        	} else {
		        		// There are three server paths. With no local or server id, a new user is
		        		// registered. A leftover server id is migrated to the new backup id. An
		        		// existing local id is restored on the server.
		        		if (PreferenceStore.getStringValue(this, "popinfo_id") == null) {
		        			String oldBackupId = PreferenceStore.getStringValue(this, "popinfo_server_registered_id");
		        			if (oldBackupId == null) {
				        		String id = PopinfoApi.registerUser(this, backupId);
				        		if (id != null) {
				        			PreferenceStore.setId(this, id);
				        			PreferenceStore.setServerRegisteredId(this, backupId);
				        			// Start callbacks and task scheduling run only on a first-time
				        			// registration, not on migration or restore.
				        			PopinfoHelper.onStart(this);
				        			PopinfoManager.scheduleTasks(this);
				        		} else {
				        			fail = true;
				        		}
			        		} else {
			        			String id = PopinfoApi.migrateUser(this, oldBackupId, backupId);
			        			if (id != null) {
			        				PreferenceStore.setId(this, id);
				        			PreferenceStore.setServerRegisteredId(this, backupId);
			        			} else {
			        				fail = true;
			        			}
			        		}
			        	} else {
			        		if (PopinfoApi.restoreUser(this, backupId)) {
			        			PreferenceStore.setServerRegisteredId(this, backupId);
			        		} else {
			        			fail = true;
			        		}
			        	}
		        	}
	        		
	        		if (fail) {
	        			// Any server failure retries the whole registration five minutes later.
	        			DefaultSettings.scheduleAlarm(this, "jp.quavalor.popinfo.sdk.intent.REGISTER", SystemClock.elapsedRealtime() + 5 * 60 * 1000L);
	        		}
	        	}
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.UNREGISTER")) {
				// Local ids are cleared only after the server confirms the deletion.
				if (PreferenceStore.isRegistered(this) && PopinfoApi.deleteUser(this)) {
					PreferenceStore.setId(this, null);
					PreferenceStore.setServerRegisteredId(this, null);
				}
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.TOAST")) {
				// The toast is posted to the main looper, because this worker thread has no looper
				// for UI work.
				new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, intent));
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.SYNCHRONIZE")) {
				if (PreferenceStore.getBoolean(this, "popinfo_enabled") && PreferenceStore.isRegistered(this) && PreferenceStore.isLocationEnabled(this)) {
					String src = intent.getStringExtra("package");
					// Broadcasts from this same package are ignored, so the app never answers its
					// own synchronize.
					if (!TextUtils.equals(src, getPackageName())) {
						long time = intent.getLongExtra("time", -1L);
						if (time >= 0L) {
							long now = SystemClock.elapsedRealtime();
							// Accepted only when at most 5 s old and the hash over sender and time
							// matches. For example, time 10000 seen at now 16000 is 6000 ms old
							// and is dropped.
							if (now - time <= 5000L && DefaultSettings.computeHash(this, src, time).equals(intent.getStringExtra("hash"))) {
								if (intent.getBooleanExtra("location_received", false)) {
									Intent sync = new Intent(this, PopinfoService.class);
									sync.setAction("jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");
									sync.putExtra("synchronize", true);
									startService(sync);
								}
								if (intent.getBooleanExtra("location_timeout", false)) {
									// The next alarm is one interval plus a random 1000–4999 ms.
									// This spreads apps whose fetches timed out together.
									DefaultSettings.setLocationAlarm(this, now + PreferenceStore.getLocationInterval(this) + (1000 + (int)(Math.random() * 4000)));
								}
							}
						}
					}
				}
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.WIFI_SCAN_ALARM")) {
				if (PreferenceStore.getBoolean(this, "popinfo_enabled") && PreferenceStore.isRegistered(this) && PreferenceStore.isWifiEnabled(this)) {
					WifiScanner scanner = WifiScanner.getInstance(this);
					// Skipped while the scanner's lock is held or Wi-Fi is off.
					if (!scanner.isLocked() && scanner.isWifiEnabled()) {
						scanner.acquireLock();
						scanner.startScan();
						scanner.releaseLock();
					}
				} else {
					DefaultSettings.setWifiScanAlarm(this, -1L);
				}
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.WIFI_LIST_ALARM")) {
				handleWifiListAlarm();
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.WIFI_SCAN_RESULT")) {
				WifiScanner scanner = WifiScanner.getInstance(this);
				scanner.checkScanResult2();
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.DAILY_ALARM")) {
				if (PreferenceStore.getBoolean(this, "popinfo_enabled") && PreferenceStore.isRegistered(this)) {
					PopinfoApi.checkPushStatus(this);
				}
				
				// Events are only sent for a registered user. Otherwise buildEventJson gets a
				// fresh SyncInfo.
				if (PreferenceStore.isRegistered(this)) {
					EventTracker.sendTrackedEvents(this);
				} else {
					EventTracker.buildEventJson(this, new SyncInfo());
				}
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.SEND_TRACKED_EVENT_RETRY")) {
				if (PreferenceStore.isRegistered(this)) {
					EventTracker.sendTrackedEvents(this);
				}
			} else if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
				String id = intent.getStringExtra("registration_id");
				String error = intent.getStringExtra("unregistered");
				String errorType = intent.getStringExtra("error");
				// The extras are checked in order: a new registration id, then an unregistered
				// notice, then a SERVICE_NOT_AVAILABLE error. Any other error leads to no further
				// action.
				if (id != null) {
					if (PopinfoManager.isDebugEnabled(this)) {
						new StringBuilder("C2DM registered: ").append(id);
						new StringBuilder("C2DM registered: ").append(id);
					}
					PreferenceStore.setRegistrationId(this, id);
					if (PreferenceStore.getBoolean(this, "popinfo_enabled")) {
						// Server registration follows only while the SDK is enabled.
						DefaultSettings.sendIntentAction(this, "jp.quavalor.popinfo.sdk.intent.REGISTER");
					}
				} else if (error != null) {
					PopinfoManager.isDebugEnabled(this);
					MessageReceiver.retryRegister(this);
				} else if ("SERVICE_NOT_AVAILABLE".equals(errorType)) {
					if (PopinfoManager.isDebugEnabled(this)) {
						new StringBuilder("C2DM recoverable error: ").append(errorType);
						new StringBuilder("C2DM recoverable error: ").append(errorType);
					}
					
		            int retry = PreferenceStore.getInt(this, "popinfo_c2dm_retry_interval");
		            // The delay is drawn from half to one and a half of the stored interval, and
		            // the stored interval becomes twice the delay, capped at one day. Retry 60000
		            // gives 30000–89999 ms; a 60000 delay stores 120000.
		            int next = retry / 2 + (int)(Math.random() * retry);
		            DefaultSettings.scheduleAlarm(this, "jp.quavalor.popinfo.sdk.intent.C2DM_RETRY", SystemClock.elapsedRealtime() + next);
		            int max = 24 * 60 * 60 * 1000;
		            PreferenceStore.putInt(this, "popinfo_c2dm_retry_interval", next * 2 < max ? next * 2 : max);
				} else if (PopinfoManager.isDebugEnabled(this)) {
					new StringBuilder("GCM error: ").append(errorType);
					new StringBuilder("GCM error: ").append(errorType);
				}
			} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
				MessageReceiver.handleMessage(this, intent);
			} else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.C2DM_RETRY")) {
				MessageReceiver.retryRegister(this);
			}
		} finally {
			synchronized (lock) {
				if (wakeLock != null) {
					wakeLock.release();
				}
			}
		}
	}
	
	/**
	 * Polling path for when push is unavailable. It fetches the info array and hands one entry to
	 * MessageReceiver through the same handler used for pushed messages. It then sets the next
	 * poll one info interval ahead.
	 */
	private void showNextInfo() {
		if (PreferenceStore.getBoolean(this, "popinfo_enabled") && PreferenceStore.isRegistered(this) && !PreferenceStore.getBoolean(this, "popinfo_c2dm_available")) {
			try {
				JSONArray array = DefaultSettings.getInfoArray(this);
				if (array != null && array.length() > 0) {
					String lastUpdate = null;
					JSONObject last = null;
					JSONObject info;
					// The first "gps" entry wins; otherwise the entry with the latest time
					for (int i = 0; i < array.length(); ++i) {
						info = array.getJSONObject(i);
						String type = info.getString("type");
						if (type.equals("gps")) {
							last = info;
							break;
						}
						
						String update = info.getString("time");
						// Times are compared as strings, so the latest is found only when the
						// server's time strings sort lexically in time order. The first non-gps
						// entry is always taken, because last is still null.
						if (last == null || update.compareTo(lastUpdate) > 0) {
							lastUpdate = update;
							last = info;
						}
					}
					
					Intent intent = new Intent();
					intent.putExtra("id", last.getString("id"));
					intent.putExtra("icon", last.getString("icon"));
					// The message is re-encoded from its default-charset bytes so MessageReceiver
					// can decode it the same way as a pushed message.
					intent.putExtra("message", MessageCodec.encodeMessage(last.getString("message").getBytes()));
					MessageReceiver.handleMessage(this, intent);
				}
			} catch (Exception e) {
				if (PopinfoManager.isDebugEnabled(this)) {
					new StringBuilder(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
				}
			}
			DefaultSettings.setGetInfoAlarm(this, SystemClock.elapsedRealtime() + PreferenceStore.getInfoInterval(this));
		} else {
			DefaultSettings.setGetInfoAlarm(this, -1L);
		}
	}

	private void handleWifiListAlarm() {
		if (PreferenceStore.getBoolean(this, "popinfo_enabled") && PreferenceStore.isRegistered(this) && PreferenceStore.isWifiEnabled(this)) {
			// The next due time is stored first, so it is recorded even when the fetch below fails
			// or returns nothing.
			PreferenceStore.setWifiListAlarmTime(this, SystemClock.elapsedRealtime() + PreferenceStore.getWifiListInterval(this));

			SQLiteDatabase db = null;
			try {
				db = PopinfoDatabase.openDatabase(this);
				// The old lists are deleted before the fetch and outside the transaction, so a
				// null response leaves both tables empty.
				PopinfoDatabase.deleteSsidList(db);
				PopinfoDatabase.deletePeriodList(db);

				JSONArray ssid_list = PopinfoApi.fetchSsidList(this);
				if (ssid_list == null) return;
				new StringBuilder("[WIFI_DBG] onWifiListAlarm(1) ").append(ssid_list.toString());
				// All inserts share one transaction. Any failing entry stops the loop and leaves
				// it unmarked, so endTransaction rolls back every insert from this run.
				db.beginTransaction();
				boolean success = true;
				for (int i = 0; i < ssid_list.length(); i++) {
					SsidListEntry infoEntry = new SsidListEntry();
					JSONObject o;
					try {
						o = ssid_list.getJSONObject(i);
						infoEntry.infoId = o.getString("info_id");
					} catch (Exception e) {
						new StringBuilder("[WIFI_ERR] onWifiListAlarm(2) ").append(e.getMessage());
						success = false;
						break;
					}
					if (addSsids2(db, infoEntry, o)) {
						success = false;
						break;
					}
					if (addPeriods2(db, infoEntry, o)) {
						success = false;
						break;
					}
				}
				if (success) {
					db.setTransactionSuccessful();
				}
				db.endTransaction();
				// Runs whether the transaction committed or rolled back.
				WifiScanner.getInstance(this).clearOldInfoId2();
			} catch (Exception e) {
				new StringBuilder("[WIFI_ERR] onWifiListAlarm(3) ").append(e.getMessage());
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		} else {
			DefaultSettings.setWifiListAlarm(this, -1L);
		}
	}

	// Returns true on failure; an unreadable or empty ssid entry also counts as failure
	private static boolean addSsids2(SQLiteDatabase db, SsidListEntry infoEntry, JSONObject o) {
		JSONArray ssids;
		try {
			infoEntry.infoId = o.getString("info_id");
			ssids = o.getJSONArray("ssids");
		} catch (Exception e) {
			new StringBuilder("[WIFI_ERR] addSsids(1) ").append(e.getMessage());
			return true;
		}
		boolean failure = false;
		for (int i = 0; i < ssids.length(); i++) {
			JSONObject ssid;
			try {
				ssid = ssids.getJSONObject(i);
			} catch (Exception e) {
				new StringBuilder("[WIFI_ERR] addSsids(2) ").append(e.getMessage());
				return true;
			}
			// One SsidListEntry is reused, and its ssid fields are overwritten before each insert.
			infoEntry.ssid.bssid = ssid.optString("bssid", null);
			infoEntry.ssid.essid = ssid.optString("essid", null);
			infoEntry.ssid.level = ssid.optInt("level", 0);
			// Each ssid needs a bssid or an essid. One with neither fails this info at once.
			if (infoEntry.ssid.bssid == null && infoEntry.ssid.essid == null) {
				return true;
			}
			// A failed insert is recorded, but the remaining ssids are still inserted.
			if (!PopinfoDatabase.addSsidList2(db, infoEntry)) {
				failure = true;
			}
		}
		return failure;
	}

	/**
	 * Returns true on failure, like addSsids2. A missing field or a date that cannot be parsed
	 * fails the whole info.
	 */
	private boolean addPeriods2(SQLiteDatabase db, SsidListEntry infoEntry, JSONObject o) {
		try {
			JSONArray periods = o.getJSONArray("periods");
			for (int i = 0; i < periods.length(); i++) {
				JSONObject period = periods.getJSONObject(i);
				String start_str = period.getString("start");
				String end_str = period.getString("end");
				// The locale's date format is used only as a SimpleDateFormat object. Its pattern
				// is replaced, so parsing ignores the user's date setting and uses the default
				// time zone.
				SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateFormat(this);
				format.applyPattern("yyyy/MM/dd HH:mm:ss");
				Date startDate = format.parse(start_str);
				Date endDate = format.parse(end_str);
				// Start and end are stored as epoch milliseconds.
				infoEntry.period.start = startDate.getTime();
				infoEntry.period.end = endDate.getTime();
				if (infoEntry.period.start == null || infoEntry.period.end == null) {
					return true;
				}
				PopinfoDatabase.addPeriodList2(db, infoEntry);
			}
			return false;
		} catch (Exception e) {
			new StringBuilder("[WIFI_ERR] addPeriods(1) ").append(e.getMessage());
			return true;
		}
	}
}
