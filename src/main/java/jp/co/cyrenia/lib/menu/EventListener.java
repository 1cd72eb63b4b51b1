package jp.co.cyrenia.lib.menu;

import jp.co.cyrenia.lib.surface.event.TimedAction;

/**
 * イベントリスナー。
 */
public interface EventListener {
	/**
	 * イベントを追加する。
	 * @param act {@link jp.co.cyrenia.lib.surface.event.TimedAction}
	 */
	public abstract void addEvent(TimedAction act);

	/**
	 * イベントを削除する。
	 * @param act {@link jp.co.cyrenia.lib.surface.event.TimedAction}
	 */
	public abstract void removeEvent(TimedAction act);
}
