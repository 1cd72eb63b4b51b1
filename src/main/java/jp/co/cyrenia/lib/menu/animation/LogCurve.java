/*
 * Base-2 logarithmic ease mirrored for negatives: t=1 gives 1, t=3 gives 2, and t=-1 gives -1.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class LogCurve extends Curve {
	@Override
	public final float ease(float t) {
		if (t >= 0.0f) {
			return (float) (Math.log(t + 1.0f) / Math.log(2.0d));
		} else {
			return -(float) (Math.log(1.0f - t) / Math.log(2.0d));
		}
	}
}
