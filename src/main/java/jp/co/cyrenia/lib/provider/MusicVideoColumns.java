/*
 * Column names for the musicvideo table plus _ID, in the same order as its CREATE string.
 */
package jp.co.cyrenia.lib.provider;

import android.provider.BaseColumns;

public final class MusicVideoColumns implements BaseColumns {

	public static final String isrc = "isrc";

	public static final String video_h = "video_h";

	public static final String video_l = "video_l";

	public static final String art_ja = "art_ja";

	public static final String art_en = "art_en";

	public static final String art_kana = "art_kana";

	public static final String title_ja = "title_ja";

	public static final String title_en = "title_en";

	public static final String title_kana = "title_kana";

	public static final String clip_time = "clip_time";

	/**
	 * This table names the column artist_id, where the artist and clip tables use art_id.
	 */
	public static final String artist_id = "artist_id";

	public static final String hinban = "hinban";

	/**
	 * Spelled with a k in this table, unlike disc_hinban in clip, disc and song. Together with
	 * track_no it forms the unique key.
	 */
	public static final String disk_hinban = "disk_hinban";

	/**
	 * Text in this table, while clip and song store track_no as an integer, so here "10" sorts
	 * before "9".
	 */
	public static final String track_no = "track_no";

	public static final String video = "video";

	public static final String jacket = "jacket";

	public static final String local_jacket = "local_jacket";
	
	public static final String release = "release";
	
	public static final String[] columns = { _ID, isrc, video_h, video_l, art_ja, art_en, art_kana, title_ja, title_en,
			title_kana, clip_time, artist_id, hinban, disk_hinban, track_no, video, jacket, local_jacket, release };

}
