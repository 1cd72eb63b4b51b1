/*
 * One-shot action: sends dx, dy to the target's dispatchPress and returns true even if the call
 * throws.
 */
package jp.co.cyrenia.lib.surface.event;

import jp.co.cyrenia.lib.scene.SceneNode;

public final class PanTask extends TimedAction {
    public SceneNode target;
    public int dx;
    public int dy;

    @Override
    public final boolean update(long currentTime) {
        try {
            this.target.dispatchPress(this.dx, this.dy);
            return true;
        } catch (Exception e) {
            return true;
        }
    }
}
