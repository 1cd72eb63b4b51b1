/*
 * NONE draws a BitmapSprite at its own size; FIT makes onDraw scale the sprite to cover the
 * parent's area.
 */
package jp.co.cyrenia.lib.scene;

public enum ScaleType {
	NONE,
	FIT
}
