/*
 * Listener created by BbsSyncTask around one Bbs; its only state is those two references, set once
 * in the constructor.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Bbs;

final class BbsTitleListener implements EndTextElementListener
{
	final BbsSyncTask outer;
	final Bbs bbs;

	BbsTitleListener(BbsSyncTask outer, Bbs bbs)
	{
		this.outer = outer;
		this.bbs = bbs;
	}

	/**
	 * Copies the title text into the shared Bbs written at article end.
	 */
	@Override public final void end(String title) 
	{
		bbs.title = title;
	}
}
