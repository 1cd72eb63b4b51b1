/*
 * Copies the text of an article's age element into the shared Bbs record, replacing any earlier
 * value.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Bbs;

final class AgeListener implements EndTextElementListener
{
	final BbsSyncTask outer;
	final Bbs bbs;

	AgeListener(BbsSyncTask outer, Bbs bbs)
	{
		this.outer = outer;
		this.bbs = bbs;
	}

	@Override public final void end(String age) 
	{
		bbs.age = age;
	}
}
