/*
 * Column names for the kouen table plus _ID. The columns array lists them in the same order as the
 * table's CREATE string.
 */
package jp.co.cyrenia.lib.provider;

import android.provider.BaseColumns;

public final class KouenColumns implements BaseColumns {

	/**
	 * Together with kouen_id it forms the table's unique key, so a kouen_id only has to be unique
	 * within one tour.
	 */
	public static final String tour_id = "tour_id";

	public static final String kouen_id = "kouen_id";

	public static final String kdate = "kdate";

	public static final String prefecture = "prefecture";

	public static final String place = "place";

	public static final String opentime = "opentime";

	public static final String starttime = "starttime";

	public static final String charge = "charge";

	public static final String sale = "sale";

	public static final String inquire = "inquire";

	public static final String note = "note";
	
	public static final String created_at = "created_at";

	public static final String updated_at = "updated_at";

	public static final String tour_name = "tour_name";

	public static final String tour_note = "tour_note";
	
	/**
	 * Matches the table's column order, so index 1 is tour_id and index 2 is kouen_id both here
	 * and in select *.
	 */
	public static final String[] columns = { _ID, tour_id, kouen_id, kdate, prefecture, place, opentime, starttime,
			charge, sale, inquire, note , created_at, updated_at, tour_name, tour_note};
}
