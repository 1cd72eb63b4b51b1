/*
 * Forwards a tap on a marquee line to the ticker's presenter as the kijiId of the matching entry
 * in ticker.infos, whose order matches the texts built in setInfos.
 */
package jp.co.cyrenia.lib.layout;

import jp.co.cyrenia.lib.data.Information;
import jp.co.cyrenia.lib.scene.MarqueeText;
import jp.co.cyrenia.lib.scene.OnAction;
import jp.co.cyrenia.lib.scene.SceneNode;

final class ItemClickListener implements OnAction {

	final InfoTicker ticker;

	ItemClickListener(final InfoTicker ticker) {
		this.ticker = ticker;
	}

	@Override
	public final void onAction(SceneNode sender) {

		int value = ((MarqueeText)sender).getTextIndex();

		// A negative index means no line was hit, and a null infos means no entries are set.
		if (value >= 0 && ticker.infos != null) {

			String title = ((Information)ticker.infos.get(value)).kijiId;

			ticker.presenter.onKijiSelected(title);
		}
	}
}
