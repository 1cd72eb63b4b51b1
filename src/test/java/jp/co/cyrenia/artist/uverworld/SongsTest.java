/*
 * Two journeys through the songs feature on an AppHost built with the songs content URI. The first
 * fills the songs screen from the player's sync, plays a row and buys it. The second drives the
 * player panel from home and ends on the songs screen. Work done on other threads is awaited with
 * AppHost.until. The player's PlayerBinder is reached through the private service field and
 * checked together with the views and the intent the buy button yields.
 */
package jp.co.cyrenia.artist.uverworld;

import static jp.co.cyrenia.artist.uverworld.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.util.concurrent.TimeUnit;

import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.activity.SongsActivity;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.player.Player;
import jp.co.cyrenia.lib.player.PlayerBinder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The songs and the player panel that every screen holds, from the app's start: the songs that the
 * player's sync brings with their jackets, playing and buying one, and the panel's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class SongsTest {

	@Rule
	public final AppHost host = new AppHost(ArtistPlusProvider.songUri);

	@Before
	public void decoder() {
		// Runs before each test; 60000 ms is one minute, the 01:00 total that the panel's time
		// text is later compared against.
		AppHost.decoder(60000);
	}

	/**
	 * performClick returns true only when a click listener ran, so this also proves the button is
	 * wired.
	 */
	private static void click(Activity screen, int id) {
		assertTrue(screen.findViewById(id).performClick());
	}

	@Test
	public void listsTheSyncedSongsWithTheirJacketsPlaysARowAndOpensTheChosenStore() throws Exception {
		((HomeActivity) host.top()).songsButtonClick(null);
		SongsActivity songs = (SongsActivity) host.follow();
		ListView list = songs.getListView();
		// Waits for all three signs that the sync has finished: five rows, the jacket
		// CYRA-2001.jpg written into the cache directory, and the package title filled in.
		AppHost.until(() -> list.getCount() == 5 && new File(host.app.getCacheDir(), "CYRA-2001.jpg").exists()
				&& "朝のシグナル".equals(text(songs, R.id.songs_package_title)));
		assertEquals(3, ((Gallery) songs.findViewById(R.id.songs_cover_flow)).getCount());
		// The row is built fresh from the adapter rather than taken from the list, so it needs no
		// layout pass.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("紙飛行機", ((TextView) row.findViewById(R.id.titleTextView_song)).getText().toString());
		assertEquals("UVERworld", ((TextView) row.findViewById(R.id.artistText)).getText().toString());

		// A row plays its song in the panel, and the row is marked as playing.
		list.performItemClick(row, 2, list.getItemIdAtPosition(2));
		// service is a private field of the controller's player, read by reflection to get the
		// binder whose state and current song are checked.
		PlayerBinder player = ReflectionHelpers.getField(songs.controller.player, "service");
		AppHost.until(() -> player.getState() == Player.playing);
		assertEquals("CYRA-1002_1", player.getCurrentSong().c());
		assertEquals(View.VISIBLE, songs.findViewById(R.id.player_root).getVisibility());
		// The adapter is asked for row 2 again because the view built before the click would not
		// carry the playing background.
		assertEquals(R.drawable.player_selected, shadowOf(list.getAdapter().getView(2, null, list).getBackground()).getCreatedFromResId());

		row.findViewById(R.id.buybutton).performClick();
		// The buy button's choice goes through host.choose. The Intent it returns must be a plain
		// VIEW of the store's track URL built from the song's code.
		Intent store = host.choose(1, 2);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("http://recochoku.example/track/CYRA-1002_1?affiliate=0000"), store.getData());
	}

	@Test
	public void panelSlidesDrivesThePlayerShowsTitleAndTimeAndItsDownloadButtonGoesToTheSongs() throws Exception {
		HomeActivity home = (HomeActivity) host.top();
		// Once the player's song sync is done, the panel's open button shows.
		AppHost.until(() -> ReflectionHelpers.getField(home.helper.player, "service") != null
				&& ((PlayerBinder) ReflectionHelpers.getField(home.helper.player, "service")).getState() == Player.stopped);
		PlayerBinder player = ReflectionHelpers.getField(home.helper.player, "service");
		assertEquals(View.VISIBLE, home.findViewById(R.id.player_button_open).getVisibility());
		click(home, R.id.player_button_open);
		assertEquals(View.VISIBLE, home.findViewById(R.id.player_root).getVisibility());

		// Play: the title shows and the time advances; pause.
		click(home, R.id.player_button_play);
		AppHost.until(() -> player.getState() == Player.playing && text(home, R.id.player_textViewTitle).equals("朝のシグナル"));
		// Moves the main looper's clock two seconds forward so the panel's time updates run; the
		// text should then read 00:02 of the 01:00 total.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AppHost.until(() -> text(home, R.id.player_textViewTime).equals("00:02/01:00"));
		assertTrue(((ToggleButton) home.findViewById(R.id.player_button_play)).isChecked());
		click(home, R.id.player_button_play);
		// Read straight after the click with no wait, so the pause must already be in effect when
		// the click returns.
		assertEquals(Player.paused, player.getState());
		assertTrue(!((ToggleButton) home.findViewById(R.id.player_button_play)).isChecked());

		// Next, next, previous: the second song, paused as the player was.
		for (int id : new int[] { R.id.player_button_next, R.id.player_button_next, R.id.player_button_prev }) {
			click(home, id);
			AppHost.until(() -> player.getState() == Player.paused);
		}
		AppHost.until(() -> text(home, R.id.player_textViewTitle).equals("青い坂道"));

		click(home, R.id.player_button_close);
		// One second of looper time lets the close finish before visibility is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, home.findViewById(R.id.player_root).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.footerMenu).getVisibility());

		// The download button goes to the songs screen; there it scrolls to the current song.
		click(home, R.id.player_button_open);
		click(home, R.id.player_button_download);
		SongsActivity songs = (SongsActivity) host.follow();
		AppHost.until(() -> songs.getListView().getCount() == 5);
		assertEquals(View.VISIBLE, songs.findViewById(R.id.player_root).getVisibility());
		click(songs, R.id.player_button_download);
		// Position 1 is the second row, the song left current by the steps above.
		assertEquals(1, songs.getListView().getSelectedItemPosition());
	}
}
