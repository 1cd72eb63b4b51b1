/*
 * At each </kiji>, saves the shared Information if it has a kiji_id, counts the item, and sets
 * anyChanged when the save matched an existing row.
 */
package jp.co.cyrenia.lib.catalog;

import android.sax.EndElementListener;

import jp.co.cyrenia.lib.data.Information;

final class KijiEndListener implements EndElementListener {
	final InformationSync owner;
	final Information info;

	KijiEndListener(InformationSync owner, Information info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public final void end() {
		// The MAX_VALUE check stops saving once itemCount would overflow.
		if ((this.info.kijiId != null) && (Integer.MAX_VALUE > this.owner.itemCount)) {
			boolean saved = this.owner.saveInformation(this.info);
			if (saved) {
				this.owner.anyChanged = true;
			}
			++this.owner.itemCount;
		}
	}
}
