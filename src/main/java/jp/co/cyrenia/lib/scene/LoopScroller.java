/*
 * Extends LinearCarousel with loop items whose positions wrap between minOffset and maxOffset, so
 * they repeat while scrolling. Each child added through addSprite gets a LoopItem holding its
 * position along the scroll axis. scrollBy moves those positions, applyPositions wraps them and
 * writes them back to the sprites, and layoutItems resets them from the sprites' current
 * coordinates plus offset2.
 */
package jp.co.cyrenia.lib.scene;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * オフセットを等間隔で無限にオーバーフローさせるようなリニアスクローラー 
 * 子供は、sprites アイテムに格納
 *
 */
public class LoopScroller extends LinearCarousel {

	/** ループに参加しているアイテム */
	protected List sprites = new LinkedList();

	/** ループアイテムの位置に加えるオフセット値 */
	protected float offset2 = 0;

	/**
	 * ループアイテムの位置に加えるオフセット値を設定する。
	 */
	public final void setOffset(float offset) {
		// The offset is read only by layoutItems, so it takes effect at the next layout.
		offset2 = offset;
	}

	/**
	 * コンストラクタ
	 * @param orientation
	 */
	public LoopScroller(final Orientation orientation) {
		super(orientation);
	}

	/**
	 * 各アイテムの位置を現在の座標から設定し直す
	 */
	@Override
	public final void layoutItems() {

		/* 操作状態をリセット */
		dragging			= false;
		pressed				= false;

		/* ループに並んでいるアイテムは座標とオフセットからセット */
		for (LoopItem item: (List<LoopItem>) sprites) {

			/* 横方向スクロールの場合 */
			if (orientation == Orientation.Horizontal)
				item.position = ((item.sprite.area.x + offset2));
			else

				/* 縦方向スクロールの場合 */
				if (orientation == Orientation.Vertical)
					item.position = ((item.sprite.area.y + offset2));
		}

		/* 通常リストに配置されているアイテムは座標を設定し直す */
		for (LinearItem item: (List<LinearItem>) items) {

			if (orientation == Orientation.Horizontal)
				item.position = item.node.area.x + startOffset;
			else
				if (orientation == Orientation.Vertical)
					item.position = item.node.area.y + startOffset;
		}
	}

	/**
	 * ループアイテムのアニメーション位置を適用する
	 */
	@Override
	protected final void applyPositions() {

		/* コンテンツを適用 */
		super.applyPositions();

		for (Iterator it=sprites.iterator(); it.hasNext(); ) {

			LoopItem loopItem = (LoopItem)it.next();

			/* ループさせているアイテムを表示位置にリピートさせる */
			if (loopItem.position > maxOffset) {
				// Wrapping happens once per call: with minOffset 0 and maxOffset 1000, a position
				// of 1030 becomes 30 and a position of -20 becomes 980.
				loopItem.position = loopItem.position - maxOffset + minOffset;
			}
			else {
				if (loopItem.position < minOffset) {
					float of = minOffset - loopItem.position;
					loopItem.position = maxOffset - of;
				}
			}

			if (orientation == Orientation.Horizontal)
				loopItem.sprite.area.x = loopItem.position;
			else
				if (orientation == Orientation.Vertical)
					loopItem.sprite.area.y = loopItem.position;

			// The sprite's own position field is kept equal to the wrapped value, as well as its
			// area coordinate.
			loopItem.sprite.position = loopItem.position;
		}
	}

	/**
	 * ループアイテムとして子を追加する
	 * @param target
	 */
	public final void addSprite(SceneNode target) {
		LoopItem sprite = new LoopItem(this);
		sprite.sprite = target;
		if (sprites == null)
			sprites = new LinkedList();

		sprite.sprite.parent = this;
		sprites.add(sprite);
		addChild(target);
	}

	@Override
	protected final void scrollBy(float dx, float dy) {

		/* 通常リストアイテムの加算 */
		super.scrollBy(dx, dy);

		/* ループアイテムの加算 */
		for (Iterator it=sprites.iterator(); it.hasNext(); ) {

			LoopItem loopItem = (LoopItem)it.next();

			// Only the stored positions move here; the sprites change place when applyPositions
			// next runs.
			if (orientation == Orientation.Horizontal)
				loopItem.position += dx;
			else
				if (orientation == Orientation.Vertical)
					loopItem.position += dy;
		}
	}
}
