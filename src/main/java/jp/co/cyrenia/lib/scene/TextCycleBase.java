/*
 * Common state for text-rotation actions: the MarqueeText being driven, the phase starting at
 * init, and an arming flag starting false.
 */
package jp.co.cyrenia.lib.scene;

import jp.co.cyrenia.lib.surface.event.TimedAction;

public abstract class TextCycleBase extends TimedAction {
    protected MarqueeText target;
    protected CycleState state;
    protected boolean armed;

    public TextCycleBase(MarqueeText owner, MarqueeText target) {
        this.target = target;
        this.state = CycleState.init;
        this.armed = false;
    }
}
