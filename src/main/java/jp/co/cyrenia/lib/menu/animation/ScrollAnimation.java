/*
 * Yields scroll increments: getDelta returns the change since its previous call, so the increments
 * add up to distance, and start resets the baseline through update. Example: distance 100 with
 * progress 0.3 and then past the end returns 30, then 70.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class ScrollAnimation extends Animation2 {

	public int distance;
	private int lastValue = 0;
	
	public ScrollAnimation() {
		super(AnimationType.Scroll);
	}
		
	public final int getDelta(long now) {
		int delta = 0;
		if (now > getEndTime()) {
			delta = distance;
		} else if (now < startTime) {
			delta = 0;
		} else {
			delta = (int) (distance * getInterpolatedProgress(now));
		}
		int result = delta - lastValue;
		lastValue = delta;
		return result;
	}
	
	@Override
	public final void update() {
		lastValue = 0;
	}

}
