/*
 * Cubic ease-out mirrored for negatives: t=0.5 gives 0.875 and t=-0.5 gives -0.875.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class CubicEaseOut extends Curve {
	@Override
	public final float ease(float t) {
		if (t >= 0.0f) {
			return (float) (Math.pow(t - 1.0f, 3.0d) + 1.0d);
		} else {
			return (float) (Math.pow(t + 1.0f, 3.0d) - 1.0d);
		}
	}
}
