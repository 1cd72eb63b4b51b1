/*
 * Forwards each animation event from an item animator to the StateListener of the MenuController
 * it was built with, looking that listener up per event.
 */
package jp.co.cyrenia.lib.layout;

import jp.co.cyrenia.lib.menu.MenuAnimationEvent;

/**
 * ネストした2重構造のMenu用リスナーリレー
 */
final class MenuEventRelay implements StateListener {

    /** outer. */
    final MenuController outer;

    /**
     * コンストラクタ.
     * 
     * @param controller outer
     */
    MenuEventRelay(MenuController controller) {
        outer = controller;
    }

    /* (非 Javadoc)
     * 
     * @see jp.co.cyrenia.lib.layout.StateListener#onAnimationEvent() */
    @Override
    public final void onAnimationEvent(MenuAnimationEvent menuanimationevent) {
        // Read at call time, so a listener set after construction is used; with none set this
        // throws NullPointerException.
        outer.listener.onAnimationEvent(menuanimationevent);
    }
}
