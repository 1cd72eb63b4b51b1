/*
 * Yields position increments on x and y: each getter returns the change in its own axis since its
 * previous call, so the two axes are tracked separately, and start resets both through update.
 * Example: dx 50, read at progress 0.5 and then past the end, returns 25 and then 25.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class TranslateAnimation extends Animation2 {

	public int dx;
	public int dy;

	private int lastX = 0;
	private int lastY = 0;
	
	public TranslateAnimation() {
		super(AnimationType.Translate);
	}
	
	@Override
	public final void update() {
		lastX = 0;
		lastY = 0;
	}

	public final int getDeltaX(long now) {
		int delta = 0;
		if (now > getEndTime()) {
			delta = dx;
		} else if (now < startTime) {
			delta = 0;
		} else {
			delta = (int) (dx * getInterpolatedProgress(now));
		}
		int result = delta - lastX;
		lastX = delta;
		return result;
	}

	public final int getDeltaY(long now) {
		int delta = 0;
		if (now > getEndTime()) {
			delta = dy;
		} else if (now < startTime) {
			delta = 0;
		} else {
			delta = (int) (dy * getInterpolatedProgress(now));
		}
		int result = delta - lastY;
		lastY = delta;
		return result;
	}

	@Override
	public final String toString() {
		return String.format("Translate x=%d y=%d , duration=%d startTime=%d",
				dx, dy, duration, startTime);
	}
}
