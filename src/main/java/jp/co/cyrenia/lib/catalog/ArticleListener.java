/*
 * Stores the text of each <article> element on the Information shared by InformationSync.load,
 * replacing any earlier value.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Information;

final class ArticleListener implements EndTextElementListener {
	final InformationSync owner;
	final Information info;

	ArticleListener(InformationSync owner, Information info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public final void end(String body) {
		this.info.article = body;
	}
}
