/*
 * Turns each <link>'s 1-based no attribute into the 0-based linkIndex and clamps it to 0, so
 * no="3" gives 2 and no="0" gives 0.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class LinkStartListener implements StartElementListener {
	final InformationSync owner;

	LinkStartListener(InformationSync owner) {
		this.owner = owner;
	}

	@Override
	public final void start(Attributes attributes) {
		this.owner.linkIndex = Integer.parseInt(attributes.getValue("no")) - 1;
		if (this.owner.linkIndex < 0) {
			this.owner.linkIndex = 0;
		}
	}
}
