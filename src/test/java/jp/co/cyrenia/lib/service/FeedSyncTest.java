package jp.co.cyrenia.lib.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.StubServerAddress;
import jp.co.cyrenia.artist.uverworld.provider.ArtistPlusProvider;
import jp.co.cyrenia.lib.AbstractApplicationBase;
import jp.co.cyrenia.lib.catalog.DiscographySync;
import jp.co.cyrenia.lib.image.SyncManager;
import jp.co.cyrenia.lib.image.SyncObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Each feed, synced as the app runs it (through the service as the screens bind it, or DiscographyLoadTask's sync), ends in the provider's rows. */
@RunWith(RobolectricTestRunner.class)
public class FeedSyncTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		StubServerAddress.await();
		app = RuntimeEnvironment.getApplication();
		// The database helper is a process-wide singleton, so rows of earlier tests are cleared.
		for (Uri uri : new Uri[] { ArtistPlusProvider.artistUri, ArtistPlusProvider.discographyUri, ArtistPlusProvider.discUri, ArtistPlusProvider.clipUri,
				ArtistPlusProvider.infoUri, ArtistPlusProvider.bbsUri, ArtistPlusProvider.liveUri, ArtistPlusProvider.kouenUri, ArtistPlusProvider.mediaUri,
				ArtistPlusProvider.musicVideoUri, ArtistPlusProvider.songUri, ArtistPlusProvider.blogUri, ArtistPlusProvider.twitterUri }) {
			app.getContentResolver().delete(uri, null, null);
		}
	}

	/** Binds NetworkSyncService with the action through SyncManager, as a screen does: 1 when it reports success, -1 failure. */
	private int sync(String action) throws Exception {
		Intent intent = new Intent(app, NetworkSyncService.class).setAction(action);
		ServiceController<NetworkSyncService> service = Robolectric.buildService(NetworkSyncService.class, intent).create();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, NetworkSyncService.class), service.get().onBind(intent));
		final int[] result = { 0 };
		SyncManager manager = new SyncManager(app, action);
		manager.setSyncObserver(new SyncObserver() {
			public void onStarted() {
			}

			public void onConnecting() {
			}

			public void onSucceeded() {
				result[0] = 1;
			}

			public void onFailed() {
				result[0] = -1;
			}
		});
		manager.startSync();
		await(result);
		manager.stopSync();
		service.destroy();
		return result[0];
	}

	private static int await(int[] result) throws InterruptedException {
		for (int i = 0; i < 600 && result[0] == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return result[0];
	}

	/** The given columns of the rows that match, one line a row, values joined by "|". */
	private String rows(Uri uri, String where, String... columns) {
		StringBuilder b = new StringBuilder();
		try (Cursor c = app.getContentResolver().query(uri, columns, where, null, "_id")) {
			while (c.moveToNext()) {
				for (int i = 0; i < columns.length; i++) {
					b.append(i == 0 ? "" : "|").append(c.getString(i));
				}
				b.append('\n');
			}
		}
		return b.toString();
	}

	@Test
	public void artistFeedSavesArtistAndDiscography() throws Exception {
		assertEquals(1, sync("artist"));
		assertEquals("uverworld|1|UVERworld|UVERworld|UVERworld|ウーバーワールド|CYR|Cyrenia Records|UVERworld|http://artist.example/img/photo.jpg|"
				+ app.getCacheDir() + "/photo.jpg\n",
				rows(ArtistPlusProvider.artistUri, null, "art_id", "active", "art_ascii", "art_ja", "art_en", "art_kana", "label", "label_name", "art_dir", "photo", "local_photo"));
		assertEquals("6人組のロックバンド。このプロフィールはスタンドイン・サーバーのための見本です。\nThis profile is sample content written for the app's stand-in server.\n",
				rows(ArtistPlusProvider.artistUri, null, "biography"));
		assertEquals("CYRA-1001\nCYRA-1002\nCYRA-2001\nCYRB-3001\n", rows(ArtistPlusProvider.discographyUri, null, "hinban"));
		assertEquals("オープン・ハーバー|Open Harbor|オープンハーバー|2011/09/07|3059|2913|album|港から始まる12の物語|http://artist.example/img/jacket/CYRA-2001/jacket.jpg|"
				+ app.getCacheDir() + "/CYRA-2001.jpg\n",
				rows(ArtistPlusProvider.discographyUri, "hinban='CYRA-2001'", "title_ja", "title_en", "title_kana", "release", "price", "price_extax", "kubun", "catchcopy", "jacket", "local_jacket"));
	}

	/** The first range is items 0-19 of the news; once the screen clears the flag, the next sync asks for 20-39. */
	@Test
	public void newsFeedSavesFirstRangeThenNext() throws Exception {
		assertEquals(1, sync("information"));
		assertEquals(20, rows(ArtistPlusProvider.infoUri, null, "kiji_id").split("\n").length);
		// The stand-in dates its newest item today (Tokyo time), the next one yesterday.
		String yesterday = java.time.LocalDate.now(java.time.ZoneId.of("Asia/Tokyo")).minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd"));
		assertEquals("1024|グッズ通販開始 (24)|" + yesterday + "|" + yesterday + " 12:00|詳しくはこちら|http://artist.example/news/1024.html|_blank|チケット|http://ticket.example/uverworld/1024|_self\n",
				rows(ArtistPlusProvider.infoUri, "kiji_id='1024'", "kiji_id", "title", "date", "update_datetime", "link_label_1", "link_url_1", "link_target_1", "link_label_2", "link_url_2", "link_target_2"));
		assertEquals("", rows(ArtistPlusProvider.infoUri, "kiji_id<='1005'", "kiji_id"));

		AbstractApplicationBase.setFlag(2, false);
		assertEquals(1, sync("information"));
		assertEquals("1005\n1004\n1003\n1002\n1001\n", rows(ArtistPlusProvider.infoUri, "kiji_id<='1005'", "kiji_id"));
	}

	@Test
	public void bbsFeedSavesFirstPage() throws Exception {
		assertEquals(1, sync("bbs"));
		assertEquals(20, rows(ArtistPlusProvider.bbsUri, null, "article_id").split("\n").length);
		assertEquals("5025|さくら25|2|東京都|書き込み25|40|掲示板への見本の書き込み25です。|2011/11/25 09:30\n",
				rows(ArtistPlusProvider.bbsUri, "article_id='5025'", "article_id", "username", "sex", "address", "title", "age", "comment", "date_label"));
	}

	@Test
	public void liveFeedSavesToursAndShows() throws Exception {
		assertEquals(1, sync("live"));
		assertEquals("T2012A|OPEN HARBOR TOUR 2012|1\nT2012B|SUMMER PIER 2012|0\n", rows(ArtistPlusProvider.liveUri, null, "tour_id", "tour_name", "kouenflg"));
		assertEquals("T2012A|01|2012/02/11|港ホール|OPEN HARBOR TOUR 2012\nT2012A|02|2012/02/12|港ホール|OPEN HARBOR TOUR 2012\n"
				+ "T2012A|03|2012-02-25|波止場アリーナ|OPEN HARBOR TOUR 2012\nT2012B||||null\n",
				rows(ArtistPlusProvider.kouenUri, null, "tour_id", "kouen_id", "kdate", "place", "tour_name"));
	}

	/** The media screen marks the type to load (radioSyncState) with 1; the sync loads that type and sets it to 2. */
	@Test
	public void mediaFeedSavesTheMarkedType() throws Exception {
		AbstractApplicationBase.radioSyncState = 1;
		assertEquals(1, sync("media"));
		assertEquals("RA001|radio|2011/12/05|21:00|港FM|レディオ・ハーバー\nRA002|radio|2011/12/12|22:00|波止場ラジオ|ナイト・ウェーブ\n0000ra|radio|0000/00/00|null|null|null\n",
				rows(ArtistPlusProvider.mediaUri, null, "kiji_id", "type", "kiji_date_s", "kiji_time_s", "media", "program"));
		assertEquals(2, AbstractApplicationBase.radioSyncState);
	}

	@Test
	public void musicVideoFeedSavesVideos() throws Exception {
		assertEquals(1, sync("musicvideo"));
		assertEquals("CYRA-1001|1|朝のシグナル|http://streaming.music-label.example/sp/cont/SMOJ/audition/sample/CYRA-1001_01V.3gp|" + app.getCacheDir() + "/CYRA-10011thumbnail.jpg\n"
				+ "CYRA-1002|1|紙飛行機|http://streaming.music-label.example/sp/cont/SMOJ/audition/sample/CYRA-1002_01V.3gp|" + app.getCacheDir() + "/CYRA-10021thumbnail.jpg\n"
				+ "CYRB-3001|3|紙飛行機 (Live)|http://streaming.music-label.example/sp/cont/SMOJ/audition/sample/CYRB-3001_03V.3gp|" + app.getCacheDir() + "/CYRB-30013thumbnail.jpg\n",
				rows(ArtistPlusProvider.musicVideoUri, null, "disk_hinban", "track_no", "title_ja", "video", "local_jacket"));
	}

	@Test
	public void songFeedSavesSongs() throws Exception {
		assertEquals(1, sync("song"));
		assertEquals("CYRA-1001|1\nCYRA-1001|2\nCYRA-1002|1\nCYRA-2001|3\nCYRA-2001|5\n", rows(ArtistPlusProvider.songUri, null, "disc_hinban", "track_no"));
		assertEquals("青い坂道|UVERworld|朝のシグナル|http://artist.example/img/jacket/CYRA-1001/jacket.jpg|" + app.getCacheDir() + "/CYRA-1001.jpg|"
				+ "http://mora.example/track/CYRA-1001_2|http://recochoku.example/track/CYRA-1001_2|http://streaming.music-label.example/sp/cont/SMOJ/audition/sample/CYRA-1001_02S.3gp\n",
				rows(ArtistPlusProvider.songUri, "disc_hinban='CYRA-1001' and track_no=2", "title_ja", "art_ja", "package_title_ja", "jacket", "local_jacket", "pc_sound_mora_touch", "pc_sound_recochoku", "audition"));
		assertEquals("\n", rows(ArtistPlusProvider.songUri, "disc_hinban='CYRA-2001' and track_no=5", "audition"));
	}

	@Test
	public void blogFeedSavesItsItems() throws Exception {
		assertEquals(1, sync("blog_0"));
		assertEquals("0|ツアーの準備 :: 未設定\n0|新しい機材 :: 未設定\n0|リハーサル開始 :: 未設定\n", rows(ArtistPlusProvider.blogUri, null, "account_id", "item_title"));
		assertEquals("http://artist.example/blog/0/entry3.html|http://artist.example/blog/0/entry3.html#comments|Thu, 13 Oct 2011 18:00:00 +0900|<p>スタッフブログの見本記事3。</p><p><img src=\"/images/blog0.jpg\" /></p>\n",
				rows(ArtistPlusProvider.blogUri, "item_title='ツアーの準備 :: 未設定'", "item_link", "item_comments", "item_pubDate", "item_content_encoded"));
	}

	@Test
	public void twitterFeedSavesFirstPage() throws Exception {
		assertEquals(1, sync("twitter_0"));
		String rows = rows(ArtistPlusProvider.twitterUri, null, "account_index", "screen_name", "text", "created_at", "profile_image_url", "local_image_url");
		assertEquals(20, rows.split("\n").length);
		assertEquals("0|artist_staff|スタッフより: 見本のつぶやき25|Fri Nov 25 01:15:00 +0000 2011|http://artist.example/img/twitter/artist_staff.jpg|" + app.getCacheDir() + "/0.artist_staff.jpg",
				rows.split("\n")[0]);
		assertEquals("0|artist_staff|スタッフより: 見本のつぶやき6|Sun Nov 06 06:15:00 +0000 2011|http://artist.example/img/twitter/artist_staff.jpg|" + app.getCacheDir() + "/0.artist_staff.jpg",
				rows.split("\n")[19]);
	}

	/** One release's XML, at the address DiscographyLoadTask builds from discography_xml and the hinban, ends in its disc, clip and discography rows. */
	@Test
	public void releaseFeedSavesDiscsClipsAndPackage() throws Exception {
		String hinban = "CYRA-2001";
		DiscographySync sync = new DiscographySync(app, app.getString(R.string.discography_xml) + hinban.substring(0, 4) + "/" + hinban + ".xml",
				ArtistPlusProvider.clipUri, ArtistPlusProvider.discUri, ArtistPlusProvider.discographyUri);
		sync.load();

		assertEquals("CYRA-2001|1|CYRA-2001|CD\nCYRA-2001|2|CYRA-2001-2|DVD\n", rows(ArtistPlusProvider.discUri, null, "hinban", "disc_no", "disc_hinban", "category"));
		String clips = rows(ArtistPlusProvider.clipUri, null, "disc_hinban", "track_no", "title_ja", "clip_time", "isrc", "writter", "composer", "arranger", "audio", "video", "pc_sound_mora_touch");
		assertEquals(7, clips.split("\n").length);
		assertEquals("CYRA-2001|3|灯台|05:02|JPCY02001103|作詞者3|作曲者3|編曲者3|1|0|http://mora.example/track/CYRA-2001_3", clips.split("\n")[2]);
		assertEquals("CYRA-2001-2|1|紙飛行機 (Music Video)|04:35|JPCY02001201|作詞者1|作曲者1|編曲者1|0|1|http://mora.example/track/CYRA-2001-2_1", clips.split("\n")[5]);
		assertEquals("CYRA-2001|オープン・ハーバー|UVERworld|http://artist.example/img/jacket/CYRA-2001/jacket.jpg|" + app.getCacheDir() + "/CYRA-2001.jpg|オープン・ハーバーのコメント(見本)。|http://recochoku.example/package/CYRA-2001\n",
				rows(ArtistPlusProvider.discographyUri, null, "hinban", "title_ja", "artist_dir", "jacket", "local_jacket", "comment", "pc_sound_recochoku"));
	}

	/** An artist feed that the server doesn't have ends in the failure callback, and the rows stay as they were. */
	@Test
	public void missingFeedFailsAndKeepsRows() throws Exception {
		assertEquals(1, sync("artist"));
		AbstractApplicationBase.setFlag(1, false);
		String before = rows(ArtistPlusProvider.artistUri, null, "art_id", "art_ja", "updated_at") + rows(ArtistPlusProvider.discographyUri, null, "hinban", "updated_at");

		NetworkSyncManagerImpl manager = new NetworkSyncManagerImpl((AbstractApplicationBase) app,
				() -> new ArtistSyncWorker(app, ArtistPlusProvider.artistUri, ArtistPlusProvider.discographyUri, "http://artist.example/xml/artist_nobody.xml"));
		final int[] result = { 0 };
		manager.registerCallback(new NetworkSyncCallbackStub() {
			public void onCompleteIndex(int status) {
				result[0] = status == 0 ? 1 : status;
			}

			public void onComplete() {
			}
		});
		assertEquals(0, manager.startSync());
		assertEquals(-1, await(result));
		assertEquals(before, rows(ArtistPlusProvider.artistUri, null, "art_id", "art_ja", "updated_at") + rows(ArtistPlusProvider.discographyUri, null, "hinban", "updated_at"));
	}
}
