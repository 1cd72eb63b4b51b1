/*
 * Callback told the new selected flag each time ToggleItem.setSelected runs.
 */
package jp.co.cyrenia.lib.scene;

public interface OnToggle {
    void onToggle(boolean selected);
}
