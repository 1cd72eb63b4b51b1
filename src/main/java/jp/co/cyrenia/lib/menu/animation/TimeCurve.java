/*
 * Abstract mapping from a float input to a curve value, used by Curve and the view animations.
 */
package jp.co.cyrenia.lib.menu.animation;

public abstract class TimeCurve {

	public abstract float getCurveValue(float paramFloat);
}
