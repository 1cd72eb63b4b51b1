/*
 * Timed action that applies a menu state once its startTime has passed; update returns true after
 * acting and false while waiting. With AutoRestart, reaching menuOff at once schedules reopening
 * from item 0, so the menu cycles. All work goes through outer.
 */
package jp.co.cyrenia.lib.menu;

import jp.co.cyrenia.lib.surface.event.TimedAction;

final class TransitionTask extends TimedAction {
	
	public MenuState targetState;
	public MenuController controller;
	final MenuController outer;

	public TransitionTask(MenuController controller) {
		this.outer = controller;
	}

	@Override
	public final boolean update(long now) {	
		// Strictly greater, so it acts on the first update after startTime.
		if (now > startTime) {
			if (targetState == MenuState.transition) {
				outer.setState(MenuState.transition);
			} else if (targetState == MenuState.menuOff && outer.config.type == SequenceType.AutoRestart ) {
				outer.setState(MenuState.menuOff);
				outer.startTransition(MenuState.menuOn, 0);
				outer.setState(MenuState.transition);
			} else {
				outer.setState(targetState);
			}
			return true;
		}
		return false;
	}
}
