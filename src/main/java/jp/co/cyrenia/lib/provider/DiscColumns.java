/*
 * Column names for the disc table plus _ID, in table order. disc_hinban is the unique key, and
 * disc_no is text here.
 */
package jp.co.cyrenia.lib.provider;

import android.provider.BaseColumns;

public final class DiscColumns implements BaseColumns {

	public static final String hinban = "hinban";

	public static final String disc_no = "disc_no";

	public static final String disc_hinban = "disc_hinban";

	public static final String category = "category";

	public static final String[] columns = { _ID, hinban, disc_no, disc_hinban, category };
}
