/*
 * Wraps a LinearCurve whose input range is easedStart..easedEnd and whose output range is
 * start..end; getValue only forwards to it.
 */
package jp.co.cyrenia.lib.menu.animation;

/**
 * Maps a curve's eased value back onto start..end, linearly from easedStart..easedEnd.
 */
public final class CurveInterpolator {
	private final LinearCurve map = new LinearCurve();

	/**
	 * x1 and y1 take the eased range, and x2 and y2 the output range, whatever the parameter
	 * order.
	 */
	public CurveInterpolator(float easedEnd, float easedStart, float start, float end) {
		map.x1 = easedStart;
		map.y1 = easedEnd;
		map.x2 = start;
		map.y2 = end;
	}

	/**
	 * An empty eased range gives start.
	 */
	public final float getValue(float v) {
		return map.getCurveValue(v);
	}
}
