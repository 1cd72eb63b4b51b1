/*
 * Draws one bitmap centred on the node's origin, optionally scaled to cover the parent, and can
 * swap bitmaps frame by frame from a FrameAnimation. setBitmap keeps area sized to the bitmap in
 * design units (pixels divided by ScreenHelper.scale), while drawing works in pixels. onDraw and
 * onUpdate both lock on the current bitmap, so neither runs while the other holds that lock.
 */
package jp.co.cyrenia.lib.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.menu.animation.Animation2;
import jp.co.cyrenia.lib.menu.animation.FrameAnimation;

/**
 * BitmapSprite
 * 
 * 画像を表示するクラスです。
 *
 */
public class BitmapSprite extends SceneNode {

	private boolean smooth = false;

	/** 表示するビットマップ */
	protected Bitmap bitmap = null;
	ScaleType scaleType = ScaleType.NONE;
	Paint paint = new Paint();

	/**
	 * 空ビットマップを作成します。
	 */
	public BitmapSprite() {
	}

	/**
	 * 
	 * 指定された画像リソースを使用して新しいビットマップを作成します。
	 * @param drawable
	 */
	public BitmapSprite(final int drawable) {
		this();
		setBitmap(ScreenHelper.getBitmap(drawable));
	}

	/**
	 * 
	 * 特定のビットマップを使用して新しいスプライトを作成します。
	 * @param bitmap
	 */
	public BitmapSprite(final Bitmap bitmap) {
		this();
		this.setBitmap(bitmap);
		this.smooth = ScreenHelper.filterBitmap;
	}
	/**
	 *
	 * 空のスプライトを作成します。
	 * @param marker
	 */
	public BitmapSprite(byte marker) {
	}

	/**
	 * スプライト幅を計算します。
	 * @return
	 */
	private float computeWidth() {
		// For example, a 300-pixel-wide bitmap at scale 2.0 gives a width of 150; no bitmap gives
		// 0.
		return bitmap != null ? bitmap.getWidth() / ScreenHelper.scale : 0;	// ビットマップの横幅 / 解像度
	}

	/**
	 * スプライト高さを計算します。
	 * @return
	 */
	private float computeHeight() {
		return bitmap != null ? bitmap.getHeight() / ScreenHelper.scale : 0;	// ビットマップの高さ / 解像度
	}

	/**
	 * このスプライトに新しいビットマップを設定します。
	 * @param value
	 */
	protected final void setBitmap(final Bitmap value) {
		/* ビットマップを表す */
		this.bitmap			= value;
		// Each new bitmap, including each animation frame, resizes area.
		area.height		= computeHeight();
		area.width		= computeWidth();
	}

	/**
	 * 現在のビットマップを描画します。
	 */
	@Override
	protected void onDraw(Canvas graphics) {
		if (bitmap == null)
			return;

		synchronized (bitmap) {

			/* 表示 */
			if (visible) {

				/* Canvasを復元可能な状態にする */
				graphics.save();

				/* FIT の場合 */
				if (scaleType == ScaleType.FIT) {

					/* 親の矩形サイズをスプライトサイズで除算 */
					float scale = parent.area.width / parent.area.height >= computeWidth() / computeHeight() 
							? parent.area.width / computeWidth() 
							: parent.area.height / computeHeight();

					// The scale follows whichever side ratio makes the sprite cover the parent. A
					// 200 by 100 parent has ratio 2 and a 100 by 100 sprite has ratio 1, so the
					// width ratio 2 is used and the sprite becomes 200 by 200.
					graphics.scale(scale, scale);
				}
				paint.setFilterBitmap(ScreenHelper.filterBitmap);
                // A world alpha of 0.5 gives a paint alpha of 127 after truncation.
                paint.setAlpha((int)(getWorldAlpha() * 255.0f));
                paint.setDither(true);
				// Offsetting by half the pixel size puts the bitmap's centre on the canvas origin.
				graphics.drawBitmap(bitmap,	-(float)getBitmapWidth() / 2.0f, -(float)getBitmapHeight() / 2.0f, paint);

				/* graphicsを復元する */
				graphics.restore();
			}
		}
	}

	/**
	 * フレームアニメーションの現在のフレームを適用する
	 *
	 * @param current
	 * @param animTime
	 */
	@Override
	protected final void onFrameEffect(Animation2 current, long animTime) {
		FrameAnimation anim	= (FrameAnimation)current;

		// Nothing changes until animTime passes the start time.
		if (animTime > anim.startTime) {

			int[] frames;
			int currentFrame	= 0;

			// Past the end time, the frame that the run ended on stays: the first frame with finished
			// (reversed), the last frame otherwise.
			if (animTime > anim.getEndTime()) {
				if (anim.loop) {
					if (anim.finished) {
						frames = anim.frames;
					} else {
						currentFrame = anim.frames.length - 1;
						frames = anim.frames;
					}
				} else {
					if (!anim.finished) {
						currentFrame = anim.frames.length - 1;
						frames = anim.frames;
					} else {
						frames = anim.frames;
					}
				}
			} else {
				if (animTime < anim.startTime) {
					if (anim.finished) {
						currentFrame = anim.frames.length - 1;
						frames = anim.frames;
					} else {
						frames = anim.frames;
					}
				} else {
					frames = anim.frames;
					// Inside the run, the frame follows elapsed time. With 4 frames and a duration
					// of 400, a point 250 ms in gives alpha 0.625 and frame 2; with finished set,
					// the index is reversed to 4 - 2 - 1 = 1.
					float alpha = (float)(animTime - anim.startTime) / (float)anim.duration;
	
					currentFrame = (int)(anim.frames.length * alpha);
	
					/* 値をサニタイズ */
					if (alpha < 0)
						currentFrame = 0;
					else
						if (alpha >= 1)
							currentFrame = anim.frames.length - 1;
	
					if (anim.finished) {
						currentFrame = anim.frames.length - currentFrame - 1;
					}
				}
			}
			// The chosen frame is loaded as the new bitmap, which also resizes area.
			setBitmap(ScreenHelper.getBitmap( frames[currentFrame]));
		}
	}

	/**
	 * スケール方式を設定します。
	 * @param value
	 */
	public final void setScaleType(final ScaleType value) {
		this.scaleType = value;
	}

	/**
	 * SceneNode update
	 */
	@Override
	protected boolean onUpdate(long animTime) {
		// The base update runs only when a bitmap exists, under the same lock as onDraw, and false
		// is returned whatever the base update reports.
		if (bitmap != null) {
			synchronized (bitmap) {
                super.onUpdate(animTime);
			}
		}
        return false;
	}

	/**
	 * Bitmapの幅（ピクセル）
	 * @return bitmapの幅
	 */
	protected final int getBitmapWidth() {
		// Unlike computeWidth, this is in raw pixels, not divided by ScreenHelper.scale.
		return bitmap != null ? bitmap.getWidth() : 0;
	}

	/**
	 * Bitmapの高さ（ピクセル）
	 * @return bitmapの高さ
	 */
	protected final int getBitmapHeight() {
		return bitmap != null ? bitmap.getHeight() : 0;
	}
}
