package jp.co.cyrenia.lib.layout;

import jp.co.cyrenia.lib.menu.MenuAnimationEvent;

/**
 * StateListener
 * 
 * メニューの状態に変化にあわせてレイアウトに変化を通知するインターフェースです。
 *
 */
public interface StateListener {

	/**
	 * このメソッドはメニューの状態の変化があった場合に呼び出されます。
	 */
	void onAnimationEvent(MenuAnimationEvent action);
}
