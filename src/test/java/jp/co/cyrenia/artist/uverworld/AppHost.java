/*
 * Drives the whole app inside one Robolectric test. launch and follow push activities onto stack,
 * start and dropFinished move their lifecycles the way the system would, and surfaces fires
 * SurfaceHolder callbacks as windows show and hide. stack, withSurface and requests are shared
 * state kept in step by those methods, and the last element of stack is the top. As a JUnit rule,
 * before clears the tables and launches, and after calls close, which must finish before the next
 * test builds a new app. The static helpers until, text, decoder and status serve the tests
 * themselves.
 */
package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of running the app under Robolectric, as Android does it: the services that the
 * screens bind (Robolectric's real bound services), a back stack of the activities that the app
 * starts (one brought to the front by FLAG_ACTIVITY_REORDER_TO_FRONT is reused; the running task
 * reports the last one started as its top), and the surface of each SurfaceView. As a test's rule,
 * it launches the app before each test, the given tables emptied first (the database outlives a
 * test), and ends it after.
 */
public final class AppHost extends ExternalResource {

	/**
	 * Robolectric's application for this test; all lookups and started intents go through it.
	 */
	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Ordered from bottom to top; public so that tests can inspect the controllers.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * The activities whose surfaces are currently created; it keeps surfaceCreated and
	 * surfaceDestroyed from firing twice.
	 */
	private final Set<Activity> withSurface = new HashSet<Activity>();
	/** For an activity started for a result: the activity that asked, and its request code. */
	private final Map<Activity, Object[]> requests = new HashMap<Activity, Object[]>();
	/**
	 * Content URIs whose rows are deleted before each launch.
	 */
	private final Uri[] cleared;

	/** A bound service is created from the manifest and reaches only the connections still bound. */
	public AppHost(Uri... cleared) {
		// Set at construction, before before launches anything, and cleared only by close.
		System.setProperty("robolectric.bindRealServices", "true");
		this.cleared = cleared;
	}

	/**
	 * Ends the app as its process ends: the surfaces' threads, the activities, top first, and so
	 * the services that they bound (NetworkSyncService keeps its binders in static fields, which
	 * only its onDestroy clears); services are bound as Robolectric's default again.
	 */
	public void close() {
		// The syncs that the screens started report to this app, not to the next test's.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Joining waits for each running SyncWorker to end while the activities still exist.
			if (thread instanceof jp.co.cyrenia.lib.service.SyncWorker) {
				try {
					thread.join();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		// Runs what the finished syncs posted to the main thread before any screen is destroyed.
		shadowOf(Looper.getMainLooper()).idle();
		// Walks from the top down; start stops every activity below the top, so only the top needs
		// pause and stop before destroy.
		for (int i = stack.size() - 1; i >= 0; i--) {
			// The surface callbacks run before destroy, while the views are still attached.
			surfaces(stack.get(i), false);
			(i == stack.size() - 1 ? stack.get(i).pause().stop() : stack.get(i)).destroy();
		}
		// Lets the work that the destroys posted run before the property is cleared.
		shadowOf(Looper.getMainLooper()).idle();
		System.clearProperty("robolectric.bindRealServices");
	}

	@Override
	protected void before() throws Exception {
		StubServerAddress.await();
		for (Uri uri : cleared) {
			// A null selection deletes every row of that URI before the app reads it.
			app.getContentResolver().delete(uri, null, null);
		}
		launch();
	}

	@Override
	protected void after() {
		close();
	}

	/** Starts the manifest's launcher activity and follows the app from there. */
	public Activity launch() {
		// getLaunchIntentForPackage resolves the manifest's launcher activity.
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return follow();
	}

	public Activity top() {
		// null once every activity has been dropped.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/**
	 * Runs the main looper (a splash's delay included) and starts each activity that the app asks
	 * for, until it asks for none; activities that finished are destroyed. Returns the top one.
	 */
	public Activity follow() {
		while (true) {
			// Advances 3 s of looper time, so delays posted up to that length fire without real
			// waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// getNextStartedActivity consumes the intent, so each request starts an activity only
			// once.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				start(next);
			} else if (!dropFinished()) {
				return top();
			}
		}
	}

	private void start(Intent intent) {
		// The app's task, as ActivityManager.getRunningTasks reports it, has the activity on top.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Set before the activity is built, so lifecycle code that reads the running tasks already
		// sees it on top.
		task.topActivity = intent.getComponent();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// Read now, before the new activity runs, because this consumes the pending for-result
		// start of the activity below.
		ShadowActivity.IntentForResult forResult = below == null ? null : shadowOf(below.get()).getNextStartedActivityForResult();
		ActivityController<? extends Activity> c = null;
		// There is no break, so the last matching live activity in the stack is the one reused.
		for (ActivityController<? extends Activity> old : stack) {
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && !old.get().isFinishing()
					&& old.get().getComponentName().equals(intent.getComponent())) {
				c = old;
			}
		}
		// Reusing the current top only delivers the intent; its lifecycle and surfaces stay as
		// they are.
		if (c == below && c != null) {
			c.newIntent(intent);
			return;
		}
		if (below != null && !below.get().isFinishing()) {
			// The old top pauses before the new one resumes; a finishing one is left to
			// dropFinished.
			below.pause();
		}
		if (c != null) {
			stack.remove(c);
			stack.add(c);
			// A reused activity moves to the end of the stack and restarts from stopped: new
			// intent, onRestart and onStart, then surfaces, then resume.
			c.newIntent(intent).restart();
			surfaces(c, true);
			c.resume();
		} else {
			try {
				// setup runs create, start, post-create, resume and visible in one call.
				c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			stack.add(c);
			// Lets work posted by onCreate or onResume run before focus and surfaces arrive.
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric gives no window focus by itself, so focus is dispatched here as a shown
			// window would receive it.
			c.get().getWindow().getDecorView().dispatchWindowFocusChanged(true);
			surfaces(c, true);
		}
		// Only the intent started for a result is paired with its request code; filterEquals
		// ignores extras when it compares.
		if (forResult != null && forResult.intent.filterEquals(intent)) {
			requests.put(c.get(), new Object[] { below.get(), forResult.requestCode });
		}
		// The old top stops only after the new one is shown, its surfaces going first, which keeps
		// the order pause, new resume, stop.
		if (below != null && !below.get().isFinishing()) {
			surfaces(below, false);
			below.stop();
		}
	}

	/**
	 * Destroys the finished activities and brings back the one left on top, which gets the result
	 * of the one that it started for a result.
	 */
	private boolean dropFinished() {
		boolean dropped = false;
		// A copy is iterated because finished entries are removed from stack during the loop.
		for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(stack)) {
			if (c.get().isFinishing()) {
				// Read before the removal; only uncovering the top brings another activity back.
				boolean wasTop = c == stack.get(stack.size() - 1);
				stack.remove(c);
				surfaces(c, false);
				c.pause().stop().destroy();
				if (wasTop && !stack.isEmpty()) {
					ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
					// restart runs onRestart and onStart; the result comes after it and before
					// resume, matching Android's onActivityResult before onResume.
					top.restart();
					// The request is removed in every case, so it never outlives its activity; the
					// result goes only to the activity that asked, and only when that activity is
					// now on top.
					Object[] request = requests.remove(c.get());
					if (request != null && request[0] == top.get()) {
						shadowOf(top.get()).callOnActivityResult((Integer) request[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
					}
					surfaces(top, true);
					top.resume();
				}
				dropped = true;
			}
		}
		return dropped;
	}

	/** Creates or destroys the surface of each SurfaceView of the activity, as its window does. */
	private void surfaces(ActivityController<? extends Activity> c, boolean created) {
		// add and remove report whether the set changed, so a second create or destroy for the
		// same activity does nothing.
		if (created ? !withSurface.add(c.get()) : !withSurface.remove(c.get())) {
			return;
		}
		// Every SurfaceView in the window, found depth first.
		for (SurfaceView view : surfaceViews(c.get().getWindow().getDecorView(), new ArrayList<SurfaceView>())) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
			// Each registered callback hears of the change through the view's fake holder.
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				if (created) {
					callback.surfaceCreated(holder);
				} else {
					callback.surfaceDestroyed(holder);
				}
			}
		}
	}

	/**
	 * Adds to found in pre-order and returns that same list, so one list collects the whole tree.
	 */
	static List<SurfaceView> surfaceViews(View view, List<SurfaceView> found) {
		if (view instanceof SurfaceView) {
			found.add((SurfaceView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				surfaceViews(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	/** Runs the main looper while the app's threads (syncs, downloads, the player) work, until the condition holds (at most 30 s). */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked first; the sleep runs between rounds so background threads get
		// time, and the 30 000 ms deadline is wall-clock time from the first check.
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each idle runs whatever the threads have posted so far, which may make the condition
			// true.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The text that the TextView of that id in the view shows. */
	public static String text(View view, int id) {
		// An unknown id gives null from findViewById and then throws, and the cast fails for a
		// view that is not a TextView.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The text that the TextView of that id in the activity's window shows. */
	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Chooses the item of the list dialog shown last, which has that many items; returns the activity intent that this starts. */
	public Intent choose(int item, int items) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Fails the test when the dialog shows a different number of items.
		assertEquals(items, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(item);
		// null when the choice starts no activity.
		return shadowOf(app).getNextStartedActivity();
	}

	/** No network: no active network and mobile data disconnected, as the device reports it offline. */
	public void offline() {
		// getActiveNetworkInfo then returns null, which the app reads as having no network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * The device's decoder under MediaPlayer: it knows a local file, and a stream when the streaming
	 * server serves it (status 200); each plays for the given milliseconds.
	 */
	public static void decoder(int duration) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// dataSource is read by reflection, as the provider receives only the DataSource
			// object.
			String s = ReflectionHelpers.getField(source, "dataSource");
			// Local paths always play, and an http source plays only when a real GET answers 200;
			// any other status gives no media info, and 0 is the preparation delay.
			return !s.startsWith("http") || status(s) == 200 ? new ShadowMediaPlayer.MediaInfo(duration, 0) : null;
		});
	}

	/** The status with which the stand-in answers a GET of the URL, -1 when it can't be reached. */
	public static int status(String url) {
		try {
			// getResponseCode sends the request, a GET by default, and waits for the status line.
			return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
		} catch (IOException e) {
			// -1 lets callers compare without catching, e.g. status(s) == 200 is false for an
			// unreachable host.
			return -1;
		}
	}
}
