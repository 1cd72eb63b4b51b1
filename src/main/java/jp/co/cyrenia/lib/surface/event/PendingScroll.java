/*
 * Collects a drag offset, forwards it to the target's dispatchDrag on the next update, then resets
 * it; update keeps returning false.
 */
package jp.co.cyrenia.lib.surface.event;

import jp.co.cyrenia.lib.scene.SceneNode;

public final class PendingScroll extends TimedAction {
    public SceneNode target;
    public float pendingDx;
    public float pendingDy;
    public float originX = 0.0f;
    public float originY = 0.0f;

    @Override
    public final boolean update(long currentTime) {
        if (this.pendingDx != 0.0f || this.pendingDy != 0.0f) {
            try {
                // Fractions are dropped, so a pending 0.7 dispatches 0 and is then cleared; on
                // failure the values stay and are retried on the next update.
                this.target.dispatchDrag(this.originX, this.originY, (int) this.pendingDx, (int) this.pendingDy);
                this.pendingDx = 0.0f;
                this.pendingDy = 0.0f;
                this.originX = 0.0f;
                this.originY = 0.0f;
            } catch (Exception e) {
            }
        }
        return false;
    }
}
