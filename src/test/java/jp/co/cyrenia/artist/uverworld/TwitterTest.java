package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.InternalBrowserActivity;
import jp.co.cyrenia.artist.uverworld.activity.Twitter1Activity;
import jp.co.cyrenia.artist.uverworld.activity.TwitterActivity;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.MenuSection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Twitter from the footer: the account list opens each account's page in the browser; one account's synced timeline. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	@Rule
	public final AppHost host = new AppHost(ArtistPlusProvider.twitterUri);

	@Before
	public void openTheAccountList() {
		((HomeActivity) host.top()).twitterButtonClick(null);
		host.follow();
	}

	@Test
	public void eachAccountOpensItsPageInTheBrowser() {
		TwitterActivity list = (TwitterActivity) host.top();
		ListView rows = list.getListView();
		shadowOf(rows).populateItems();
		assertEquals(2, rows.getCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(host.app.getString(i == 0 ? R.string.twitter_title_0 : R.string.twitter_title_1),
					((TextView) rows.getChildAt(i).findViewById(R.id.twittName)).getText().toString());
			shadowOf(rows).performItemClick(i);
			Intent page = shadowOf(host.app).peekNextStartedActivity();
			assertEquals(InternalBrowserActivity.class, host.follow().getClass());
			assertEquals("http://twitter.com/" + (i == 0 ? "artist_staff" : "artist_news"), page.getStringExtra("key_request_url"));
			assertEquals(MenuSection.twitter.getCode(), page.getIntExtra("key_menu_type", -1));
			host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(list, host.follow());
		}
	}

	@Test
	public void anAccountsTimelineShowsItsSyncedStatuses() throws Exception {
		host.top().startActivity(new Intent(host.top(), Twitter1Activity.class).putExtra("twitter_index", 1));
		Twitter1Activity timeline = (Twitter1Activity) host.follow();
		ListView rows = timeline.getListView();
		View first = null;
		for (int i = 0; i < 300 && (first == null || first.findViewById(R.id.profileImage).getVisibility() != View.VISIBLE); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			shadowOf(rows).populateItems();
			first = rows.getChildAt(0).findViewById(R.id.textTextView) == null ? null : rows.getChildAt(0);
		}
		// artist_news has five statuses, newest first, each with its time in Japan time and the downloaded icon.
		assertEquals(5, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		assertEquals("artist_news|ニュース: 見本のつぶやき5|Sat Nov 5 14:15:00", ((TextView) first.findViewById(R.id.screenNameTextView)).getText() + "|"
				+ ((TextView) first.findViewById(R.id.textTextView)).getText() + "|" + ((TextView) first.findViewById(R.id.createAtTextView)).getText());
		assertEquals(View.VISIBLE, first.findViewById(R.id.profileImage).getVisibility());

		timeline.findViewById(R.id.web_external_browser_button).performClick();
		Intent outside = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://twitter.com/artist_news", outside.getDataString());
	}
}
