package jp.co.cyrenia.lib.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import jp.co.cyrenia.artist.uverworld.AppHost;
import jp.co.cyrenia.artist.uverworld.StubServerAddress;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.data.Song;
import jp.co.cyrenia.lib.service.NetworkSyncService;

/**
 * The player service as the panel binds it: the song list comes from the song sync, the songs from
 * the streaming stand-in. ShadowMediaPlayer stands for the decoder: it knows a streamed song only
 * when the server serves it, and gives every song one second.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {

	Application app = RuntimeEnvironment.getApplication();
	ServiceController<MusicPlayerService> service;
	PlayerBinder binder;
	List<Song> songs;

	@Before
	public void setUp() throws Exception {
		StubServerAddress.await();
		AppHost.decoder(1000);
		// The database outlives a test: the song list starts empty and comes from the sync.
		app.getContentResolver().delete(ArtistPlusProvider.songUri, null, null);
		Intent sync = new Intent(app, NetworkSyncService.class).setAction("song");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(sync, new ComponentName(app, NetworkSyncService.class),
				Robolectric.buildService(NetworkSyncService.class, sync).create().get().onBind(sync));
		startService();
		await(Player.stopped);
		songs = new ArrayList<Song>(binder.contentManager.getSongs());
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	void startService() {
		service = Robolectric.buildService(MusicPlayerService.class).create();
		binder = (PlayerBinder) service.get().onBind(new Intent(app, MusicPlayerService.class));
	}

	void await(Player state) throws InterruptedException {
		for (int i = 0; i < 200 && binder.getState() != state; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(state, binder.getState());
	}

	void play(int index) throws InterruptedException {
		binder.playSong(songs.get(index));
		await(Player.playing);
		assertCurrent(index);
	}

	void assertCurrent(int index) {
		assertEquals(songs.get(index).c(), binder.getCurrentSong().c());
	}

	@Test
	public void playingASongMakesItCurrentAndPauseThenPlayResumesIt() throws Exception {
		play(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		binder.skipToPrevious();
		assertEquals(Player.paused, binder.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		binder.skipToNext();
		assertEquals(Player.playing, binder.getState());
		assertEquals(400, binder.getPosition());
		assertEquals(1000, binder.getDuration());
	}

	@Test
	public void nextAndPreviousWrapAndTheEndOfASongPlaysTheNext() throws Exception {
		play(0);
		binder.stopPlayback();
		await(Player.playing);
		assertCurrent(songs.size() - 1);
		binder.pausePlayback();
		await(Player.playing);
		assertCurrent(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		await(Player.playing);
		assertCurrent(1);
	}

	@Test
	public void theCurrentSongSurvivesANewService() throws Exception {
		play(2);
		service.destroy();
		startService();
		assertEquals(Player.stopped, binder.getState());
		assertCurrent(2);
	}

	@Test
	public void theCacheHoldsTheDownloadedSong() throws Exception {
		play(0);
		Song upcoming = songs.get(1);
		File cached = new File(binder.songCache.buildCachePath(upcoming.trackNo, upcoming.discHinban));
		for (int i = 0; i < 300 && !cached.exists(); i++) {
			Thread.sleep(50);
		}
		assertEquals(cached.getPath(), binder.songCache.getSongPath(upcoming));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/streaming", upcoming.discHinban + String.format("_%02dS.3gp", upcoming.trackNo))),
				Files.readAllBytes(cached.toPath()));
	}

	@Test
	public void aSongThatTheServerHasNotLeavesThePlayerStopped() throws Exception {
		MusicContentManager.DiscoSong song = binder.contentManager.new DiscoSong();
		song.discHinban = "NONE-0000";
		song.trackNo = 1;
		binder.playSong(song);
		await(Player.stopped);
		assertEquals(song, binder.getCurrentSong());
		play(0);
	}
}
