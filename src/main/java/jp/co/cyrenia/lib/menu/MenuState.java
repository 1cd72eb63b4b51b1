/*
 * The menu is fully off, fully on, or animating between the two.
 */
package jp.co.cyrenia.lib.menu;

public enum MenuState {
	menuOff,
	menuOn,
	transition;// 过渡
}
