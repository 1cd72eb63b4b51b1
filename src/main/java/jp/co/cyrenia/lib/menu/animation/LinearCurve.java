/*
 * Holds two ranges and computes the straight-line mapping between them; start and end are not read
 * by this class.
 */
package jp.co.cyrenia.lib.menu.animation;

/**
 * Maps x1..y1 linearly onto x2..y2, e.g. with 0..100 onto -1..1, 75 gives 0.5. start and end are
 * the mapped range's ends, which Curve eases for its own start and end.
 */
public final class LinearCurve extends TimeCurve {
	public float x1;
	public float y1;
	public float x2;
	public float y2;
	public float start;
	public float end;

	/**
	 * An empty input range gives x2.
	 */
	@Override
	public final float getCurveValue(float t) {
		// Equal ends would divide by zero, so x2 is returned for any t.
		if (y1 == x1) {
			return x2;
		}
		return x2 + (t - x1) * (y2 - x2) / (y1 - x1);
	}
}
