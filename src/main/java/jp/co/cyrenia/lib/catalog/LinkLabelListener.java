/*
 * Stores each <link_label> text in the shared Information's linkLabels at the slot
 * LinkStartListener chose.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndTextElementListener;

import jp.co.cyrenia.lib.data.Information;

final class LinkLabelListener implements EndTextElementListener {
	final InformationSync owner;
	final Information info;

	LinkLabelListener(InformationSync owner, Information info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public final void end(String body) {
		int index = this.owner.linkIndex;
		// Slots out of range are dropped: with three labels, no="5" gives index 4 and the label is
		// ignored.
		if ((this.info.linkLabels != null) && (index >= 0)
				&& (index < this.info.linkLabels.length)) {
			this.info.linkLabels[index] = body;
		}
	}
}
