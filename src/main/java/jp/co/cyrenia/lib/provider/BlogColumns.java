/*
 * Column names for both blog tables plus _ID. The Java names use camel case, but the strings are
 * the real column names, for example itemTitle holds "item_title". The columns array follows the
 * blog table's CREATE string in order.
 */
package jp.co.cyrenia.lib.provider;

import android.provider.BaseColumns;

public final class BlogColumns implements BaseColumns {

	public static final String title = "title";

	public static final String link = "link";

	public static final String description = "description";

	public static final String language = "language";

	public static final String lastBuildDate = "lastBuildDate";

	public static final String generator = "generator";

	public static final String copyright = "copyright";

	public static final String category = "category";

	public static final String itemTitle = "item_title";

	/**
	 * item_link is the unique key of both the blog and blogtwo tables.
	 */
	public static final String itemLink = "item_link";

	public static final String itemDescription = "item_description";

	public static final String itemComments = "item_comments";

	public static final String itemPubDate = "item_pubDate";

	public static final String itemCategory = "item_category";

	public static final String itemGuid = "item_guid";

	public static final String itemContentEncoded = "item_content_encoded";

	public static final String is_read = "is_read";

	public static final String created_at= "created_at";

	public static final String updated_at = "updated_at";

	/**
	 * This column exists only in the blog table, not in blogtwo.
	 */
	public static final String account_id = "account_id";
	
	/**
	 * Because it includes account_id, this projection only works on the blog table; a query on
	 * blogtwo with it fails.
	 */
	public static final String[] columns = { _ID, title, link, description, language, lastBuildDate, generator,
			copyright, category, itemTitle, itemLink, itemDescription, itemComments, itemPubDate, itemCategory,
			itemGuid, itemContentEncoded, is_read, created_at, updated_at, account_id };

}
