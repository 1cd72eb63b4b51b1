/*
 * Lists element alignments and maps each one except Free to a sign along its axis through toSign.
 */
package jp.co.cyrenia.lib.layout;

public enum Alignment {
	
	/** 上下左右から独立 */
	Free,
	Left,
	CenterVertical,
	Right,
	Top,
	CenterHorizontal,
	Bottom,

	;


	/**
	 * 
	 * このアラインメントで軸を表す場合、-1 は左または上、0は中央、そして1は右または下です。
	 * @return
	 */
	public final Integer toSign() {
		// Free gives null, so a caller that unboxes the result must test for null first; Left
		// gives -1, CenterHorizontal 0 and Bottom 1.
		switch (this) {
		case Left:
		case Top:
			return -1;
		case CenterVertical:
		case CenterHorizontal:
			return 0;
		case Right:
		case Bottom:
			return 1;

		default:
			return null;
		}
	}

}
