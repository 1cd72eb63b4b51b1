/*
 * Interpolates scale from fromScale to toScale; before startTime it returns 1 rather than
 * fromScale, and after the end it returns toScale.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class ScaleAnimation extends Animation2 {

	public float fromScale;
	public float toScale;

	public ScaleAnimation() {
		super(AnimationType.Scale);
	}
	
	public final float getScale(long now) {
		if(now > getEndTime()) {
			return toScale;
		} else if (now < startTime) {
			return 1.0f;
		} else {
			return (toScale - fromScale) * getInterpolatedProgress(now) + fromScale;
		}
	}

	@Override
	public final void update() {
		
	}
}
