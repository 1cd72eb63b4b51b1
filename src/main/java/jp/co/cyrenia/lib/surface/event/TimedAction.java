/*
 * Base for scheduled actions: update takes the current time and returns a flag; times start at 0,
 * active at true.
 */
package jp.co.cyrenia.lib.surface.event;

public abstract class TimedAction {
    public boolean active;
    public long endTime;
    public long startTime;

    public abstract boolean update(long currentTime);

    public TimedAction() {
        this.startTime = 0L;
        this.endTime = 0L;
        this.active = true;
    }
}
