/*
 * Adapts the StateListener callback to MenuController, forwarding each animation event unchanged
 * to notifyAnimationEvent so every registered listener receives it.
 */
package jp.co.cyrenia.lib.menu;

import jp.co.cyrenia.lib.layout.StateListener;

final class MenuStateListener implements StateListener {
	
	final MenuController controller;

	MenuStateListener(MenuController controller) {
		this.controller = controller;
	}

	@Override
	public final void onAnimationEvent(MenuAnimationEvent event) {
		controller.notifyAnimationEvent(event);
	}
}
