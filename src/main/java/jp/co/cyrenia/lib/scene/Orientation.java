/*
 * Axis along which LinearCarousel scrolls and positions its items.
 */
package jp.co.cyrenia.lib.scene;

public enum Orientation {
	/**
	 * 水平方向を示す。
	 */
	Horizontal,

	/**
	 * 垂直方向を示す。
	 */
	Vertical,
}
