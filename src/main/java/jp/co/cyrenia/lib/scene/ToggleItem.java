/*
 * Bitmap sprite with a selected flag that a press turns on. When a click listener is set, the
 * press schedules a DelayedDeselect that fires the listener and clears the selection half a second
 * later. onUpdate shows selectedBitmap while selected, if one is set, and normalBitmap otherwise.
 */
package jp.co.cyrenia.lib.scene;

import android.graphics.Bitmap;

import jp.co.cyrenia.lib.menu.ScreenHelper;

public class ToggleItem extends BitmapSprite {
    protected boolean enabled2;
    OnAction clickListener;
    protected Bitmap normalBitmap;
    protected Bitmap selectedBitmap;
    protected boolean selected;
    OnToggle toggleListener;

    public ToggleItem() {
        super((byte) 0);
        this.selected = false;
        this.clickListener = null;
        this.toggleListener = null;
        this.enabled2 = true;
        // Captured after the superclass constructor has set bitmap, so it is the sprite's starting
        // image.
        this.normalBitmap = this.bitmap;
        this.selectedBitmap = null;
    }

    public final void setSelected(boolean selected) {
        // The toggle listener is notified on every call, even when the value does not change.
        this.selected = selected;
        if (this.toggleListener != null) {
            this.toggleListener.onToggle(selected);
        }
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setClickListener(OnAction onAction) {
        this.clickListener = onAction;
    }

    public final void setToggleListener(OnToggle onToggle) {
        this.toggleListener = onToggle;
    }

    @Override
    public final void onReset() {
    }

    public final void setEnabled2(boolean enabled) {
        this.enabled2 = enabled;
    }

    public final boolean isEnabled2() {
        return this.enabled2;
    }

    @Override
    public final boolean dispatchPress(float x, float y) {
        // Presses fall through while the item is selected. Without a click listener nothing clears
        // the selection, so the item ignores presses until setSelected(false) is called.
        if (!this.enabled2 || this.selected) {
            return false;
        }
        if (super.dispatchPress(x, y)) {
            return true;
        }
        if (this.visible && isEnabled()) {
            if (containsPoint(x, y)) {
                setSelected(true);
                if (this.clickListener != null) {
                    ScreenHelper.addEvent(new DelayedDeselect(this, System.currentTimeMillis(), this));
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    protected boolean onUpdate(long time) {
        if (this.selected) {
            if (this.selectedBitmap != null) {
                this.bitmap = this.selectedBitmap;
            }
        } else {
            this.bitmap = this.normalBitmap;
        }
        return super.onUpdate(time);
    }
}
