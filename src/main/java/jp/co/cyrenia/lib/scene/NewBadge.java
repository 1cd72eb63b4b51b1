/*
 * A selectable menu item that keeps the MenuSection it stands for and can draw a badge bitmap over
 * its own image. loadBadge and setBadgeVisible(true) must both be called before the badge appears.
 * onDraw then paints the badge on top, after the base drawing.
 */
package jp.co.cyrenia.lib.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.menu.SelectionMode;
import jp.co.cyrenia.lib.menu.SelectionState;

public final class NewBadge extends SelectableItem {

    private Bitmap badgeBitmap;

    /**
     * 項目に対応するメニュー情報
     */
    private MenuSection info;

    private boolean badgeVisible;

    /**
     * The badge starts hidden, even if a bitmap is loaded later.
     */
    public NewBadge(int setRedId, int setBlueId, SelectionMode mode, MenuSection information) {
        super(setRedId, setBlueId, mode);
        info = information;
        badgeVisible = false;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge shows only when the node is enabled, the bitmap is loaded, setBadgeVisible(true)
        // was called, and the state is Selectable.
        if (isEnabled() && badgeBitmap != null && badgeVisible) {
            if (getState() == SelectionState.Selectable) {
                synchronized (badgeBitmap) {
                    if (visible) {
                        canvas.save();
                        // The badge's top-left corner goes at minus half of getBitmapWidth() and
                        // getBitmapHeight(), inside the save/restore pair.
                        canvas.drawBitmap(badgeBitmap, -(float) getBitmapWidth() / 2.0f, -(float) getBitmapHeight() / 2.0f, paint);
                        canvas.restore();
                    }
                }
            }
        }
    }

    /**
     * バッジを表示するかを設定する。
     * @param isEnabled 表示する場合true
     */
    public final void setBadgeVisible(boolean isEnabled) {
        badgeVisible = isEnabled;
    }

    /**
     * @return 項目に対応するメニュー情報
     */
    public final MenuSection getInfo() {
        return info;
    }

    /**
     * バッジ画像を読み込む。
     */
    public final void loadBadge() {
        // Each call replaces the stored bitmap with the result for the same resource.
        badgeBitmap = ScreenHelper.getBitmap(R.drawable.top_info_new);
    }
}
