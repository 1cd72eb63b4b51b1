/*
 * Fades a SceneNode by its position: apply reads the target's x, y or position according to
 * direction, clamps that into [from, to], maps it through curve, clamps the result to [0, 1] and
 * multiplies the target's alpha by it. A null target leaves everything unchanged.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class AlphaViewAnimation extends ViewAnimation {

	public TimeCurve curve;
	private Direction direction;

	public AlphaViewAnimation() {
		super(ViewAnimationType.Alpha);
		curve = new LinearCurve();
		direction = Direction.Vertical;
	}

	public final void setDirection(Direction d) {
		direction = d;
	}

	@Override
	public final void apply() {
		float offset = 0;
		if (this.target != null) {
			if (direction == Direction.Horizontal) {
				offset = target.area.x;
			} else if (direction == Direction.Vertical) {
				offset = target.area.y;
			} if (direction == Direction.Virtual) {
				offset = target.position;
			} 

			// Example: with range 0 to 100, a y of 150 is read as 100 and a y of -20 as 0.
			if (offset < this.from) {
				offset = from;
			} else if (offset > this.to) {
				offset = to;
			}

			float alpha = target.getAlpha();
			target.setCurrentAlpha(alpha * getScaleFactor(offset));
		}
	}
	
	private float getScaleFactor(float x) {
		final float ratio = curve.getCurveValue(x);
		if (ratio > 1.0f) {
			return 1.0f;
		}
		if (ratio < 0.0f) {
			return 0.0f;
		}
		return ratio;
	}
}
