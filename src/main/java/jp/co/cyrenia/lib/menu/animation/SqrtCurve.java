/*
 * Square-root ease mirrored for negatives: t=0.25 gives 0.5 and t=-0.25 gives -0.5.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class SqrtCurve extends Curve {
	@Override
	public final float ease(float t) {
		if (t >= 0.0f) {
			return (float) Math.sqrt(t);
		} else {
			return -(float) Math.sqrt(-t);
		}
	}
}
