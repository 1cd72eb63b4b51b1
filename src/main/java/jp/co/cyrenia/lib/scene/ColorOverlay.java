/*
 * Fills its area with one colour, combining that colour's own alpha with the node's world alpha,
 * and can hold child nodes added through drawOn.
 */
package jp.co.cyrenia.lib.scene;

import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.cyrenia.lib.menu.ScreenHelper;

/**
 * ColorOverlay
 * 
 *
 */
public class ColorOverlay extends SceneNode {

	Paint paint = new Paint();
	float alpha2 = 0;

	/**
	 * 
	 * 画面に色を設定（Alphamap対応）
	 *
	 */
	public ColorOverlay() {
		paint.setColor(0);
	}
	
	/**
	 * 画面に表示する色を設定します。
	 * @param value
	 */
	public final void setColor(int value) {
		paint.setColor(value);
		// The colour's alpha is kept separately because onDraw overwrites the paint alpha; a
		// colour alpha of 128 with a world alpha of 0.5 draws at 64.
		alpha2 = paint.getAlpha() / 255.0f;
	}

	/**
	 * render
	 */
	@Override
	protected final void onDraw(Canvas graphics) {
		// area is in design units, so it is multiplied by ScreenHelper.scale to clip a pixel
		// rectangle centred on the origin, which drawPaint then fills.
		graphics.clipRect(
			-area.width * ScreenHelper.scale / 2.0f, 
			-area.height * ScreenHelper.scale / 2.0f,
			area.width * ScreenHelper.scale / 2.0f,
			area.height * ScreenHelper.scale / 2.0f
		);
		/* 不透明度を適用 */
		paint.setAlpha((int)(getWorldAlpha() * alpha2 * 255.0f));

		/* 色で塗りつぶす */
		graphics.drawPaint(paint);
	}

	/**
	 * 指定したノードを子として追加
	 * @param node
	 */
	public void drawOn(SceneNode node) {
		addChild(node);
	}
}
