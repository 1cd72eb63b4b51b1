/*
 * Names the start and end points of the menu on/off, icon click and info animations that are sent
 * to listeners.
 */
package jp.co.cyrenia.lib.menu;

public enum MenuAnimationEvent {
	startMenuOnAnimation,
	endMenuOnAnimation,
	startMenuOffAnimation,
	endMenuOffAnimation,
	iconClickStart,
	iconClickEnd,
	infoStartAnimatoin,
	infoEndAnimatoin,
	infoClickStart,
	infoClickEnd
}
