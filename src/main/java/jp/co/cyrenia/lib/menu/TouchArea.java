/*
 * Holds a rectangle by its center and size; each edge getter adds or subtracts half the width or
 * height, so x=10 and width=4 give left 8 and right 12, and top is y minus half the height. clone
 * returns a new object with the same four values.
 */
package jp.co.cyrenia.lib.menu;

public final class TouchArea implements Cloneable {
	public float x;
	public float y;
	public float width;
	public float height;

	public TouchArea() {
	}

	private TouchArea(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final float getLeft() {
		return x - width / 2;
	}

	public final float getRight() {
		return x + width / 2;
	}

	public final float getBottom() {
		return y + height / 2;
	}

	@Override
	public final Object clone() {
		return new TouchArea(this.x, this.y, this.width, this.height);
	}

	public final float getTop() {
		return y - height / 2;
	}

	@Override
	public final String toString() {
		return String.format(
				"mX=%f mY=%f mWidth=%f mHeight=%f", x, y, width, height);
	}
}
