package jp.co.cyrenia.lib.scene;

import android.graphics.Canvas;

/**
 * 空座標系（トランスフォーム情報のみ使用）
 *
 */
public final class EmptySprite extends SceneNode {

	/**
	 * 
	 * 空座標系（トランスフォーム情報のみ使用）
	 *
	 */
	public EmptySprite() {
	}

	/**
	 * 何も描画しません。
	 * @param graphics
	 */
	@Override
	protected final void onDraw(Canvas graphics) {
	}
	
	/**
	 * このノードは更新されません。常に false を返します。
	 * @param frameTimeMillis
	 * @return
	 */
	@Override
	protected final boolean onUpdate(long frameTimeMillis) {
		// Returns false every frame; this node only carries a transform for its children.
		return false;
	}
}
