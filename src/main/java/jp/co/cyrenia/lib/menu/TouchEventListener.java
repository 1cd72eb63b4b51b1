/*
 * Handles taps on menu items according to the controller's state: taps during transition are
 * ignored, a tap while off starts opening, and a tap while on starts closing only when the
 * sequence type allows it and both the info display and the inside animation are done. The tapped
 * node is matched by identity against controller.items to find the index passed to
 * startTransition.
 */
package jp.co.cyrenia.lib.menu;

import jp.co.cyrenia.lib.layout.Visibility;
import jp.co.cyrenia.lib.scene.OnAction;
import jp.co.cyrenia.lib.scene.SceneNode;

final class TouchEventListener implements OnAction {
	
	final MenuController controller;

	TouchEventListener(MenuController controller) {
		this.controller = controller;
	}

	@Override
	public final void onAction(SceneNode node) {
		if (controller.state == MenuState.transition) {

		} else if (controller.state == MenuState.menuOff) {
			for (int i = 0; i < controller.items.size(); i++) {
				if (controller.items.get(i) == node) {
					controller.startTransition(MenuState.menuOn, i);
					break;
				}
			}
			controller.setState(MenuState.transition);
		} else if (controller.state == MenuState.menuOn) {
			// AutoNone and TapNone keep the menu open once shown.
			if (controller.config.type == SequenceType.AutoNone || controller.config.type == SequenceType.TapNone) {
				
			} else if ((controller.touchAnimator.getVisibility() == Visibility.hide || (controller.touchAnimator.getVisibility() == Visibility.show && controller.touchAnimator.isHidden()))	&& controller.inside.isFinished()) {
				for (int i = 0; i < controller.items.size(); i++) {
					if (controller.items.get(i) == node) {
						controller.startTransition(MenuState.menuOff, i);
						break;
					}
				}
				controller.setState(MenuState.transition);
			}
		}
	}
}
