/*
 * A LoopScroller fixed to horizontal orientation, so its loop items wrap along x.
 */
package jp.co.cyrenia.lib.scene;

/**
 * 水平ループ
 *
 */
public final class HorizontalLoopScroller extends LoopScroller {

	/**
	 * コンストラクタ
	 */
	public HorizontalLoopScroller() {
		super(Orientation.Horizontal);
	}
}
