/*
 * Time-driven display run for a SelectableItem, started by show. On its first update it plays the
 * owner's deferred animations from that time, or swaps in selectedBitmap when there are none. Once
 * all deferred animations have ended, it clears effects and calls the owner's OnEnd listener. Two
 * seconds later it unblocks the owner and restores the bitmap saved at the start.
 */
package jp.co.cyrenia.lib.scene;

import android.graphics.Bitmap;

import java.util.Iterator;

import jp.co.cyrenia.lib.menu.animation.Animation2;
import jp.co.cyrenia.lib.surface.event.TimedAction;

public final class ShowTask extends TimedAction {
    private long holdUntil;
    private Bitmap savedBitmap;
    final SelectableItem owner;
    private boolean first = true;
    private boolean done = false;
    private SelectableItem next;

    public ShowTask(SelectableItem owner, SelectableItem next) {
        this.owner = owner;
        this.next = next;
    }

    @Override
    public final boolean update(long currentTime) {
        if (this.first) {
            this.first = false;
            // Saved before any swap so that the final restore returns the original look.
            this.savedBitmap = this.owner.bitmap;
            if (this.owner.deferredActions != null) {
                this.owner.clearEffects();
                Iterator it = this.owner.deferredActions.iterator();
                while (it.hasNext()) {
                    this.owner.addEffect((Animation2) it.next());
                }
                this.owner.seekTo(currentTime);
            } else {
                this.owner.setBitmap(this.owner.selectedBitmap);
            }
        }
        // With no deferred list the run counts as ended on its first update.
        boolean ended = true;
        if (this.owner.deferredActions != null) {
            Iterator it2 = this.owner.deferredActions.iterator();
            while (true) {
                if (it2.hasNext()) {
                    if (((Animation2) it2.next()).getEndTime() > currentTime) {
                        ended = false;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (!this.done && ended) {
            this.owner.clearEffects();
            this.owner.listener2.onEnd();
            this.done = true;
            // Ending at 10000 holds the look until the first update after 12000.
            this.holdUntil = currentTime + 2000;
        }
        // Keep the selected look for a moment before restoring the item.
        if (this.done && currentTime > this.holdUntil) {
            this.owner.setBlocked(false);
            this.owner.setBitmap(this.savedBitmap);
            return true;
        }
        return false;
    }
}
