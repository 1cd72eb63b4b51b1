/*
 * Goes from home to the Twitter list and handles each of its two accounts in turn. It opens the
 * account's timeline, waits until the sync and the icon download show on the newest status,
 * presses WEB, and backs out. Robolectric's ListView shadow populates the rows, since no layout
 * pass creates child views here.
 */
package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.Twitter1Activity;
import jp.co.cyrenia.artist.uverworld.activity.TwitterActivity;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Twitter from the home menu: each account's row opens its synced timeline, whose WEB button opens the account's page. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	@Rule
	public final AppHost host = new AppHost(ArtistPlusProvider.twitterUri);

	@Test
	public void eachAccountsRowOpensItsTimelineAndItsPage() throws Exception {
		((HomeActivity) host.top()).twitterButtonClick(null);
		TwitterActivity list = (TwitterActivity) host.follow();
		ListView rows = list.getListView();
		shadowOf(rows).populateItems();
		assertEquals(2, rows.getCount());
		// Each title names the account whose statuses its row shows: the newest, in Japan time, with its downloaded icon.
		String[][] accounts = { { "スタッフ", "artist_staff", "スタッフより: 見本のつぶやき25|Fri Nov 25 10:15:00" },
				{ "ニュース", "artist_news", "ニュース: 見本のつぶやき5|Sat Nov 5 14:15:00" } };
		for (int i = 0; i < 2; i++) {
			assertEquals(accounts[i][0], AppHost.text(rows.getChildAt(i), R.id.twittName));
			// Clicking row i opens Twitter1Activity, the screen that follow then returns.
			shadowOf(rows).performItemClick(i);
			Twitter1Activity timeline = (Twitter1Activity) host.follow();
			ListView statuses = timeline.getListView();
			// Each poll repopulates the children because statuses arrive only as the sync delivers
			// them. The wait ends once the first row has its text view and a visible profile
			// image, meaning the icon has arrived.
			AppHost.until(() -> {
				shadowOf(statuses).populateItems();
				View first = statuses.getChildAt(0);
				return first != null && first.findViewById(R.id.textTextView) != null && first.findViewById(R.id.profileImage).getVisibility() == View.VISIBLE;
			});
			View first = statuses.getChildAt(0);
			assertEquals(accounts[i][1] + "|" + accounts[i][2], AppHost.text(first, R.id.screenNameTextView) + "|"
					+ AppHost.text(first, R.id.textTextView) + "|" + AppHost.text(first, R.id.createAtTextView));

			timeline.findViewById(R.id.web_external_browser_button).performClick();
			Intent outside = shadowOf(host.app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, outside.getAction());
			assertEquals("http://twitter.com/" + accounts[i][1], outside.getDataString());
			// Back finishes the timeline, and the same TwitterActivity instance must be on top
			// again before the next account.
			timeline.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(list, host.follow());
		}
	}
}
