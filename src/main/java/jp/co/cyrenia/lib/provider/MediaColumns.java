/*
 * Column names for the media table plus _ID, listed in columns in the CREATE string's order.
 */
package jp.co.cyrenia.lib.provider;

import android.provider.BaseColumns;

public final class MediaColumns implements BaseColumns {
	/**
	 * Unique key of the media table. The information table uses the same key name, but the tables
	 * are separate, so equal values never clash.
	 */
	public static final String kiji_id = "kiji_id";

	public static final String type = "type";

	public static final String kiji_date_s = "kiji_date_s";

	public static final String kiji_time_s = "kiji_time_s";

	public static final String kiji_time_e = "kiji_time_e";

	public static final String media = "media";

	public static final String program = "program";

	public static final String note = "note";

	public static final String link_label = "link_label";

	public static final String link_url = "link_url";

	public static final String link_target = "link_target";

	public static final String created_at = "created_at";

	public static final String updated_at = "updated_at";

	/**
	 * Stored as text, unlike created_at and updated_at, which are integers.
	 */
	public static final String update_datetime = "update_datetime";
	
	public static final String[] columns = { _ID, kiji_id, type, kiji_date_s, kiji_time_s, kiji_time_e, media, program,
			note, link_label, link_url, link_target, created_at, updated_at, update_datetime };
}
