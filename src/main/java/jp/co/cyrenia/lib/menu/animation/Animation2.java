/*
 * Base for time-based animations: start(now) sets startTime to now plus startOffset, marks the
 * animation started and calls the subclass's update hook. getInterpolatedProgress maps elapsed
 * time over duration through the interpolator, a DecelerateInterpolator unless replaced.
 */
package jp.co.cyrenia.lib.menu.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class Animation2 {

	private Interpolator interpolator;
	public long startOffset;
	public long startTime;

	public long duration;
	
	public boolean started = false;


	public AnimationType type;

	public Animation2(AnimationType type) {
		this.type = type;
		interpolator = new DecelerateInterpolator();
	}

	public final void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public final long getEndTime() {
		return startTime + duration;
	}

	public final void start(long now) {
		startTime = now + startOffset;
		started  = true;
		update();
	}
	
	public abstract void update();

	/**
	 * Returns 0 before start and 1 for zero duration, avoiding division by zero; otherwise
	 * progress is not clamped, so subclasses check time bounds first. Example: startTime 1000,
	 * duration 200 and now 1100 give 0.5 before interpolation.
	 */
	protected final float getInterpolatedProgress(long now) {
		if (!started) {
			
			return 0;
		} else if (duration == 0) {
			
			return 1;
		} else {
			
			float progress = (float) (now - startTime) / (float) duration;
			
			float result = interpolator.getInterpolation(progress);
			return result;
		}
	}
}
