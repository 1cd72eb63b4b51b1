/*
 * Column names for the discography table plus _ID. The columns array holds every table column but
 * moves price_extax to the end, after pc_sound_recochoku.
 */
package jp.co.cyrenia.lib.provider;

import android.provider.BaseColumns;

public final class DiscographyColumns implements BaseColumns {

	/**
	 * Unique key of the discography table.
	 */
	public static final String hinban = "hinban";

	public static final String title_ja = "title_ja";

	public static final String title_en = "title_en";

	public static final String title_kana = "title_kana";
	
	public static final String release = "release";

	/**
	 * price and price_extax are stored as text, so SQL ordering compares strings: "900" sorts
	 * after "1000".
	 */
	public static final String price = "price";

	public static final String kubun = "kubun";

	public static final String catchcopy = "catchcopy";

	public static final String artist_dir = "artist_dir";

	public static final String jacket = "jacket";

	public static final String comment = "comment";

	public static final String tieup = "tieup";

	public static final String privilege = "privilege";

	public static final String onlineshop = "onlineshop";

	public static final String local_jacket = "local_jacket";
	
	public static final String created_at = "created_at";

	public static final String updated_at = "updated_at";

	public static final String pc_sound_mora_touch = "pc_sound_mora_touch";

	public static final String pc_sound_recochoku = "pc_sound_recochoku";
	
	public static final String price_extax = "price_extax";

	/**
	 * Cursor positions follow this array, not the table. Column 7 of a cursor from this projection
	 * is kubun, while column 7 of select * is price_extax.
	 */
	public static final String[] columns = { _ID, hinban, title_ja, title_en, title_kana, release, price, kubun,
			catchcopy, artist_dir, jacket, comment, tieup, privilege, onlineshop, local_jacket, created_at, updated_at,
			pc_sound_mora_touch, pc_sound_recochoku, price_extax };
}
