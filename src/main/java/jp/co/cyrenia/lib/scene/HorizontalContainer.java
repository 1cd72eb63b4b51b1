/*
 * A LinearCarousel fixed to horizontal orientation.
 */
package jp.co.cyrenia.lib.scene;

/**
 * 水平コンテナー
 *
 */
public final class HorizontalContainer extends LinearCarousel {

	/**
	 * コンストラクタ
	 */
	public HorizontalContainer() {
		super(Orientation.Horizontal);
	}
}
