/*
 * Opens the More menu from home and checks its rows in order: each row's title, the page it starts
 * and the back step to the menu. One row leaves the app with an ACTION_VIEW intent, which is taken
 * off the application's started-activity queue and not followed. A second test lowers the reported
 * SDK level so that the push settings row drops out, and it restores the level afterwards.
 */
package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.activity.ArtistPreferenceActivity;
import jp.co.cyrenia.artist.uverworld.activity.Blog1Activity;
import jp.co.cyrenia.artist.uverworld.activity.CopyrightActivity;
import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.InternalBrowserActivity;
import jp.co.cyrenia.artist.uverworld.activity.MoreMenuActivity;
import jp.co.cyrenia.lib.MenuSection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The More menu from the footer: each item that the more_* strings define opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

	@Rule
	public final AppHost host = new AppHost();

	private ListView openMore() {
		((HomeActivity) host.top()).moreButtonClick(null);
		ListView rows = ((MoreMenuActivity) host.follow()).getListView();
		// populateItems makes the ListView create its child views, so getChildAt returns rows
		// without a layout pass.
		shadowOf(rows).populateItems();
		return rows;
	}

	/**
	 * Row titles are read from each child's moreName text view, so the row must already be
	 * populated.
	 */
	private static String title(ListView rows, int row) {
		return ((TextView) rows.getChildAt(row).findViewById(R.id.moreName)).getText().toString();
	}

	@Test
	public void eachItemOpensItsPage() {
		ListView rows = openMore();
		// more_title_0..4; the iPhone entry (more_os_type_5) is left out.
		assertEquals(5, rows.getCount());
		// Each pair holds a title and the activity its row starts; null marks the row that opens
		// an outside URL.
		Object[][] items = { { "オフィシャルサイト", InternalBrowserActivity.class }, { "モバイルサイト", null }, { "ブログ", Blog1Activity.class },
				{ "プッシュ通知設定", ArtistPreferenceActivity.class }, { "著作権情報", CopyrightActivity.class } };
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i][0], title(rows, i));
			shadowOf(rows).performItemClick(i);
			if (items[i][1] == null) {
				// getNextStartedActivity removes the intent from the queue, so the next row's
				// check sees only its own intent.
				Intent outside = shadowOf(host.app).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, outside.getAction());
				assertEquals("http://artist.example/mobile/", outside.getDataString());
				continue;
			}
			// peek leaves the intent queued, so host.follow() can still start the page while its
			// extras are read here.
			Intent page = shadowOf(host.app).peekNextStartedActivity();
			assertEquals(items[i][1], host.follow().getClass());
			if (i == 0) {
				assertEquals("http://artist.example/", page.getStringExtra("key_request_url"));
				// The -1 default makes a missing menu-type extra fail the comparison.
				assertEquals(MenuSection.more.getCode(), page.getIntExtra("key_menu_type", -1));
			}
			if (i == 3) {
				// The settings row opens a PreferenceActivity with four preferences; it is closed
				// with onBackPressed, not a key event.
				assertEquals(4, ((PreferenceActivity) host.top()).getPreferenceScreen().getPreferenceCount());
				host.top().onBackPressed();
			} else {
				host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
			assertEquals(MoreMenuActivity.class, host.follow().getClass());
		}
	}

	@Test
	public void thePushSettingsItemIsLeftOutWhilePushIsDisabled() {
		// Push needs Android 2.2 (API 8); on an older system the item is not offered.
		int sdk = Build.VERSION.SDK_INT;
		// 7 is one below API 8, the level the push row needs; the finally block puts the real
		// value back for later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 7);
		try {
			ListView rows = openMore();
			assertEquals(4, rows.getCount());
			assertEquals("著作権情報", title(rows, 3));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
