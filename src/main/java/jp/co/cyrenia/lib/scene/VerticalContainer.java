/*
 * A LinearCarousel fixed to vertical orientation.
 */
package jp.co.cyrenia.lib.scene;

/**
 * 垂直コンテナー
 *
 */
public final class VerticalContainer extends LinearCarousel {

	/**
	 * コンストラクタ
	 */
	public VerticalContainer() {
		super(Orientation.Vertical);
	}
}
