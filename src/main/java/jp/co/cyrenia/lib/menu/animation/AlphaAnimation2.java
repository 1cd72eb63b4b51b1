/*
 * Interpolates alpha from startAlpha to endAlpha, clamped to [0, 1]; before startTime it returns 0
 * and after the end it returns endAlpha unclamped. Example: start 0.2, end 1.0 and interpolated
 * progress 0.5 give 0.6.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class AlphaAnimation2 extends Animation2 {

	public float startAlpha;
	public float endAlpha;

	public AlphaAnimation2() {
		super(AnimationType.Alpha);
	}
	
	public final float getAlpha(long now) {
		float alpha;
		if(now > getEndTime()) {

			alpha = endAlpha;
		} else if (now < startTime) {
			alpha = 0;
		} else {
			
			alpha = (endAlpha - startAlpha) * getInterpolatedProgress(now) + startAlpha;
			if (alpha > 1.0f) {
				alpha = 1.0f;
			}
			if (alpha < 0.0f) {
				alpha = 0.0f;
			}
		}
		return alpha;
	}

	@Override
	public final void update() {
		
	}
}
