/*
 * Places a MenuController with one news item in a plain activity and starts its render thread by
 * calling surfaceCreated directly. It then waits until the menu has finished opening. Tests either
 * draw the scene or send taps in design units and check what the listener recorded. Listener
 * callbacks and the test thread share reports, so it is a copy-on-write list. await polls every 20
 * ms for up to ten seconds while holding rootSprite. surfaceDestroyed after each test ends what
 * surfaceCreated began.
 */
package jp.co.cyrenia.lib.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.data.Information;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home menu as HomeActivity shows it: built from res/values/top_menu.xml, run by its own
 * render thread once the surface is created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuControllerTest {

	private final List<Object> reports = new CopyOnWriteArrayList<Object>();
	private MenuController menu;

	@Before
	public void openMenu() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		menu = new MenuController(activity);
		// Both callbacks add to one list, so a test can tell a news tap, a kiji id string, from a
		// section tap, a MenuSection, and can count them.
		menu.setListener(new MenuEventListener() {
			@Override
			public void onKijiSelected(String kiji) {
				reports.add(kiji);
			}

			@Override
			public void onSectionSelected(MenuSection section) {
				reports.add(section);
			}
		});
		Information info = new Information();
		info.kijiId = "k42";
		info.date = "2012.04.01";
		info.title = "Live tour";
		List<Information> infos = new ArrayList<Information>();
		infos.add(info);
		// The ticker's single entry, id k42, is what the ticker tap test expects to be reported.
		menu.setMenuVisible(true, infos);
		activity.setContentView(menu);
		// Idling the main looper and giving the window focus happen before surfaceCreated, so the
		// view is attached and laid out when the render thread starts.
		shadowOf(Looper.getMainLooper()).idle();
		activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		menu.surfaceCreated(menu.getHolder());
		// state and inside are read directly here; await holds rootSprite while reading them.
		await(() -> menu.state == MenuState.menuOn && menu.inside.isFinished());
	}

	@After
	public void closeSurface() {
		menu.surfaceDestroyed(menu.getHolder());
	}

	@Test
	public void drawsEveryIconOfTheMenu() {
		// The bitmap has the full screen size so the scene draws at its screen coordinates.
		Bitmap screen = Bitmap.createBitmap(ScreenHelper.screenWidth, ScreenHelper.screenHeight, Bitmap.Config.ARGB_8888);
		synchronized (menu.rootSprite) {
			menu.rootSprite.draw(new Canvas(screen));
		}
		for (int j = 0; j < 12; j++) {
			// A point inside the icon's square, clear of its word.
			Bitmap icon = ScreenHelper.getBitmap(TopDrawableTables.topMenuIcons[0][j]);
			// The sample point is 30 design units left of and below the icon's position, converted
			// to pixels the same way as a tap. It is compared with the pixel at (18, 78) times
			// scale inside the icon's own bitmap.
			int x = (int) ((iconX(j) - 30 + ScreenHelper.scaledWidth / 2) * ScreenHelper.scale);
			int y = (int) ((iconY(j) + 30 + ScreenHelper.designHeight / 2) * ScreenHelper.scale);
			int expected = icon.getPixel((int) (18 * ScreenHelper.scale), (int) (78 * ScreenHelper.scale));
			int drawn = screen.getPixel(x, y);
			// Dithering may move a channel by a step of RGB_565.
			for (int shift = 0; shift < 24; shift += 8) {
				// Blue, green and red, the three low bytes, may each differ by at most 8; alpha,
				// the top byte, is not compared.
				assertEquals("icon " + j, expected >> shift & 0xFF, drawn >> shift & 0xFF, 8);
			}
		}
	}

	@Test
	public void tapOnTheTickerReportsItsNews() throws Exception {
		// x 0 is the screen's centre; y lies 25 units plus the info margin above the bottom edge,
		// since designHeight / 2 is the bottom in centre-origin units.
		tap(0, ScreenHelper.designHeight / 2 - 25 - resource("top__info__margin_y"));
		await(() -> reports.contains("k42"));
	}

	@Test
	public void iconPlayingItsClickFramesTakesNoSecondTap() throws Exception {
		tap(iconX(4), iconY(4));
		// The second tap comes 150 ms later, while the first tap's click frames still play, and
		// must be ignored.
		Thread.sleep(150);
		tap(iconX(4), iconY(4));
		await(() -> !reports.isEmpty());
		// The extra 800 ms gives a second report time to arrive before the count is checked.
		Thread.sleep(800);
		assertEquals(1, reports.size());
		assertEquals(MenuSection.live, reports.get(0));
	}

	private static float resource(String key) {
		return ScreenHelper.getResourceFloat(key, "string");
	}

	private static float iconX(int j) {
		return resource("top__menu0__position_x") + resource("top__menu0__icon" + j + "__icon_position_x");
	}

	private static float iconY(int j) {
		return resource("top__menu0__position_y") + resource("top__menu0__icon" + j + "__icon_position_y");
	}

	/** A tap at a point in design units, the origin at the screen's centre. */
	private void tap(float x, float y) {
		// Example: with scaledWidth 480 and scale 2, a design x of -100 gives px (-100 + 240) × 2
		// = 280.
		float px = (x + ScreenHelper.scaledWidth / 2) * ScreenHelper.scale;
		float py = (y + ScreenHelper.designHeight / 2) * ScreenHelper.scale;
		long now = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
	}

	/** Waits for the render thread, reading the scene under the lock that the thread holds. */
	private void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			synchronized (menu.rootSprite) {
				if (condition.getAsBoolean()) {
					return;
				}
			}
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}
}
