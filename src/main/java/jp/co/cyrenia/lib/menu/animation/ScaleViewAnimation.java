/*
 * Scales a SceneNode by its position: apply picks x, y or position according to direction, clamps
 * it into [from, to], maps it through curve and multiplies the target's base scale by the
 * resulting factor. A null target leaves everything unchanged.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class ScaleViewAnimation extends ViewAnimation {

	public TimeCurve curve;
	private Direction direction;
	private float scale;

	public ScaleViewAnimation() {
		super(ViewAnimationType.Scale);
		curve = new LinearCurve();
		direction = Direction.Vertical;
		scale = 1.0f;
	}

	public final void setScale(float s) {
		scale = s;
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
			} else if (direction == Direction.Virtual) {
				offset = target.position;
			} 

			// Example: with range 0 to 200, an x of -30 is read as 0.
			if (offset < this.from) {
				offset = from;
			} else if (offset > this.to) {
				offset = to;
			}

			float fs = target.getScale();
			target.setCurrentScale(fs * getScaleFactor(offset));
		}
	}

	// The curve value is clamped to [0, 1] before the scale is applied.
	private float getScaleFactor(float x) {
		float ratio = curve.getCurveValue(x);
		if (ratio > 1.0f) {
			return 1.0f;
		}
		if (ratio < 0.0f) {
			return 0.0f;
		}
		// scale applies only to an in-range ratio: with scale 2, a ratio of 0.5 gives 1.0, while a
		// ratio of 1.2 is capped at 1.0 without scaling.
		return scale * ratio;
	}
}
