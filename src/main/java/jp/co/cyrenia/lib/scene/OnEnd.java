/*
 * Callback with no arguments; ShowTask calls it when the deferred animations end.
 */
package jp.co.cyrenia.lib.scene;

public interface OnEnd {
    void onEnd();
}
