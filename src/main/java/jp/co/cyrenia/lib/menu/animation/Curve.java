/*
 * Base for easing curves: input passes through a LinearCurve and then the subclass's ease;
 * getStart and getEnd ease that linear curve's start and end values.
 */
package jp.co.cyrenia.lib.menu.animation;

public abstract class Curve extends TimeCurve {
	public LinearCurve curve;

	public Curve() {
		curve = new LinearCurve();
	}

	@Override
	public final float getCurveValue(float t) {
		return ease(curve.getCurveValue(t));
	}

	public final float getStart() {
		return ease(curve.start);
	}

	public final float getEnd() {
		return ease(curve.end);
	}

	protected abstract float ease(float t);
}
