/*
 * Callback told the new blocked flag whenever SelectableItem.setBlocked runs.
 */
package jp.co.cyrenia.lib.scene;

public interface OnVisibilityChange {
    void onVisibilityChange(boolean blocked);
}
