/*
 * Drives the whole app through AppHost and checks, after each user step, which activity ends on
 * top and how many remain on the host's stack. Every test starts from the home screen that the
 * rule has put on top. Taps on the home menu, the footer buttons, the back key and the options
 * menu's finish item each change that stack. The menu test reads private MenuController fields by
 * reflection because the menu changes state on its own render thread. Both of its waits share one
 * ten-second deadline.
 */
package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import jp.co.cyrenia.artist.uverworld.activity.BbsListActivity;
import jp.co.cyrenia.artist.uverworld.activity.BiographyActivity;
import jp.co.cyrenia.artist.uverworld.activity.BlogActivity;
import jp.co.cyrenia.artist.uverworld.activity.DiscographyListActivity;
import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.InfoListActivity;
import jp.co.cyrenia.artist.uverworld.activity.InternalBrowserActivity;
import jp.co.cyrenia.artist.uverworld.activity.LiveListActivity;
import jp.co.cyrenia.artist.uverworld.activity.MediaMenuActivity;
import jp.co.cyrenia.artist.uverworld.activity.MoreMenuActivity;
import jp.co.cyrenia.artist.uverworld.activity.MusicVideoListActivity;
import jp.co.cyrenia.artist.uverworld.activity.SongsActivity;
import jp.co.cyrenia.artist.uverworld.activity.TwitterActivity;
import jp.co.cyrenia.lib.menu.MenuController;
import jp.co.cyrenia.lib.menu.ScreenHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The app as a user moves through it: splash, home menu, footer, back key and options menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * A new AppHost for each test, so each begins at home with a one-activity stack, as the first
	 * test asserts.
	 */
	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void launcherReachesHomeShowingTheMenu() {
		assertEquals(HomeActivity.class, host.top().getClass());
		assertEquals(1, host.stack.size());
		ViewGroup root = (ViewGroup) host.top().findViewById(R.id.homeRoot);
		assertTrue(root.getChildAt(0) instanceof MenuController);
		// Both checks are needed: isShown only covers visibility up the tree, while a positive
		// height proves the menu was laid out with room for taps to land on.
		assertTrue(root.getChildAt(0).isShown() && root.getChildAt(0).getHeight() > 0);
	}

	@Test
	public void tapOnAMenuIconOpensItsSection() throws Exception {
		MenuController menu = (MenuController) ((ViewGroup) host.top().findViewById(R.id.homeRoot)).getChildAt(0);
		// One deadline covers both polling loops below, so the test fails within ten seconds in
		// total rather than ten per loop.
		long deadline = System.currentTimeMillis() + 10000;
		// Taps are sent only once state reads menuOn and the inside animation reports finished.
		// The (Object) cast makes String.valueOf take the Object overload, so the generic getField
		// result is never treated as a char array.
		while (!"menuOn".equals(String.valueOf((Object) ReflectionHelpers.getField(menu, "state")))
				|| !(Boolean) ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(menu, "inside"), "isFinished")) {
			assertTrue(System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
		// The second icon of the menu (res/values/top_menu.xml) is the discography's.
		float x = (ScreenHelper.getResourceFloat("top__menu0__position_x", "string") + ScreenHelper.getResourceFloat("top__menu0__icon1__icon_position_x", "string")
				+ ScreenHelper.scaledWidth / 2) * ScreenHelper.scale;
		float y = (ScreenHelper.getResourceFloat("top__menu0__position_y", "string") + ScreenHelper.getResourceFloat("top__menu0__icon1__icon_position_y", "string")
				+ ScreenHelper.designHeight / 2) * ScreenHelper.scale;
		// A down and an up at the same point, 50 ms apart, make a single tap; both events share
		// the down time now.
		long now = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The render thread plays the icon's click frames, then hands the section to the main thread.
		while (shadowOf(host.app).peekNextStartedActivity() == null) {
			assertTrue(System.currentTimeMillis() < deadline);
			// Idling the main looper runs whatever the render thread posted to it; without this,
			// the section's activity start would never be recorded.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(DiscographyListActivity.class, host.follow().getClass());
	}

	@Test
	public void footerButtonsOpenTheirSectionsAndBackReturnsHome() {
		((HomeActivity) host.top()).infoButtonClick(null);
		assertEquals(InfoListActivity.class, host.follow().getClass());
		// Each pair is a footer button id and the activity its click must bring to the top. Every
		// click is made on whatever screen the previous click opened, so the order matters.
		Object[][] buttons = { { R.id.footer_songsbutton, SongsActivity.class }, { R.id.footer_discobutton, DiscographyListActivity.class },
				{ R.id.footer_videobutton, MusicVideoListActivity.class }, { R.id.footer_blogbutton, BlogActivity.class }, { R.id.footer_bbsbutton, BbsListActivity.class },
				{ R.id.footer_mediabutton, MediaMenuActivity.class }, { R.id.footer_livebutton, LiveListActivity.class }, { R.id.footer_twitterbutton, TwitterActivity.class },
				{ R.id.footer_biographybutton, BiographyActivity.class }, { R.id.footer_link0button, InternalBrowserActivity.class },
				{ R.id.footer_morebutton, MoreMenuActivity.class }, { R.id.footer_infobutton, InfoListActivity.class }, { R.id.footer_home, HomeActivity.class } };
		for (Object[] button : buttons) {
			assertTrue(host.top().findViewById((Integer) button[0]).performClick());
			assertEquals(button[1], host.follow().getClass());
			// A section opened from the footer sits above home, making the stack 2. The home
			// button instead leaves home alone, and the added 1 turns that case into 1 + 1 = 2.
			assertEquals(2, host.stack.size() + (button[1] == HomeActivity.class ? 1 : 0));
		}
		((HomeActivity) host.top()).liveButtonClick(null);
		assertEquals(LiveListActivity.class, host.follow().getClass());
		// The back key on the live list finishes it, so home is again the only screen.
		host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomeActivity.class, host.follow().getClass());
		assertEquals(1, host.stack.size());
	}

	@Test
	public void finishInTheOptionsMenuClosesEveryScreen() {
		((HomeActivity) host.top()).moreButtonClick(null);
		Activity more = host.follow();
		assertEquals(MoreMenuActivity.class, more.getClass());
		// clickMenuItem takes a menu item id, here 2. It raises an AlertDialog, and the dialog's
		// positive button is pressed on the next line.
		shadowOf(more).clickMenuItem(2);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// follow's return value is ignored; only the emptied stack is checked afterwards.
		host.follow();
		assertEquals(0, host.stack.size());
	}
}
