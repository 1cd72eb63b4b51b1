/*
 * Bitmap sprite acting as a selectable button, with its press timing delegated to a
 * SelectionController that gets this item as its handler. Presses are gated by an optional
 * SelectionGroup, passed to the superclass, then advance the controller. show blocks the item and
 * hands it to a ShowTask, which plays the deferred animations or shows the selected bitmap, then
 * calls the OnEnd listener and unblocks the item. playActions replays actions, and onAnimate polls
 * them.
 */
package jp.co.cyrenia.lib.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.menu.SelectionController;
import jp.co.cyrenia.lib.menu.SelectionHandler;
import jp.co.cyrenia.lib.menu.SelectionMode;
import jp.co.cyrenia.lib.menu.SelectionState;
import jp.co.cyrenia.lib.menu.animation.Animation2;
import jp.co.cyrenia.lib.menu.animation.FrameAnimation;
import jp.co.cyrenia.lib.menu.animation.AnimationType;

public class SelectableItem extends BitmapSprite implements SelectionHandler {
    private List actions;
    List deferredActions;
    SelectionGroup group;
    OnEnd listener2 = null;
    /**
     * Called from setBlocked without a null check, so it must be set before show runs.
     */
    OnVisibilityChange stateListener = null;
    private boolean blocked = false;
    private boolean animationPending = false;
    /**
     * One-shot time checked by checkDeadline; null means none is pending.
     */
    Long deadline = null;
    /**
     * Field initialisers run after the BitmapSprite constructor, so this captures the bitmap
     * loaded for bitmapId.
     */
    protected Bitmap defaultBitmap = this.bitmap;
    protected Bitmap selectedBitmap;
    private SelectionController animator;
    private SelectionMode mode;

    public SelectableItem(int bitmapId, int selectedBitmapId, SelectionMode selectionMode) {
        super(bitmapId);
        this.selectedBitmap = ScreenHelper.getBitmap(selectedBitmapId);
        this.animator = new SelectionController(this, selectionMode);
        this.mode = selectionMode;
    }

    void setBlocked(boolean blocked) {
        this.blocked = blocked;
        this.stateListener.onVisibilityChange(blocked);
    }

    @Override
    public final void resetBitmap() {
        this.bitmap = this.defaultBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A disabled item skips super.onDraw entirely, so nothing of the sprite is drawn.
        if (isEnabled()) {
            super.onDraw(canvas);
        }
    }

    public final void addAction(Animation2 animation) {
        if (this.actions == null) {
            this.actions = new LinkedList();
        }
        this.actions.add(animation);
    }

    public final void setListener(OnEnd onEnd) {
        this.listener2 = onEnd;
    }

    public final void setStateListener(OnVisibilityChange onVisibilityChange) {
        this.stateListener = onVisibilityChange;
    }

    @Override
    public final void playActions(boolean finished) {
        if (this.actions != null) {
            // Existing effects are replaced, not added to, so replaying does not stack copies of
            // the same animations.
            clearEffects();
            for (Animation2 animation2 : (List<Animation2>) this.actions) {
                if (animation2.type == AnimationType.Frame) {
                    FrameAnimation frameAnimation = (FrameAnimation) animation2;
                    if (frameAnimation != null) {
                        frameAnimation.finished = finished;
                    }
                }
                addEffect(animation2);
            }
            // Seeks with the wall clock rather than a passed-in time, so effects start from the
            // moment of the call.
            seekTo(System.currentTimeMillis());
        }
    }

    @Override
    protected final boolean containsPoint(float x, float y) {
        float width = area.width * this.scale;
        float height = area.height * this.scale;
        // The hit box is centred on (area.x, area.y) and scaled: width 100 at scale 0.5 around x
        // 200 accepts 175 to 225, edges included.
        float left = area.x - (width / 2.0f);
        float right = (width / 2.0f) + area.x;
        float top = area.y - (height / 2.0f);
        return x >= left && x <= right && y >= top && y <= (height / 2.0f) + area.y;
    }

    @Override
    public final boolean onAnimate(long currentTime) {
        boolean finished;
        // Finished only when every action's end time is at or before currentTime; a missing or
        // empty list counts as finished, and finishing clears the effects.
        if (this.actions != null) {
            Iterator it = this.actions.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (((Animation2) it.next()).getEndTime() > currentTime) {
                        finished = false;
                        break;
                    }
                } else {
                    finished = true;
                    break;
                }
            }
        } else {
            finished = true;
        }
        if (finished) {
            clearEffects();
        }
        return finished;
    }

    @Override
    public final void show() {
        setBlocked(true);
        System.currentTimeMillis();
        // ShowTask later calls listener2.onEnd and setBlocked(false), so listener2 must also be
        // set before show.
        ScreenHelper.addEvent(new ShowTask(this, this));
    }

    public final void addDeferred(Animation2 animation) {
        if (this.deferredActions == null) {
            this.deferredActions = new LinkedList();
        }
        this.deferredActions.add(animation);
    }

    @Override
    public final boolean dispatchPress(float x, float y) {
        // Within a group, a press is ignored unless every member is Selectable and the group is
        // enabled, so one busy member blocks the others.
        if (this.group != null && (!this.group.allSelectable() || !this.group.isEnabled())) {
            return false;
        }
        // The superclass handler gets the press first; the item's own area is tested only if that
        // declines.
        if (super.dispatchPress(x, y)) {
            return true;
        }
        if (this.visible && isEnabled() && containsPoint(x, y)) {
            this.animator.advance();
            return true;
        }
        return false;
    }

    @Override
    public final boolean checkDeadline(long currentTime) {
        // Fires once: a deadline of 1000 gives false at 999 and true at 1000, then false again
        // because it is cleared.
        if (this.deadline == null || this.deadline.longValue() > currentTime) {
            return false;
        }
        this.deadline = null;
        return true;
    }

    public final void setDeadline(long time) {
        this.deadline = new Long(time);
    }

    @Override
    public final boolean isEnabled2() {
        return !this.blocked;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final boolean consumeAnimationPending() {
        if (this.animationPending) {
            this.animationPending = false;
            return true;
        }
        return false;
    }

    public final void requestAnimation() {
        if (this.animator.getState() == SelectionState.Selectable && this.mode == SelectionMode.WithAnimation) {
            this.animationPending = true;
        }
    }

    @Override
    protected final boolean applyEffects(long currentTime) {
        super.applyEffects(currentTime);
        this.animator.update(currentTime);
        // The controller advances after the effects each frame; false is returned whatever the
        // superclass reports.
        return false;
    }

    public final SelectionState getState() {
        return this.animator.getState();
    }

    public final void clearActions() {
        if (this.actions != null) {
            this.actions.clear();
        }
    }

    public final void clearDeferred() {
        // The list is emptied but kept, so ShowTask still takes its animation path and ends at
        // once instead of showing selectedBitmap.
        if (this.deferredActions != null) {
            this.deferredActions.clear();
        }
    }
}
