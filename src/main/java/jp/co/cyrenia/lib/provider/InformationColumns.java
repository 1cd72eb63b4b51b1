/*
 * Column names for the information table, one constant for each column of its CREATE string, plus
 * the _ID inherited from BaseColumns.
 */
package jp.co.cyrenia.lib.provider;

import android.provider.BaseColumns;

public final class InformationColumns implements BaseColumns {

	/**
	 * Unique key of the table. SQLite rejects a second row with the same kiji_id unless the insert
	 * uses another conflict mode.
	 */
	public static final String kiji_id = "kiji_id";

	public static final String title = "title";

	public static final String article = "article";

	public static final String date = "date";

	/**
	 * Links are held in five numbered slots, each with a label, url and target; there is no column
	 * for a sixth link.
	 */
	public static final String link_label_1 = "link_label_1";

	public static final String link_url_1 = "link_url_1";

	public static final String link_target_1 = "link_target_1";

	public static final String link_label_2 = "link_label_2";

	public static final String link_url_2 = "link_url_2";

	public static final String link_target_2 = "link_target_2";

	public static final String link_label_3 = "link_label_3";

	public static final String link_url_3 = "link_url_3";

	public static final String link_target_3 = "link_target_3";

	public static final String link_label_4 = "link_label_4";

	public static final String link_url_4 = "link_url_4";

	public static final String link_target_4 = "link_target_4";

	public static final String link_label_5 = "link_label_5";

	public static final String link_url_5 = "link_url_5";

	public static final String link_target_5 = "link_target_5";

	public static final String is_read= "is_read";

	public static final String is_new = "is_new";
	
	public static final String created_at = "created_at";

	public static final String updated_at = "updated_at";

	public static final String update_datetime = "update_datetime";
	
	/**
	 * Holds the same columns as the table, but is_read and is_new come before created_at and
	 * updated_at here. Cursor positions from this projection therefore differ from select *; read
	 * values by name.
	 */
	public static final String[] columns = { _ID, kiji_id, title, article, date, link_label_1, link_url_1,
			link_target_1, link_label_2, link_url_2, link_target_2, link_label_3, link_url_3, link_target_3,
			link_label_4, link_url_4, link_target_4, link_label_5, link_url_5, link_target_5, is_read, is_new,
			created_at, updated_at, update_datetime };
}
