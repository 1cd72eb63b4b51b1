/*
 * Constants naming the artist table's columns, so queries and inserts use these strings instead of
 * typing them out; the _ID key comes from BaseColumns.
 */
package jp.co.cyrenia.lib.provider;

import android.provider.BaseColumns;

public final class ArtistColumns implements BaseColumns {

	public static final String art_id = "art_id";

	public static final String active = "active";

	public static final String art_ascii = "art_ascii";

	public static final String art_ja = "art_ja";

	public static final String art_en = "art_en";

	public static final String art_kana = "art_kana";

	public static final String label = "label";

	public static final String label_name = "label_name";

	public static final String art_dir = "art_dir";

	public static final String photo = "photo";

	public static final String biography = "biography";
	
	public static final String created_at = "created_at";

	public static final String updated_at = "updated_at";
	
	public static final String local_photo = "local_photo";

	/**
	 * Full projection for the artist table. Here active comes before art_id, which is not the
	 * table's order, so read cursor values by column name rather than by position.
	 */
	public static final String[] columns = { _ID, active, art_id, art_ascii, art_ja, art_en, art_kana, label,
			label_name, art_dir, photo, biography, created_at, updated_at, local_photo };
}
