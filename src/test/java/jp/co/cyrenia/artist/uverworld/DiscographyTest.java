/*
 * Tests drive the discography screens from the home activity through the AppHost rule, which is
 * given the discography, disc and clip URIs. The list() helper opens the list and waits until the
 * sync has brought four releases and a jacket file is in the app's cache. From that point each
 * test checks one path: the list, the grid and the filters; jacket downloads when one of them
 * fails; or a release's detail with its tracks, the audio player, the video player and the store
 * links. Activity changes are always followed with host.follow() before the new screen is used.
 */
package jp.co.cyrenia.artist.uverworld;

import static jp.co.cyrenia.artist.uverworld.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import jp.co.cyrenia.artist.uverworld.activity.ArtistPlusMediaPlayerActivity;
import jp.co.cyrenia.artist.uverworld.activity.DiscographyDetailActivity;
import jp.co.cyrenia.artist.uverworld.activity.DiscographyListActivity;
import jp.co.cyrenia.artist.uverworld.activity.HomeActivity;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.data.Clip;
import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.player.MusicContentManager;
import jp.co.cyrenia.lib.player.Player;
import jp.co.cyrenia.lib.player.PlayerBinder;
import jp.co.cyrenia.lib.player.PlayerWidget;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The discography from the app's start: the list of the stand-in's releases with their jackets, the
 * grid and the filters, a release's detail with its tracks, the player and the stores.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscographyTest {

	@Rule
	public final AppHost host = new AppHost(ArtistPlusProvider.discographyUri, ArtistPlusProvider.discUri, ArtistPlusProvider.clipUri);

	/**
	 * JUnit runs this inside the rule, before each test, so the host is already set up.
	 */
	@Before
	public void decoder() {
		AppHost.decoder(60000);
	}

	/** The discography list, once the artist sync has brought the releases and the jackets are in the cache. */
	private DiscographyListActivity list() throws Exception {
		((HomeActivity) host.top()).discographyButtonClick(null);
		DiscographyListActivity list = (DiscographyListActivity) host.follow();
		// The cache file for CYRB-3001 is the sign that the jackets have arrived, and four rows
		// that the releases have synced.
		AppHost.until(() -> list.getListView().getCount() == 4 && new File(host.app.getCacheDir(), "CYRB-3001.jpg").exists());
		return list;
	}

	@Test
	public void listShowsTheReleasesWithTheirJacketsFlipsToTheGridAndFilters() throws Exception {
		DiscographyListActivity list = list();
		ListView lv = list.getListView();
		// Asking the adapter for the view with no view to reuse builds a fresh row for position 0,
		// whatever the list has laid out.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("ライブ・アット・ザ・ピア", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("2011/12/21", ((TextView) row.findViewById(R.id.releaseText)).getText().toString());
		ImageView jacket = (ImageView) row.findViewById(R.id.jacketImage);
		assertEquals(View.VISIBLE, jacket.getVisibility());
		// A BitmapDrawable shows that the jacket image file was decoded and set on the view.
		assertTrue(jacket.getDrawable() instanceof BitmapDrawable);

		// The header's button turns the list round to the jacket grid, and back.
		list.findViewById(R.id.view_change).performClick();
		// Idling the main looper for two seconds lets any delayed main-thread work from the switch
		// run before the visibilities are read.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, list.findViewById(R.id.media_thumb).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.media_list).getVisibility());
		assertEquals(4, list.gridView.getCount());
		list.findViewById(R.id.view_change).performClick();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, list.findViewById(R.id.media_list).getVisibility());

		// Each pair is a filter button and the row count it should leave: 2 singles, 1 album and 1
		// video, with "all" giving 2 + 1 + 1 = 4. The chosen button is disabled while it is
		// active, and "all" comes last so the list ends up unfiltered.
		int[][] filters = { { R.id.disc_btn_single, 2 }, { R.id.disc_btn_album, 1 }, { R.id.disc_btn_video, 1 }, { R.id.disc_btn_all, 4 } };
		for (int[] filter : filters) {
			list.findViewById(filter[0]).performClick();
			assertEquals(filter[1], list.getListView().getCount());
			assertTrue(!list.findViewById(filter[0]).isEnabled());
		}
	}

	/** A jacket that the server lacks (404) keeps no other jacket of the list waiting for its download. */
	@Test
	public void eachJacketShowsWhenItArrivesThoughAnotherFails() throws Exception {
		DiscographyListActivity list = list();
		ListView lv = list.getListView();
		// Deleting every local jacket file makes each row download its jacket again.
		Cursor rows = host.app.getContentResolver().query(ArtistPlusProvider.discographyUri, new String[] { "local_jacket" }, null, null, null);
		while (rows.moveToNext()) {
			new File(rows.getString(0)).delete();
		}
		rows.close();
		ContentValues missing = new ContentValues();
		missing.put("jacket", "http://artist.example/img/jacket/none/jacket.jpg");
		// Row 0's jacket is pointed at a path the server lacks, found by the row's _id.
		host.app.getContentResolver().update(ArtistPlusProvider.discographyUri, missing, "_id=?", new String[] { String.valueOf(lv.getItemIdAtPosition(0)) });
		// invalidateViews binds the rows again to the changed data, which starts the downloads.
		lv.invalidateViews();
		AppHost.until(() -> lv.getChildAt(0).findViewById(R.id.nowloadingImage).getVisibility() == View.VISIBLE);
		AppHost.until(() -> lv.getChildAt(3).findViewById(R.id.jacketImage).getVisibility() == View.VISIBLE);
		// Row 0 is still loading after row 3's jacket has arrived, so the failing download held
		// nothing back.
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.nowloadingImage).getVisibility());
	}

	@Test
	public void detailShowsTheReleasePlaysItsTracksAndOpensTheStores() throws Exception {
		ListView lv = list().getListView();
		// Position 1 is the release that the detail shows below as CYRA-2001, an album with two
		// discs.
		lv.performItemClick(null, 1, lv.getItemIdAtPosition(1));
		DiscographyDetailActivity detail = (DiscographyDetailActivity) host.follow();
		ExpandableListView tracks = detail.getExpandableListView();
		// The detail counts as loaded once both disc groups exist and the disc's part number is
		// filled in.
		AppHost.until(() -> tracks.getExpandableListAdapter().getGroupCount() == 2 && text(detail, R.id.diskhinbanText).length() > 0);
		assertEquals("オープン・ハーバー", text(detail, R.id.titleText));
		assertEquals("3,059", text(detail, R.id.priceText));
		assertEquals("CYRA-2001", text(detail, R.id.hinbanText));
		assertEquals("album", text(detail, R.id.disckubun));
		assertEquals("CYRA-2001-2", text(detail, R.id.diskhinbanText));
		// headerView is a private field, so it is read by reflection.
		assertEquals("オープン・ハーバーのコメント(見本)。", ((TextView) ((View) ReflectionHelpers.getField(detail, "headerView")).findViewById(R.id.detail1)).getText().toString());
		AppHost.until(() -> detail.findViewById(R.id.jacketImage).getVisibility() == View.VISIBLE);
		ExpandableListAdapter discs = tracks.getExpandableListAdapter();
		assertTrue(tracks.isGroupExpanded(0) && tracks.isGroupExpanded(1));
		assertEquals(5, discs.getChildrenCount(0));
		assertEquals(2, discs.getChildrenCount(1));

		// An audio track plays in the player panel as a DiscoSong, and its row is marked.
		tracks.performItemClick(null, tracks.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2)), 0);
		PlayerWidget panel = detail.helper.player;
		// The player's service is a private field of the widget; the test waits on it until it
		// reports that it is playing.
		PlayerBinder player = ReflectionHelpers.getField(panel, "service");
		AppHost.until(() -> player.getState() == Player.playing);
		Song song = panel.getCurrentSong();
		assertTrue(song instanceof MusicContentManager.DiscoSong);
		assertEquals("CYRA-2001_3", song.c());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.player_root).getVisibility());
		// The child view is built again so that the background of the playing row can be read.
		assertEquals(R.drawable.player_selected, shadowOf(discs.getChildView(0, 2, false, null, tracks).getBackground()).getCreatedFromResId());

		// A video clip opens the media player with its stream, which the streaming server serves.
		tracks.performItemClick(null, tracks.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		Activity video = host.follow();
		assertEquals(ArtistPlusMediaPlayerActivity.class, video.getClass());
		String url = ((Clip) video.getIntent().getParcelableExtra("mediaObject")).videoUrl;
		// Parts of the stream path change from one request to the next, so the URL is matched by
		// pattern.
		assertTrue(url, url.matches("http://streaming\\.music-label\\.example/sp/cont/SMOJ/\\d{14}/\\w{40}/CYRA-2001-2_01V\\.3gp"));
		assertEquals(200, AppHost.status(url));
		// Going back from the video must give the detail activity again.
		video.onBackPressed();
		assertEquals(detail, host.follow());

		// The shop button opens the release's shop; the download button's dialog the chosen store.
		detail.findViewById(R.id.onlineshopButton).performClick();
		// getNextStartedActivity takes the next intent that Robolectric recorded as started.
		assertEquals(Uri.parse("http://store.example/artist/CYRA-2001"), shadowOf(host.app).getNextStartedActivity().getData());
		detail.findViewById(R.id.allbuyButton).performClick();
		// choose(0, 2) acts on the download button's dialog and returns the intent that was
		// started, which is checked below.
		Intent store = host.choose(0, 2);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("http://mora.example/package/CYRA-2001"), store.getData());
	}
}
