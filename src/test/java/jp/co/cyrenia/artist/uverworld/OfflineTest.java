/*
 * Empties the stored news, discography, music video and song rows, takes the host off the network,
 * and walks the four list screens in turn from home, each one reached by the previous screen's
 * footer button. On each screen it waits until the newest dialog is showing with the error title
 * and the empty text reads the nodata string. The host is a plain field, so close() in @After is
 * what releases it.
 */
package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.widget.TextView;

import jp.co.cyrenia.artist.uverworld.activity.DiscographyListActivity;
import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.InfoListActivity;
import jp.co.cyrenia.artist.uverworld.activity.MusicVideoListActivity;
import jp.co.cyrenia.artist.uverworld.activity.SongsActivity;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Without network, each screen that syncs its list shows its empty text and the error dialog. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void newsDiscographyMusicVideosAndSongsShowNoDataAndTheErrorDialog() throws Exception {
		// Emptying the four tables keeps stored rows from hiding the empty text.
		for (Uri uri : new Uri[] { ArtistPlusProvider.infoUri, ArtistPlusProvider.discographyUri, ArtistPlusProvider.musicVideoUri, ArtistPlusProvider.songUri }) {
			host.app.getContentResolver().delete(uri, null, null);
		}
		host.offline();
		((HomeActivity) host.launch()).infoButtonClick(null);
		// Each screen is paired with the footer button that leads to the next one; null ends the
		// chain at the songs screen.
		Object[][] screens = { { InfoListActivity.class, R.id.footer_discobutton }, { DiscographyListActivity.class, R.id.footer_videobutton },
				{ MusicVideoListActivity.class, R.id.footer_songsbutton }, { SongsActivity.class, null } };
		for (Object[] screen : screens) {
			Activity list = host.follow();
			assertEquals(screen[0], list.getClass());
			// The failed sync ends asynchronously, so the dialog and the empty text are polled;
			// the latest dialog must be the one raised by the current screen.
			AppHost.until(() -> ShadowAlertDialog.getLatestDialog().isShowing() && "情報を更新出来ませんでした。".equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString())
					&& host.app.getString(R.string.nodata).equals(((TextView) list.findViewById(R.id.text_empty)).getText().toString()));
			if (screen[1] != null) {
				list.findViewById((Integer) screen[1]).performClick();
			}
		}
	}
}
