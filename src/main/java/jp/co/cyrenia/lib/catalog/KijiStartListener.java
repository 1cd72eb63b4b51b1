/*
 * At each <kiji> start, clears the shared Information, takes its kiji_id attribute and sets
 * linkIndex back to the first slot.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.StartElementListener;

import jp.co.cyrenia.lib.data.Information;

import org.xml.sax.Attributes;

final class KijiStartListener implements StartElementListener {
	final InformationSync owner;
	final Information info;

	KijiStartListener(InformationSync owner, Information info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public final void start(Attributes attributes) {
		this.info.reset();
		// A missing attribute gives null, and KijiEndListener then skips saving.
		this.info.kijiId = attributes.getValue("kiji_id");
		this.owner.linkIndex = 0;
	}
}
