/*
 * Tests drive the BBS screens from the home activity through the AppHost rule, which keeps the
 * activity stack and is given the BBS content URI. openList opens the list and waits for its first
 * sync. openForm goes on from the list through the rules page to the post form. After each action
 * that starts or finishes an activity, host.follow() is called and gives the activity the test
 * goes on with, so a test never reaches a screen before that call.
 */
package jp.co.cyrenia.artist.uverworld;

import static jp.co.cyrenia.artist.uverworld.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

import jp.co.cyrenia.artist.uverworld.activity.BbsListActivity;
import jp.co.cyrenia.artist.uverworld.activity.BbsPostActivity;
import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The BBS from the home screen: its pages, the post form, a post reaching the server and the list. */
@RunWith(RobolectricTestRunner.class)
public class BbsTest {

	@Rule
	public final AppHost host = new AppHost(ArtistPlusProvider.bbsUri);

	/** The stand-in BBS has 25 articles (and the posts it took): a page of 20 and the "more" row, then the rest. */
	@Test
	public void listSyncsPageByPage() throws Exception {
		final ListView list = openList().getListView();
		// Position 20 is the last row of the first page, the "more" row; idling the main looper
		// for 100 ms lets the list lay out the rows around it so getChildAt can find them.
		list.setSelection(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The last child on screen is that row, which shows only its label, with the user line
		// hidden.
		View more = list.getChildAt(list.getChildCount() - 1);
		assertEquals("もっと見る", text(more, R.id.BbsCommentTextView));
		assertEquals(View.GONE, more.findViewById(R.id.Linear_BbsUser).getVisibility());
		// Clicking the "more" row loads the rest, and the list then holds only that part: 25
		// articles minus the 20 already shown leaves 5, plus any posts, so the count falls between
		// 1 and 20.
		list.performItemClick(more, 20, list.getItemIdAtPosition(20));
		host.until(() -> list.getCount() < 21 && list.getCount() > 0);
		host.follow();
		// Scrolling to the end brings the oldest article, number 1, on screen.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View last = list.getChildAt(list.getChildCount() - 1);
		// Joining the three fields with "|" lets one assert check them all and show all three on
		// failure.
		assertEquals("けんた1|掲示板への見本の書き込み1です。|2011/11/01 09:30", text(last, R.id.BbsUsernameTextView) + "|" + text(last, R.id.BbsCommentTextView) + "|"
				+ text(last, R.id.BbsDate_labelTextView));
	}

	/**
	 * The post form starts with its rules page; agreeing shows the form. The post reaches the
	 * stand-in server, and at the next start of the app the list's sync shows it first.
	 */
	@Test
	public void postReachesTheServerAndTheListAfterTheNextSync() throws Exception {
		BbsListActivity bbs = openList();
		BbsPostActivity post = openForm(bbs);
		((EditText) post.findViewById(R.id.bbsUsernameEditText)).setText("みなと");
		((Spinner) post.findViewById(R.id.bbsSexTextView)).setSelection(1);
		((Spinner) post.findViewById(R.id.bbsAddressTextView)).setSelection(12);
		EditText comment = (EditText) post.findViewById(R.id.bbsCommentEditText);
		// The comment field starts out holding a placeholder string from the resources; focusing
		// it clears the placeholder, so it is never posted as the comment.
		assertEquals(post.getString(R.string.bbs_comment_string), comment.getText().toString());
		comment.requestFocus();
		assertEquals("", comment.getText().toString());
		comment.setText("はじめて書き込みます。");
		post.findViewById(R.id.header_postbutton).performClick();
		// The thanks dialog's positive button closes the form, and follow() must then give back
		// the same list activity.
		AlertDialog thanks = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(thanks).getMessage().toString().startsWith("メッセージありがとうございました！"));
		thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(bbs, host.follow());

		// The app's finish in the options menu, then a new start.
		shadowOf(bbs).clickMenuItem(2);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.follow();
		assertEquals(0, host.stack.size());
		host.launch();
		ListView list = openList().getListView();
		View first = list.getChildAt(0);
		// Spinner index 12 shows here as the address 東京都, and sex index 1 as the female icon
		// below.
		assertEquals("みなと|東京都|はじめて書き込みます。", text(first, R.id.BbsUsernameTextView) + "|" + text(first, R.id.BbsAddressTextView) + "|" + text(first, R.id.BbsCommentTextView));
		// Only the year and month, in Tokyo time, are compared, so the test does not depend on the
		// day or the hour.
		assertTrue(text(first, R.id.BbsDate_labelTextView).startsWith(ZonedDateTime.now(ZoneId.of("Asia/Tokyo")).format(DateTimeFormatter.ofPattern("yyyy/MM/"))));
		assertEquals(R.drawable.bbs_female, shadowOf(first.findViewById(R.id.BbsSexImageView).getBackground()).getCreatedFromResId());
		// The list's item at a position is its cursor moved to that row, so the column is read
		// straight from it.
		Cursor row = (Cursor) list.getItemAtPosition(0);
		assertTrue(Integer.parseInt(row.getString(row.getColumnIndexOrThrow("article_id"))) > 5025);
	}

