package jp.co.cyrenia.lib.menu.animation;

/**
 * Maps a curve's eased value back onto start..end, linearly from easedStart..easedEnd.
 */
public final class CurveInterpolator {
	private float easedEnd;
	private float easedStart;
	private float start;
	private float end;

	public CurveInterpolator(float easedEnd, float easedStart, float start, float end) {
		this.easedEnd = easedEnd;
		this.easedStart = easedStart;
		this.start = start;
		this.end = end;
	}

	/**
	 * An empty eased range gives start.
	 */
	public final float getValue(float v) {
		if (easedEnd == easedStart) {
			return start;
		}
		return start + (v - easedStart) * (end - start) / (easedEnd - easedStart);
	}
}
