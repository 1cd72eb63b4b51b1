/*
 * Chooses the node coordinate a view animation reads: y, x, or the node's position value.
 */
package jp.co.cyrenia.lib.menu.animation;

public enum Direction{
	Vertical,Horizontal,Virtual
}
