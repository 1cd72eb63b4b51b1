/*
 * Opens a blog from the footer's blog list and checks how its synced entries become pages in a
 * flipper. openSecondBlog is shared by both tests: it goes through the blog list and polls until
 * the first page shows either an entry or the no-data text. The first test reads the pages, swipes
 * through them with flingLeft while watching the page-indicator dots, and follows the last page's
 * read-more link. The second test takes the network away and checks the error dialog and the
 * single no-data page.
 */
package jp.co.cyrenia.artist.uverworld;

import static jp.co.cyrenia.artist.uverworld.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.cyrenia.artist.uverworld.activity.Blog1Activity;
import jp.co.cyrenia.artist.uverworld.activity.BlogActivity;
import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.InternalBrowserActivity;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.MenuSection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The blogs from the footer: the blog list, one blog's synced entries as flip pages, and its read more link. */
@RunWith(RobolectricTestRunner.class)
public class BlogsTest {

	/**
	 * The rule is given the blog provider URI.
	 */
	@Rule
	public final AppHost host = new AppHost(ArtistPlusProvider.blogUri);

	/** Opens the second blog of the footer's blog list and waits until its sync has filled or emptied the pages. */
	private Blog1Activity openSecondBlog() throws Exception {
		((HomeActivity) host.top()).blogButtonClick(null);
		// The blog list is a plain ListView, so populateItems is needed before getChildCount
		// counts any rows.
		BlogActivity list = (BlogActivity) host.follow();
		ListView rows = list.getListView();
		shadowOf(rows).populateItems();
		assertEquals(2, rows.getChildCount());
		assertEquals("メンバーブログ", ((TextView) rows.getChildAt(1).findViewById(R.id.blogName)).getText().toString());
		// Position 1 is the second blog, the one whose name was just checked.
		shadowOf(rows).performItemClick(1);
		Blog1Activity blog = (Blog1Activity) host.follow();
		// Only page 0 is watched; it gets a title once entries arrive, or the nodata text once the
		// sync has failed.
		View first = blog.blogPages.getChildAt(0);
		// The loop runs at most 200 rounds of 50 ms, about ten seconds. It does not fail on a
		// timeout, so the asserts after it report what was never filled.
		for (int i = 0; i < 200 && text(first, R.id.blogtitle).isEmpty() && !text(first, R.id.text_empty).equals(host.app.getString(R.string.nodata)); i++) {
			// Each round idles the main looper so that results posted from the sync are applied
			// before the next check.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return blog;
	}

	@Test
	public void aBlogShowsFiveEntriesAsFlipPagesThenReadMoreOpensTheBrowser() throws Exception {
		Blog1Activity blog = openSecondBlog();
		// Six entries in the feed: five pages, then the read more page.
		assertEquals(6, blog.blogPages.getChildCount());
		View first = blog.blogPages.getChildAt(0);
		// The first page's title, subtitle and date are joined with "|" into one assert.
		assertEquals("新曲の録音|スタジオから|2011年10月16日", text(first, R.id.blogtitle) + "|" + text(first, R.id.blogtitle2) + "|" + text(first, R.id.blogdate));
		// The fifth page has an empty subtitle, which shows up as nothing after the "|".
		assertEquals("港の朝|", text(blog.blogPages.getChildAt(4), R.id.blogtitle) + "|" + text(blog.blogPages.getChildAt(4), R.id.blogtitle2));
		// The entry's page takes its background from the app's assets.
		Matcher background = Pattern.compile("url\\('file:///android_asset/([^']+)'\\)")
				.matcher(shadowOf((android.webkit.WebView) first.findViewById(R.id.blogdetail)).getLastLoadDataWithBaseURL().data);
		assertTrue(background.find());
		// open throws if the asset does not exist; close releases the stream that was opened.
		host.app.getAssets().open(background.group(1)).close();

		// The indicator's first child holds one dot per page, six in all.
		ViewGroup dots = (ViewGroup) blog.indicator.getChildAt(0);
		assertEquals(6, dots.getChildCount());
		// Each fling must move exactly one page. Only the new page's dot may be selected, and the
		// previous dot is checked to be cleared.
		for (int page = 1; page < 6; page++) {
			flingLeft(blog.blogPages.getCurrentView());
			assertEquals(page, blog.blogPages.getDisplayedChild());
			assertTrue(dots.getChildAt(page).isSelected() && !dots.getChildAt(page - 1).isSelected());
		}
		// After five flings the current view is page 5, the read-more page.
		View more = blog.blogPages.getCurrentView().findViewById(R.id.blog_more);
		assertTrue(more.isShown());
		more.performClick();
		// peek leaves the intent in place, so host.follow can still start the browser from it.
		Intent browser = shadowOf(host.app).peekNextStartedActivity();
		assertEquals(InternalBrowserActivity.class, host.follow().getClass());
		assertEquals("http://artist.example/blog/1/", browser.getStringExtra("key_request_url"));
		// The default of -1 makes a missing menu-type extra fail the assert.
		assertEquals(MenuSection.blog.getCode(), browser.getIntExtra("key_menu_type", -1));
	}

	@Test
	public void aBlogThatCannotSyncShowsTheErrorAndNoData() throws Exception {
		// A null active network makes the app see no connection, so the blog's sync fails.
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Blog1Activity blog = openSecondBlog();
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		assertEquals("情報を更新出来ませんでした。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// With no entries there is only one page, and it shows the nodata text.
		assertEquals(1, blog.blogPages.getChildCount());
		assertEquals(host.app.getString(R.string.nodata), text(blog.blogPages.getChildAt(0), R.id.text_empty));
	}

	/**
	 * Swipes left across the page: x goes 250, 150, 50 at the same y over 40 ms. That is 200 px in
	 * 40 ms, so the move reads as a fast leftward fling rather than a drag.
	 */
	private static void flingLeft(View page) {
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 100, 0));
		// The slide plays, and the next page is laid out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
