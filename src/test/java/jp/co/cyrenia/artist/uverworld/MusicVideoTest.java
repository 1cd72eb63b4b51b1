/*
 * Opens the music video list from home and waits until it has its three rows and the third video's
 * thumbnail file is in the cache directory. It then checks that row's title, artist and bitmap.
 * Clicking the row starts the media player, whose VideoView must point at a signed streaming URL
 * that answers 200. The row is built straight from the adapter, so it need not be on screen.
 */
package jp.co.cyrenia.artist.uverworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import jp.co.cyrenia.artist.uverworld.activity.ArtistPlusMediaPlayerActivity;
import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.MusicVideoListActivity;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The music videos from the app's start: the stand-in's videos with their thumbnails, and one played. */
@RunWith(RobolectricTestRunner.class)
public class MusicVideoTest {

	@Rule
	public final AppHost host = new AppHost(ArtistPlusProvider.musicVideoUri);

	@Test
	public void listShowsTheVideosWithTheirThumbnailsAndARowPlaysItsVideo() throws Exception {
		((HomeActivity) host.top()).musicVideoButtonClick(null);
		ListView list = ((MusicVideoListActivity) host.follow()).getListView();
		// The thumbnails come from the streaming server's signed URLs.
		AppHost.until(() -> list.getCount() == 3 && new File(host.app.getCacheDir(), "CYRB-30013thumbnail.jpg").exists());
		// Position 2 is the third video; a null convertView makes the adapter inflate a fresh row.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("紙飛行機 (Live)", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("UVERworld", ((TextView) row.findViewById(R.id.artistNameTextView)).getText().toString());
		ImageView thumb = (ImageView) row.findViewById(R.id.videoThumb);
		assertEquals(View.VISIBLE, thumb.getVisibility());
		assertTrue(thumb.getDrawable() instanceof BitmapDrawable);

		// performItemClick passes the row, its position and its id, as a tap on it would.
		list.performItemClick(row, 2, list.getItemIdAtPosition(2));
		Activity player = host.follow();
		assertEquals(ArtistPlusMediaPlayerActivity.class, player.getClass());
		// The VideoView is the first child of the first child of the content view.
		VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		String url = shadowOf(video).getVideoURIString();
		// The pattern takes 14 digits and then 40 word characters in the path; passing the URL as
		// the message shows it when the match fails.
		assertTrue(url, url.matches("http://streaming\\.music-label\\.example/sp/cont/SMOJ/\\d{14}/\\w{40}/CYRB-3001_03V\\.3gp"));
		// status() requests the URL, so the signed address must actually be served.
		assertEquals(200, AppHost.status(url));
	}
}
