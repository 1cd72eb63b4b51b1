/*
 * Lists the sides a layout element can be attached to (left, top, right or bottom), plus Free.
 */
package jp.co.cyrenia.lib.layout;

public enum Anchor {
	
	/** 上下左右から独立 */
	Free,
	Left,
	Top,
	Right,
	Bottom,
}
