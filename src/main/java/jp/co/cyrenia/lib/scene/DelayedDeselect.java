/*
 * Timed action created by a toggle press: its first update calls the owner's click listener with
 * the target, and the first update after 500 ms clears the target's selection and returns true.
 */
package jp.co.cyrenia.lib.scene;

import jp.co.cyrenia.lib.surface.event.TimedAction;

public final class DelayedDeselect extends TimedAction {
    final ToggleItem owner;
    private boolean first = true;
    private boolean armed = true;
    private ToggleItem target;

    public DelayedDeselect(ToggleItem owner, long currentTime, ToggleItem target) {
        this.owner = owner;
        this.endTime = 500 + currentTime;
        this.target = target;
    }

    @Override
    public final boolean update(long currentTime) {
        if (this.first) {
            this.first = false;
            this.owner.clickListener.onAction(this.target);
        }
        if (currentTime > this.endTime) {
            this.target.setSelected(false);
            return true;
        }
        return false;
    }
}
