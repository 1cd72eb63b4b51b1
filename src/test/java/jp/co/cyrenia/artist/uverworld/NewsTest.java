/*
 * Checks news from home, through the list, to an article. Each test waits on StubServerAddress,
 * builds a fresh host and empties the info table, so the first sync starts from nothing, and the
 * host is closed afterwards. home() launches and waits for the application's flag, so the ticker
 * is read only after the first range is stored. The first test follows the new marks across a
 * second range and a relaunch; the second opens articles from the ticker and from the list, steps
 * between them and follows a link into the browser.
 */
package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.InfoDetailActivity;
import jp.co.cyrenia.artist.uverworld.activity.InfoListActivity;
import jp.co.cyrenia.artist.uverworld.activity.InternalBrowserActivity;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.data.Information;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * News from the app's start: the home ticker, the news list (the stand-in's feed, 20 items a range,
 * dated up to today), its next range, an article and its links.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private AppHost host;

	@Before
	public void clearNews() throws Exception {
		StubServerAddress.await();
		host = new AppHost();
		// Deleting every info row makes the counts below start from zero and leaves only this
		// test's sync to set the marks.
		host.app.getContentResolver().delete(ArtistPlusProvider.infoUri, null, null);
	}

	@After
	public void close() {
		host.close();
	}

	/**
	 * Counts the info rows matching a where clause, or all of them for null; the cursor is closed
	 * even if getCount throws.
	 */
	private int rows(String where) {
		Cursor c = host.app.getContentResolver().query(ArtistPlusProvider.infoUri, null, where, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/** Home, once the footer's news sync has brought the first range. */
	private HomeActivity home() throws Exception {
		HomeActivity home = (HomeActivity) host.launch();
		AppHost.until(() -> AbstractApplicationBase.getFlag(2));
		return home;
	}

	private InfoListActivity newsList(HomeActivity home) {
		home.infoButtonClick(null);
		return (InfoListActivity) host.follow();
	}

	@Test
	public void tickerAndListShowTheNewsMarkTheRecentNewAndTheMoreRowLoadsTheNextRange() throws Exception {
		// The first sync marks the news of the last seven days new: the ticker shows them, newest first.
		List<Information> ticker = ReflectionHelpers.getField(home(), "items");
		// Eight ticker entries, the newest first; the number in each title runs down from 25.
		assertEquals(8, ticker.size());
		assertEquals("雑誌掲載情報 (25)", ticker.get(0).title);

		InfoListActivity list = newsList((HomeActivity) host.top());
		assertEquals(View.VISIBLE, list.findViewById(R.id.footer_info_new).getVisibility());
		ListView lv = list.getListView();
		// Twenty items of the first range plus the trailing more row.
		assertEquals(20 + 1, lv.getCount());
		View row = lv.getChildAt(1);
		// The date is taken in Asia/Tokyo, so the expected text for the second-newest item, dated
		// yesterday, does not depend on the machine's zone.
		String yesterday = LocalDate.now(ZoneId.of("Asia/Tokyo")).minusDays(1).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
		assertEquals(yesterday, ((TextView) row.findViewById(R.id.dateTextView)).getText().toString());
		assertEquals("グッズ通販開始 (24)", ((TextView) row.findViewById(R.id.descriptionTextView)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.newImageView).getVisibility());
		// Position 8 is the ninth item, the first outside the eight marked ones, so its mark is
		// hidden; it is built from the adapter because it may be off screen.
		assertEquals(View.INVISIBLE, lv.getAdapter().getView(8, null, lv).findViewById(R.id.newImageView).getVisibility());

		// The "more" row asks for the next range; the first stays, and so do its marks.
		((View) ReflectionHelpers.getField(list, "footerView")).findViewById(R.id.button).performClick();
		// Both the table and the list must reach 25 items, the list plus its more row.
		AppHost.until(() -> rows(null) == 25 && lv.getCount() == 25 + 1);
		assertEquals(8, rows("is_new=0"));

		// The next launch takes the marks away: the ticker is empty, and so is the footer's badge.
		for (int i = 0; i < host.stack.size(); i++) {
			host.stack.get(i).get().finish();
		}
		host.follow();
		HomeActivity home = home();
		// After the relaunch the ticker's list field is null, not merely empty.
		assertNull(ReflectionHelpers.getField(home, "items"));
		assertEquals(View.GONE, newsList(home).findViewById(R.id.footer_info_new).getVisibility());
	}

	@Test
	public void aTickerItemOrARowOpensItsArticleWithPreviousNextAndLinksThatOpenTheBrowserAsAChild() throws Exception {
		// The ticker's item opens the news list with its article at once over it.
		home().onKijiSelected("1023");
		Activity detail = host.follow();
		assertEquals(InfoDetailActivity.class, detail.getClass());
		// The list sits right under the detail, second from the top of the stack.
		assertEquals(InfoListActivity.class, host.stack.get(host.stack.size() - 2).get().getClass());
		assertEquals("ファンクラブ会報発送 (23)", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		detail.onBackPressed();
		ListView lv = ((InfoListActivity) host.follow()).getListView();

		lv.performItemClick(lv.getChildAt(1), 1, lv.getItemIdAtPosition(1));
		detail = host.follow();
		assertEquals("グッズ通販開始 (24)", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		WebView web = (WebView) detail.findViewById(R.id.detail);
		// The article body is the data of the WebView's last loadDataWithBaseURL call.
		String article = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(article, article.contains("お知らせ24の本文です。") && article.contains("<a href=http://artist.example/news/1024.html>詳しくはこちら</a>")
				&& article.contains("<a href=http://ticket.example/uverworld/1024>チケット</a>"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.header_previousbutton).getVisibility());
		// Next steps to the older item 23; previous twice goes back through 24 to 25, the newest,
		// where the previous button is hidden.
		detail.findViewById(R.id.header_nextbutton).performClick();
		assertEquals("ファンクラブ会報発送 (23)", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		detail.findViewById(R.id.header_previousbutton).performClick();
		detail.findViewById(R.id.header_previousbutton).performClick();
		assertEquals("雑誌掲載情報 (25)", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.header_previousbutton).getVisibility());

		// A tapped link opens in the internal browser, started for a result as a child screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://artist.example/news/1024.html");
		Activity browser = host.follow();
		assertEquals(InternalBrowserActivity.class, browser.getClass());
		// The browser must carry key_request_is_child set to true.
		assertTrue(browser.getIntent().getBooleanExtra("key_request_is_child", false));
		assertEquals("http://artist.example/news/1024.html", shadowOf((WebView) browser.findViewById(R.id.internal_web_view)).getLastLoadedUrl());
	}
}