	/** An empty comment is refused before anything is sent; a server that can't be reached ends in the failure dialog. */
	@Test
	public void emptyCommentIsRefusedAndAnUnreachableServerFails() throws Exception {
		BbsListActivity bbs = openList();
		BbsPostActivity post = openForm(bbs);
		((EditText) post.findViewById(R.id.bbsUsernameEditText)).setText("みなと");
		EditText comment = (EditText) post.findViewById(R.id.bbsCommentEditText);
		comment.setText("");
		// Keeping the latest dialog before the click lets the assert below prove that the refusal
		// opened no new dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		post.findViewById(R.id.header_postbutton).performClick();
		assertEquals("コメントを入力してください。", ShadowToast.getTextOfLatestToast());
		assertTrue(comment.isFocused());
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

		comment.setText("届かない書き込み");
		// The JVM's default selector is kept so the finally block can put it back for the tests
		// that follow.
		ProxySelector direct = ProxySelector.getDefault();
		// Binding port 0 gets a free loopback port; closing the socket leaves nothing listening
		// there, so connections to it are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			final InetSocketAddress nowhere = new InetSocketAddress(InetAddress.getLoopbackAddress(), closed.getLocalPort());
			closed.close();
			// Every socket the app opens goes through a SOCKS proxy that isn't there.
			ProxySelector.setDefault(new ProxySelector() {
				@Override
				public List<Proxy> select(URI uri) {
					return Collections.singletonList(new Proxy(Proxy.Type.SOCKS, nowhere));
				}

				@Override
				public void connectFailed(URI uri, SocketAddress address, IOException e) {
				}
			});
			// The selector is restored before the asserts below, so the failure dialog must
			// already exist when this click returns.
			post.findViewById(R.id.header_postbutton).performClick();
		} finally {
			ProxySelector.setDefault(direct);
		}
		AlertDialog failed = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(failed.isShowing());
		assertEquals("投稿できませんでした。", shadowOf(failed).getTitle().toString());
		assertFalse(post.isFinishing());
	}

	/**
	 * HomeActivity's button handler is called directly with a null view, and the list counts as
	 * loaded at 21 rows: a page of 20 plus the "more" row.
	 */
	private BbsListActivity openList() throws Exception {
		((HomeActivity) host.top()).bbsButtonClick(null);
		BbsListActivity bbs = (BbsListActivity) host.follow();
		final ListView list = bbs.getListView();
		host.until(() -> list.getCount() == 21);
		return bbs;
	}

	/**
	 * The rules are loaded into the WebView as data, and the input view stays invisible until the
	 * agree button is clicked; after that the rules view is gone from the layout, so findViewById
	 * returns null.
	 */
	private BbsPostActivity openForm(BbsListActivity bbs) {
		bbs.findViewById(R.id.header_postbutton).performClick();
		BbsPostActivity post = (BbsPostActivity) host.follow();
		assertTrue(shadowOf((WebView) post.findViewById(R.id.bbsAppTextView)).getLastLoadDataWithBaseURL().data.contains("掲示板ご利用にあたって"));
		assertEquals(View.INVISIBLE, post.findViewById(R.id.bbsInputView).getVisibility());
		post.findViewById(R.id.bbsAppbutton).performClick();
		assertEquals(View.VISIBLE, post.findViewById(R.id.bbsInputView).getVisibility());
		assertNull(post.findViewById(R.id.bbsAppView));
		return post;
	}
}
