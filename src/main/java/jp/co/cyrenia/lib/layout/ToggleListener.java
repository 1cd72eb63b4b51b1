/*
 * Passes the marquee's toggle state to the ticker's owner as an info-click event: true sends
 * infoClickStart and false sends infoClickEnd.
 */
package jp.co.cyrenia.lib.layout;

import jp.co.cyrenia.lib.menu.MenuAnimationEvent;
import jp.co.cyrenia.lib.scene.OnToggle;

final class ToggleListener implements OnToggle {

	final InfoTicker ticker;

	ToggleListener(final InfoTicker ticker) {
		this.ticker = ticker;
	}
	@Override
	public final void onToggle(boolean value) {

		if (value)
			/* infoクリック(開始) */
			ticker.owner.onAnimationEvent(MenuAnimationEvent.infoClickStart);
		else
			/* infoクリック(終了) */
			ticker.owner.onAnimationEvent(MenuAnimationEvent.infoClickEnd);
	}
}
