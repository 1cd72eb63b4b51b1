/*
 * Interpolates an integer angle from fromAngle to toAngle and reduces it with % 360, which keeps
 * the sign: -450 gives -90 and 450 gives 90.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class RotateAnimation extends Animation2 {

	public int fromAngle;
	public int toAngle;

	public RotateAnimation() {
		super(AnimationType.Rotate);
	}
	
	public final int getAngle(long now) {
		int angle = 0;
		if (now > getEndTime()) {
			angle = toAngle % 360;
		} else if (now < startTime) {
			angle = fromAngle % 360;
		} else {
			
			angle = (int) ((toAngle - fromAngle) * getInterpolatedProgress(now) + fromAngle)  % 360;
			
		}
		return angle;
	}

	@Override
	public final void update() {
		
	}
}
