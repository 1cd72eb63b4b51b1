/*
 * Copies the text of an article's date_label element into the shared Bbs record, replacing any
 * earlier value.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Bbs;

final class DateLabelListener implements EndTextElementListener
{
	final BbsSyncTask outer;
	final Bbs bbs;

	DateLabelListener(BbsSyncTask outer, Bbs bbs)
	{
		this.outer = outer;
		this.bbs = bbs;
	}

	@Override public final void end(String dateLabel) 
	{
		bbs.dateLabel = dateLabel;
	}
}
