package jp.co.cyrenia.lib.menu;

/**
 * 選択状態制御モード。<br>
 * 
 */
public enum SelectionMode {
	/**
	 * 選択可能な状態から開始するモード。<br>
	 */
	Normal,

	/**
	 * 選択不可の状態から開始するモード。<br>
	 */
	WithAnimation,
}
