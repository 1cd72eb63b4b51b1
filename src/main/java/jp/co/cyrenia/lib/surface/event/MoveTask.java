/*
 * Plays a one-second drag on a SceneNode. start configures the TranslateAnimation, and each update
 * forwards the stored dx, dy and the scroller's current deltas to dispatchDrag, marking the last
 * call once endTime is reached.
 */
package jp.co.cyrenia.lib.surface.event;

import jp.co.cyrenia.lib.menu.animation.TranslateAnimation;
import jp.co.cyrenia.lib.scene.SceneNode;

public final class MoveTask extends TimedAction {
    public TranslateAnimation scroller;
    public SceneNode target;
    public float dx = 0.0f;
    public float dy = 0.0f;
    public long touchTime;

    @Override
    public final boolean update(long currentTime) {
        int deltaX = this.scroller.getDeltaX(currentTime);
        int deltaY = this.scroller.getDeltaY(currentTime);
        if (currentTime >= this.endTime) {
            this.target.dispatchDrag(this.dx, this.dy, deltaX, deltaY, true);
            return true;
        }
        this.target.dispatchDrag(this.dx, this.dy, deltaX, deltaY, false);
        return false;
    }

    public final void start(float deltaX, float deltaY, float dx, float dy) {
        // Truncated toward zero, so 2.9 moves 2; scroller and target must be assigned before start
        // and update.
        this.scroller.dx = (int) dx;
        this.scroller.dy = (int) dy;
        this.scroller.startTime = System.currentTimeMillis();
        this.scroller.duration = 1000L;
        this.dx = deltaX;
        this.dy = deltaY;
        this.startTime = this.scroller.startTime;
        this.endTime = this.scroller.duration + this.scroller.startTime;
        this.scroller.start(System.currentTimeMillis());
    }
}
