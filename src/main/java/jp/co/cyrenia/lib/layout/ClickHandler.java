/*
 * Relays an item's visibility changes to the animator's owner as menu animation events: becoming
 * visible sends iconClickStart and becoming hidden sends iconClickEnd.
 */
package jp.co.cyrenia.lib.layout;

import jp.co.cyrenia.lib.menu.MenuAnimationEvent;
import jp.co.cyrenia.lib.scene.OnVisibilityChange;

final class ClickHandler implements OnVisibilityChange {
	
	final ItemAnimator owner;
	
	ClickHandler(ItemAnimator owner) {		
		this.owner = owner;
	}
	
	@Override
	public final void onVisibilityChange(boolean visible) {
		if (visible) {
			owner.owner.onAnimationEvent(MenuAnimationEvent.iconClickStart);
		} else {
			owner.owner.onAnimationEvent(MenuAnimationEvent.iconClickEnd);
		}
	}
	
}
