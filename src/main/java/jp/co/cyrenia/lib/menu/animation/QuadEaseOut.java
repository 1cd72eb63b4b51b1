/*
 * Returns 1 minus t squared: t=0 gives 1 and t=0.5 gives 0.75.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class QuadEaseOut extends Curve {
	@Override
	public final float ease(float t) {
		return 0.0f - t * t + 1.0f;
	}
}
