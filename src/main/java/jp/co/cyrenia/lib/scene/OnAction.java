/*
 * Callback taking the scene node an action applies to; DelayedDeselect passes the pressed item.
 */
package jp.co.cyrenia.lib.scene;

public interface OnAction {
    void onAction(SceneNode sceneNode);
}
