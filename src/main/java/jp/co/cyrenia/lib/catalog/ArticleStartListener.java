/*
 * On each article start tag, clears the shared Bbs record so earlier fields don't carry over, sets
 * articleId from the id attribute and zeroes itemCount.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.StartElementListener;

import jp.co.cyrenia.lib.data.Bbs;

import org.xml.sax.Attributes;

final class ArticleStartListener implements StartElementListener
{
	final BbsSyncTask outer;
	final Bbs bbs;

	ArticleStartListener(BbsSyncTask outer, Bbs bbs)
	{
		this.outer = outer;
		this.bbs = bbs;
	}

	@Override public final void start(Attributes attributes) 
	{
		bbs.reset();
		bbs.articleId = attributes.getValue("id");
		
		outer.itemCount = 0;
	}
}
