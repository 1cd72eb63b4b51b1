/*
 * Frame-based Animation2 holding frame ids plus loop and finished flags; loop starts true and
 * update does nothing.
 */
package jp.co.cyrenia.lib.menu.animation;

public final class FrameAnimation extends Animation2 {
	
	public int[] frames;

	public boolean finished;
	
	public boolean loop;

	public FrameAnimation() {
		super(AnimationType.Frame);
		loop = true;
	}
	
	@Override
	public final void update() {
	}
}
