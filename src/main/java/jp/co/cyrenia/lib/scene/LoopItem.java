package jp.co.cyrenia.lib.scene;

/** ループに参加しているアイテムを表す */
final class LoopItem {

	/**
	 * 所有者
	 */
	final LoopScroller owner;

	/**
	 * コンストラクタ
	 * @param owner
	 */
	LoopItem(final LoopScroller owner) {
		// The owner is fixed for the item's lifetime. position is the axis coordinate before
		// wrapping.
		this.owner = owner;
	}

	/**
	 * ループで動く座標
	 */
	public float position;

	/**
	 * 子
	 */
	public SceneNode sprite;
}
