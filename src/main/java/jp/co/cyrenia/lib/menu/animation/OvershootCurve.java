/*
 * Returns 1 while t is within ±0.6, then falls linearly to 0 at t=1 or t=-1; t=0.8 gives 0.5. The
 * threshold check at 1 avoids dividing by zero.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class OvershootCurve extends Curve {
	private float threshold;
	private float one;

	public OvershootCurve() {
		threshold = 0.6f;
		one = 1.0f;
	}

	@Override
	public final float ease(float t) {
		if (threshold == 1.0f)
			return one;
		if (t > threshold) {
			return (1.0f - t) / (1.0f - threshold);
		} else if (t < -threshold) {
			return (1.0f + t) / (1.0f - threshold);
		}
		return one;
	}
}
