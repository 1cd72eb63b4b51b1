/*
 * Column names for the clip table plus _ID. The columns array lists them in exactly the order of
 * the CREATE string, so cursor positions match select *.
 */
package jp.co.cyrenia.lib.provider;

import android.provider.BaseColumns;

public final class ClipColumns implements BaseColumns {

	public static final String discography_id = "discography_id";

	public static final String hinban = "hinban";

	/**
	 * Together with track_no it forms the unique key, so a track_no can repeat only under a
	 * different disc_hinban.
	 */
	public static final String disc_hinban = "disc_hinban";

	/**
	 * disc_no and track_no are integer columns in this table, so they compare and sort as numbers.
	 */
	public static final String disc_no = "disc_no";

	public static final String track_no = "track_no";

	public static final String audio_l = "audio_l";

	public static final String audio_h = "audio_h";

	public static final String video_l = "video_l";

	public static final String video_h = "video_h";

	public static final String art_id = "art_id";

	public static final String art_ja = "art_ja";

	public static final String art_en = "art_en";

	public static final String art_kana = "art_kana";

	public static final String title_ja = "title_ja";

	public static final String title_en = "title_en";

	public static final String title_kana = "title_kana";

	public static final String clip_time = "clip_time";

	public static final String isrc = "isrc";

	/**
	 * writter and authers are spelled exactly as in the CREATE string; the string value is what
	 * must match the table.
	 */
	public static final String writter = "writter";

	public static final String composer = "composer";

	public static final String arranger = "arranger";

	public static final String authers = "authers";

	public static final String audio = "audio";

	public static final String video = "video";

	public static final String category = "category";

	/**
	 * The two pc_sound columns also exist under the same names in the discography and song tables.
	 */
	public static final String pc_sound_mora_touch = "pc_sound_mora_touch";

	public static final String pc_sound_recochoku = "pc_sound_recochoku";

	public static final String[] columns = { _ID, discography_id, hinban, disc_hinban, disc_no, track_no, audio_l,
			audio_h, video_l, video_h, art_id, art_ja, art_en, art_kana, title_ja, title_en, title_kana, clip_time,
			isrc, writter, composer, arranger, authers, audio, video, category, pc_sound_mora_touch, pc_sound_recochoku };
}
