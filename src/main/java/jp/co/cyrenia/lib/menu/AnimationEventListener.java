/*
 * Callback through which menu components receive MenuAnimationEvent notifications.
 */
package jp.co.cyrenia.lib.menu;

public abstract interface AnimationEventListener {
	public abstract void onAnimationEvent(MenuAnimationEvent event);
}
