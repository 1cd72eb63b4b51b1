/*
 * Opens the live section from the home screen and waits for the synced tours. It checks the shows'
 * rows and their date marks, opens a show's detail, and then taps the link in a tour's note. tap
 * converts a character offset into touch coordinates so the test can press the link span the way a
 * finger would.
 */
package jp.co.cyrenia.artist.uverworld;

import static jp.co.cyrenia.artist.uverworld.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.InternalBrowserActivity;
import jp.co.cyrenia.artist.uverworld.activity.KouenDetailActivity;
import jp.co.cyrenia.artist.uverworld.activity.LiveListActivity;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live section from the home screen: the tours with their shows, a show's detail, a tour's note. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	/**
	 * The rule is given the live and show provider URIs.
	 */
	@Rule
	public final AppHost host = new AppHost(ArtistPlusProvider.liveUri, ArtistPlusProvider.kouenUri);

	/**
	 * The stand-in feed has a tour of three shows and a tour whose shows are not out yet: its row is
	 * the tour's note, whose link opens the internal browser. A show opens its detail rows.
	 */
	@Test
	public void toursListTheirShowsAndOpenTheirDetails() throws Exception {
		((HomeActivity) host.top()).liveButtonClick(null);
		LiveListActivity live = (LiveListActivity) host.follow();
		final ExpandableListView list = live.getExpandableListView();
		// Six rows: the first tour's header, its three shows, the second tour's header and its
		// note row.
		host.until(() -> list.getCount() == 6);
		// The collapse does not take; the next assert shows that both groups are still expanded.
		list.collapseGroup(0);
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		// Child 0 is the first tour's header row; child 1 is its first show.
		assertEquals("OPEN HARBOR TOUR 2012", text(list.getChildAt(0), R.id.tourNameTextView));
		View show = list.getChildAt(1);
		assertEquals("2012/02/11|東京都|港ホール", text(show, R.id.kouenKdateTextView) + "|" + text(show, R.id.kouenPrefecture) + "|" + text(show, R.id.kouenPlace));
		assertEquals(R.drawable.month_2, shadowOf(show.findViewById(R.id.kouenMonth).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.cal_1, shadowOf(show.findViewById(R.id.kouenDayL).getBackground()).getCreatedFromResId());
		// The feed may write a date with dashes (2012-02-25): that show gets its mark as well.
		View dashed = list.getChildAt(3);
		assertEquals(R.drawable.month_2, shadowOf(dashed.findViewById(R.id.kouenMonth).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.cal_5, shadowOf(dashed.findViewById(R.id.kouenDayL).getBackground()).getCreatedFromResId());

		// Flat position 1 is the first show, the 2012/02/11 one checked above.
		shadowOf(list).performItemClick(1);
		Activity detail = host.follow();
		assertEquals(KouenDetailActivity.class, detail.getClass());
		assertEquals("OPEN HARBOR TOUR 2012", text(detail.getWindow().getDecorView(), R.id.headerText));
		ListView rows = ((KouenDetailActivity) detail).getListView();
		// Date, place (hall), opening, start, charge, sale, inquiry and the show's note.
		assertEquals(8, rows.getCount());
		// Row 1 joins hall and prefecture: 港ホール and 東京都 become 港ホール(東京都).
		assertEquals("会場|港ホール(東京都)", text(rows.getChildAt(1), R.id.kouenLabelView) + "|" + text(rows.getChildAt(1), R.id.kouenDataView));
		// Back is sent as a key event, and follow must land on the same live list instance.
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(live, host.follow());

		// Selecting position 5 and idling scrolls the note row, the last one, into the visible
		// children.
		list.setSelection(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The note's text is held in the row's kouenPlace view.
		TextView note = (TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.kouenPlace);
		assertEquals("日程は後日発表(見本) 詳しくはこちら", note.getText().toString());
		// The tap goes on the first character of the first URLSpan in the note.
		tap(note, ((Spanned) note.getText()).getSpanStart(((Spanned) note.getText()).getSpans(0, note.length(), URLSpan.class)[0]));
		Activity browser = host.follow();
		assertEquals(InternalBrowserActivity.class, browser.getClass());
		assertEquals("http://artist.example/live/T2012B.html", shadowOf((WebView) browser.findViewById(R.id.internal_web_view)).getLastLoadedUrl());
	}

	/** Touches the text view on the character at offset, as a finger does. */
	private static void tap(TextView view, int offset) {
		Layout layout = view.getLayout();
		int line = layout.getLineForOffset(offset);
		// The x is the left padding plus the character's horizontal position, plus one pixel so
		// the touch lands inside that character rather than on its edge.
		float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1;
		// The y is the top padding plus the middle of the character's line.
		float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
