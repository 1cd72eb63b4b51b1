/*
 * Walks the media section through AppHost, which tracks the running activities. The home screen's
 * media button opens the type menu, each menu row opens that type's list, and the back key returns
 * to the same menu before the next type is tried. The second test goes one level deeper, into a
 * detail screen whose header buttons step between items and whose link span starts the internal
 * browser. Every click that changes screens is paired with host.follow(), which hands back the
 * activity that came up, so a new screen is only read after that call.
 */
package jp.co.cyrenia.artist.uverworld;

import static jp.co.cyrenia.artist.uverworld.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.InternalBrowserActivity;
import jp.co.cyrenia.artist.uverworld.activity.MediaDetailActivity;
import jp.co.cyrenia.artist.uverworld.activity.MediaListActivity;
import jp.co.cyrenia.artist.uverworld.activity.MediaMenuActivity;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The media section from the home screen: the menu of four types, each type's list, an item's detail. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	/**
	 * AppHost is built with the media provider's URI, the content that the lists below read back
	 * after their sync.
	 */
	@Rule
	public final AppHost host = new AppHost(ArtistPlusProvider.mediaUri);

	/**
	 * Each type of the menu syncs and lists its items after one another: the stand-in feed has two
	 * TV items, two radio items, one magazine item (each type with its placeholder row) and no
	 * internet item, whose list says there is no data.
	 */
	@Test
	public void eachTypeOfTheMenuListsItsItems() throws Exception {
		((HomeActivity) host.top()).mediaButtonClick(null);
		MediaMenuActivity menu = (MediaMenuActivity) host.follow();
		// The four arrays are indexed by the same type number, 0 to 3, in the menu's row order.
		String[] names = { "テレビ", "ラジオ", "雑誌", "インターネット" };
		// Only three entries, because the fourth type has no rows; the type < 3 guard keeps the
		// loop from reading past them.
		String[] firstRows = { "2011/12/02 20:00~20:54|港テレビ|ミュージックナイト", "2011/12/05 21:00~22:00|港FM|レディオ・ハーバー", "2011/12/15|月刊サウンド港|1月号" };
		// Row counts include the closing placeholder row: two TV items plus one gives 3, one
		// magazine item plus one gives 2, and the internet list has 0 because it shows its empty
		// text instead.
		int[] counts = { 3, 3, 2, 0 };
		// Drawables for the tens digit of the first item's day: days 02 and 05 give cal_0, day 15
		// gives cal_1.
		int[] dayTens = { R.drawable.cal_0, R.drawable.cal_0, R.drawable.cal_1 };
		for (int type = 0; type < 4; type++) {
			assertEquals(names[type], text(menu.getListView().getChildAt(type), R.id.mediaName));
			shadowOf(menu.getListView()).performItemClick(type);
			final MediaListActivity list = (MediaListActivity) host.follow();
			// The list fills in the background, so rows are only counted once the progress view
			// has stopped being visible; counted earlier, they would be those of the list before
			// its sync.
			host.until(() -> list.findViewById(R.id.progress_empty).getVisibility() != View.VISIBLE);
			ListView rows = list.getListView();
			assertEquals(counts[type], rows.getCount());
			if (type < 3) {
				View first = rows.getChildAt(0);
				// The three text views are joined with "|" so that one assertion checks date,
				// station and title together.
				assertEquals(firstRows[type], text(first, R.id.firstTextView) + "|" + text(first, R.id.secondTextView) + "|" + text(first, R.id.thirdTextView));
				// The calendar mark of the first item: December, day 02 / 05 / 15.
				assertEquals(R.drawable.month_12, shadowOf(first.findViewById(R.id.kouenMonth).getBackground()).getCreatedFromResId());
				assertEquals(dayTens[type], shadowOf(first.findViewById(R.id.kouenDayH).getBackground()).getCreatedFromResId());
				if (type == 0) {
					// The second TV item is dated with dashes (2011-12-09): it gets its mark as well.
					assertEquals(R.drawable.cal_0, shadowOf(rows.getChildAt(1).findViewById(R.id.kouenDayH).getBackground()).getCreatedFromResId());
				}
				// The placeholder row closes the list, disabled.
				View last = rows.getChildAt(counts[type] - 1);
				assertEquals(View.VISIBLE, last.findViewById(R.id.media_item_escape).getVisibility());
				assertFalse(last.isEnabled());
			} else {
				// With no rows, the empty view must be shown and must carry the nodata string.
				assertEquals(View.VISIBLE, list.findViewById(R.id.text_empty).getVisibility());
				assertEquals(list.getString(R.string.nodata), text(list, R.id.text_empty));
			}
			// The back key sent to the list must bring back the very same menu instance, which the
			// next pass of the loop clicks again.
			list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(menu, host.follow());
		}
	}

	/** A TV item's detail steps to the next item and back; its link opens the internal browser. */
	@Test
	public void detailStepsThroughTheItemsAndItsLinkOpensTheBrowser() throws Exception {
		((HomeActivity) host.top()).mediaButtonClick(null);
		shadowOf(((MediaMenuActivity) host.follow()).getListView()).performItemClick(0);
		final MediaListActivity list = (MediaListActivity) host.follow();
		// Three rows means both TV items and the placeholder have arrived.
		host.until(() -> list.getListView().getCount() == 3);
		shadowOf(list.getListView()).performItemClick(0);
		Activity detail = host.follow();
		assertEquals(MediaDetailActivity.class, detail.getClass());
		// details() joins station, start, end, program and note in that order.
		assertEquals("港テレビ|20:00～|20:54|ミュージックナイト|新曲を披露(見本)", details(detail));
		// The first item has nothing before it, so its previous button is hidden.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.header_previousbutton).getVisibility());
		detail.findViewById(R.id.header_nextbutton).performClick();
		assertEquals("波止場放送|24:30～|25:00|ライブ・ウィーク|ライブ映像を放送(見本)", details(detail));
		// The placeholder row after it is not stepped to.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.header_nextbutton).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.header_previousbutton).getVisibility());

		TextView link = (TextView) detail.findViewById(R.id.link_url);
		assertEquals("番組サイト", link.getText().toString().trim());
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		Activity browser = host.follow();
		assertEquals(InternalBrowserActivity.class, browser.getClass());
		assertEquals("http://media.example/TV002", shadowOf((WebView) browser.findViewById(R.id.internal_web_view)).getLastLoadedUrl());
	}

	/**
	 * Reads five text views of the detail screen and joins them with "|" for a one-line
	 * comparison.
	 */
	private static String details(Activity detail) {
		return text(detail, R.id._media) + "|" + text(detail, R.id.time_s) + "|" + text(detail, R.id.time_e) + "|" + text(detail, R.id.program) + "|" + text(detail, R.id.note);
	}
}
