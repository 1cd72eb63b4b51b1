/*
 * Stores the text of an article's address element in the shared Bbs record that ArticleEndListener
 * later saves.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Bbs;

final class AddressListener implements EndTextElementListener
{
	final BbsSyncTask outer;
	final Bbs bbs;

	AddressListener(BbsSyncTask outer, Bbs bbs)
	{
		this.outer = outer;
		this.bbs = bbs;
	}

	@Override public final void end(String address) 
	{
		bbs.address = address;
	}
}
