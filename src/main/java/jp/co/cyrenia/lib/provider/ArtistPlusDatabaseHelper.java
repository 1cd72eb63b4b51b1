/*
 * Defines the SQLite schema for fifteen local tables and gives the app one shared SQLiteOpenHelper
 * over them. getInstance builds the helper once. SQLiteOpenHelper then calls onCreate on a fresh
 * database, or onUpgrade when the stored version is below DATABASE_VERSION. Both paths end in
 * createTables, so the CREATE strings here are the single source of the schema. An upgrade drops
 * every table before recreating it, which throws away all stored rows instead of migrating them.
 */
package jp.co.cyrenia.lib.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.cyrenia.lib.AbstractApplicationBase;

public final class ArtistPlusDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so the helper lives as long as the process, and every getInstance call after the
     * first gets this same object.
     */
    private static ArtistPlusDatabaseHelper instance = null;
    
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which here
     * rebuilds every table. A changed CREATE string reaches existing installs only this way.
     */
    private static final int DATABASE_VERSION = 13;
	private static final String DATABASE_NAME = "artistPlus.db";
	
	/**
	 * Table names shared by the CREATE strings, the drop list in onUpgrade and other classes. Each
	 * CREATE string concatenates its constant, so the names cannot drift apart.
	 */
	public static final String TABLE_KOUENDETAIL = "kouendetail";
	public static final String TABLE_ARTIST = "artist";
	public static final String TABLE_INFORMATION = "information";
	public static final String TABLE_BBS = "bbs";
	public static final String TABLE_LIVE = "live";
	public static final String TABLE_KOUEN = "kouen";
	public static final String TABLE_MEDIA = "media";
	public static final String TABLE_DISCOGRAPHY = "discography";
	public static final String TABLE_CLIP = "clip";
	public static final String TABLE_DISC = "disc";
	public static final String TABLE_MUSICVIDEO = "musicvideo";
	public static final String TABLE_TWITTER = "twitter";
	public static final String TABLE_SONG = "song";
	public static final String TABLE_BLOG = "blog";
	
	public static final String TABLE_BLOGTWO = "blogtwo";
	
	/**
	 * Set by getInstance right after the private constructor returns and before any database is
	 * opened, so onUpgrade sees the first caller's context.
	 */
	Context context = null;
	
	/**
	 * Artist rows keyed by art_id. The unique clause makes SQLite reject a second row with an
	 * existing art_id unless the insert asks for another conflict mode, such as replace.
	 */
	private static final String createArtistTable =
		"create table " +
			TABLE_ARTIST +
		" (" +
			" _id integer primary key autoincrement," +
			"art_id text," +
			"active text," +
			"art_ascii text," +
			"art_ja text," +
			"art_en text," +
			"art_kana text," +
			"label text," +
			"label_name text," +
			"art_dir text," +
			"photo text," +
			"biography text," +
			"created_at integer," +
			"updated_at integer," +
			"local_photo text," +
			"unique (art_id)" +
		");";
	
	/**
	 * Unique on kiji_id, with five fixed label/url/target link slots. created_at and updated_at
	 * are integers, but update_datetime is text.
	 */
	private static final String createInformationTable =
		"create table " +
			TABLE_INFORMATION +
		" (" +
			" _id integer primary key autoincrement," +
			"kiji_id text," +
			"title text," +
			"article text," +
			"date text," +
			"link_label_1 text," +
			"link_url_1 text," +
			"link_target_1 text," +
			"link_label_2 text," +
			"link_url_2 text," +
			"link_target_2 text," +
			"link_label_3 text," +
			"link_url_3 text," +
			"link_target_3 text," +
			"link_label_4 text," +
			"link_url_4 text," +
			"link_target_4 text," +
			"link_label_5 text," +
			"link_url_5 text," +
			"link_target_5 text," +
			"created_at integer," +
			"updated_at integer," +
			"is_read integer," +
			"is_new integer," +
			"update_datetime text," + 
			"unique (kiji_id)" +
		");";
	
	private static final String createBbsTable =
		"create table " +
			TABLE_BBS +
		" (" +
			" _id integer primary key autoincrement," +
			"article_id text," +
			"username text," +
			"sex text," +
			"address text," +
			"title text," +
			"age text," +
			"comment text," +
			"date_label text," +
			"date text," +
			"created_at integer," +
			"updated_at integer," +
			"is_read integer," +
			"is_new integer," +
			"unique (article_id)" +
		");";
	
	private static final String createLiveTable =
		"create table " +
			TABLE_LIVE +
		" (" +
			" _id integer primary key autoincrement," +
			"tour_id text," +
			"tour_name text," +
			"note text," +
			"link text," +
			"kouenflg text," +
			"created_at integer," +
			"updated_at integer," +
			"unique (tour_id)" +
		");";
	
	/**
	 * Unique on the pair (tour_id, kouen_id), so the same kouen_id may appear under several tours
	 * but only once within one tour.
	 */
	private static final String createKouenTable =
		"create table " +
			TABLE_KOUEN +
		" (" +
			" _id integer primary key autoincrement," +
			"tour_id text," +
			"kouen_id text," +
			"kdate text," +
			"prefecture text," +
			"place text," +
			"opentime text," +
			"starttime text," +
			"charge text," +
			"sale text," +
			"inquire text," +
			"note text," +
			"created_at integer," +
			"updated_at integer," +
			"tour_name text," +
			"tour_note text," +
			"unique (tour_id,kouen_id)" +
		");";
	
	private static final String createMediaTable =
		"create table " +
			TABLE_MEDIA +
		" (" +
			" _id integer primary key autoincrement," +
			"kiji_id text," +
			"type text," +
			"kiji_date_s text," +
			"kiji_time_s text," +
			"kiji_time_e text," +
			"media text," +
			"program text," +
			"note text," +
			"link_label text," +
			"link_url text," +
			"link_target text," +
			"created_at integer," +
			"updated_at integer," +
			"update_datetime text," + 
			"unique (kiji_id)" +
		");";
	
	/**
	 * Unique on hinban. price and price_extax are text, so ordering by them in SQL compares
	 * strings: "900" sorts after "1000".
	 */
	private static final String createDiscographyTable =
		"create table " +
			TABLE_DISCOGRAPHY +
		" (" +
			" _id integer primary key autoincrement," +
			"hinban text," +
			"title_ja text," +
			"title_en text," +
			"title_kana text," +
			"release text," +
			"price text," +
			"price_extax text," +
			"kubun text," +
			"catchcopy text," +
			"artist_dir text," +
			"jacket text," +
			"comment text," +
			"tieup text," +
			"privilege text," +
			"onlineshop text," +
			"local_jacket text," +
			"created_at integer," +
			"updated_at integer," +
			"pc_sound_mora_touch text," +
			"pc_sound_recochoku text," +
			"unique (hinban)" +
		");";
	
	/**
	 * One row per track, unique on (disc_hinban, track_no). Because disc_no and track_no are
	 * integers, they sort numerically.
	 */
	private static final String createClipTable =
		"create table " +
			TABLE_CLIP +
		" (" +
			" _id integer primary key autoincrement," +
			"discography_id text," +
			"hinban text," +
			"disc_hinban text," +
			"disc_no integer," +
			"track_no integer," +
			"audio_l text," +
			"audio_h text," +
			"video_l text," +
			"video_h text," +
			"art_id text," +
			"art_ja text," +
			"art_en text," +
			"art_kana text," +
			"title_ja text," +
			"title_en text," +
			"title_kana text," +
			"clip_time text," +
			"isrc text," +
			"writter text," +
			"composer text," +
			"arranger text," +
			"authers text, " +
			"audio text, " +
			"video text, " +
			"category text, " +
			"pc_sound_mora_touch text, " +
			"pc_sound_recochoku text, " +
			"unique (disc_hinban,track_no)" +
		");";
	
	/**
	 * One row per disc, unique on disc_hinban. disc_no is text here, while clip and song store it
	 * as an integer.
	 */
	private static final String createDiscTable =
		"create table " +
			TABLE_DISC +
		" (" +
			" _id integer primary key autoincrement," +
			"hinban text," +
			"disc_no text," +
			"disc_hinban text," +
			"category text," +
			"unique (disc_hinban)" +
		");";
	
	/**
	 * Has no unique clause, so SQLite never rejects a repeated row here. Unlike the integer
	 * timestamps of the other tables, created_at is text.
	 */
	private static final String createTwitterTable =
		"create table " +
			TABLE_TWITTER +
		" (" +
			" _id integer primary key autoincrement," +
			"profile_image_url text," +
			"screen_name text," +
			"text text," +
			"local_image_url text," +
			"created_at text," +
			"account_index integer" +
		");";
	
	/**
	 * Unique on (disk_hinban, track_no). This table spells disk_hinban with a k and stores
	 * track_no as text, so comparing track_no with clip or song mixes text and integer.
	 */
	private static final String createMusicvideoTable =
		"create table " +
			TABLE_MUSICVIDEO +
		" ( " +
			"_id integer primary key autoincrement," +
			"isrc text," +
			"video_h text," +
			"video_l text," +
			"art_ja text," +
			"art_en text," +
			"art_kana text," +
			"title_ja text," +
			"title_en text," +
			"title_kana text," +
			"clip_time text," +
			"artist_id text," +
			"hinban text," +
			"disk_hinban text," +
			"track_no text," +
			"video text, " +
			"jacket text," +
			"local_jacket text, " +
			"release text, " +
			"unique (disk_hinban,track_no)" +
		");";
	
	private static final String createKouendetailTable =
		"create table " +
			TABLE_KOUENDETAIL +
		" ( " +
			"_id integer primary key autoincrement," +
			"view_label text," +
			"view_data text" +
		");";
	
	private static final String createSongTable =
		"create table " +
			TABLE_SONG +
		" ( " +
			"_id integer primary key autoincrement," +
			"discography_id text," +
			"hinban text," +
			"disc_hinban text," +
			"disc_no integer," +
			"track_no integer," +
			"art_ja text," +
			"package_title_ja text," +
			"title_ja text," +
			"title_en text," +
			"title_kana text," +
			"isrc text," +
			"category text, " +
			"pc_sound_mora_touch text, " +
			"pc_sound_recochoku text, " +
			"pc_video_mora_touch text, " +
			"pc_video_recochoku text, " +
			"jacket text, " +
			"local_jacket text, " +
			"release text, " +
			"audition text, " +
			"unique (disc_hinban,track_no)" +
		");";
	
	/**
	 * The channel fields repeat on every item row. The table is unique on item_link, so a given
	 * item_link is stored once whatever its account_id.
	 */
	private static final String createBlogTable =
		"create table " +
			TABLE_BLOG +
		" (" +
			" _id integer primary key autoincrement," +
			"title text," +
			"link text," +
			"description text," +
			"language text," +
			"lastBuildDate text," +
			"generator text," +
			"copyright text," +
			"category text," +
			"item_title text," +
			"item_link text," +
			"item_description text," +
			"item_comments text," +
			"item_pubDate text," +
			"item_category text," +
			"item_guid text," +
			"item_content_encoded text," +
			"is_read integer," +
			"created_at integer," +
			"updated_at integer," +
			"account_id integer," +
			"unique (item_link)" +
		");";
	
	/**
	 * Same layout as the blog table but without account_id, so any projection on this table must
	 * leave account_id out of BlogColumns.columns.
	 */
	private static final String createBlogTwoTable =
		"create table " +
			TABLE_BLOGTWO +
		" (" +
			" _id integer primary key autoincrement," +
			"title text," +
			"link text," +
			"description text," +
			"language text," +
			"lastBuildDate text," +
			"generator text," +
			"copyright text," +
			"category text," +
			"item_title text," +
			"item_link text," +
			"item_description text," +
			"item_comments text," +
			"item_pubDate text," +
			"item_category text," +
			"item_guid text," +
			"item_content_encoded text," +
			"is_read integer," +
			"created_at integer," +
			"updated_at integer," +
			"unique (item_link)" +
		");";
	
	/**
	 * Builds the helper on the first call and returns that same object afterwards; the context
	 * passed on later calls is ignored.
	 */
	public static ArtistPlusDatabaseHelper getInstance(Context context) {
		
		if (instance == null) {
			instance = new ArtistPlusDatabaseHelper(context);
			instance.context = context;
		}
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to get a helper. Nothing is opened here: the file is
	 * created or upgraded on the first getReadableDatabase or getWritableDatabase call.
	 */
	private ArtistPlusDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Runs the fifteen CREATE statements one after another. No table refers to another, so the
	 * order has no effect. A plain create table fails if the table already exists, so this needs
	 * an empty schema.
	 */
	private static void createTables(SQLiteDatabase database) {
		database.execSQL(createArtistTable);
		database.execSQL(createInformationTable);
		database.execSQL(createBbsTable);
		database.execSQL(createLiveTable);
		database.execSQL(createKouenTable);
		database.execSQL(createMediaTable);
		database.execSQL(createDiscographyTable);
		database.execSQL(createClipTable);
		database.execSQL(createDiscTable);
		database.execSQL(createTwitterTable);
		database.execSQL(createMusicvideoTable);
		database.execSQL(createKouendetailTable);
		database.execSQL(createSongTable);
		database.execSQL(createBlogTable);
		database.execSQL(createBlogTwoTable);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		createTables(database);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// SQLiteOpenHelper calls onUpgrade only when the stored version is below the constructor's
		// version, DATABASE_VERSION, so this test holds on every call. For example, an install at
		// version 12 gives 12 < 13 and is rebuilt.
		if (oldVersion < DATABASE_VERSION) {
				if (context != null) {
					context.getApplicationContext();
					AbstractApplicationBase.startSession();
				}
				// Lists every table that createTables makes, so the rebuild starts from nothing.
				// Using drop table if exists keeps a database that lacks any of these tables from
				// failing.
				String drop_tables[] = new String[] { TABLE_ARTIST, TABLE_INFORMATION, TABLE_BBS, TABLE_LIVE,
						TABLE_KOUEN, TABLE_KOUENDETAIL, TABLE_MEDIA, TABLE_DISCOGRAPHY, TABLE_CLIP, TABLE_DISC,
						TABLE_MUSICVIDEO, TABLE_TWITTER, TABLE_SONG, TABLE_BLOG, TABLE_BLOGTWO };
				for (int i = 0; i < drop_tables.length; i++) {
					database.execSQL("drop table if exists " + drop_tables[i]);
				}
				
				// Recreates the current schema on the now empty database; every previously stored
				// row is lost.
				createTables(database);
		}
	}
}
