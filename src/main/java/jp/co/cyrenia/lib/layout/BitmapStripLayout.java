/*
 * Builds a horizontally looping strip. A HorizontalLoopScroller stage is placed with
 * applyAlignment, its background bitmaps are laid end to end and wrapped into a range centred on
 * zero, and the menu icons are then added on top. Positions are built in bitmap pixels and divided
 * by ScreenHelper.scale before they reach the scroller. The ranges for the rotate, move and shake
 * effects are written back into the shared settings.
 */
package jp.co.cyrenia.lib.layout;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.menu.TopDrawableTables;
import jp.co.cyrenia.lib.scene.BitmapSprite;
import jp.co.cyrenia.lib.scene.HorizontalLoopScroller;
import jp.co.cyrenia.lib.scene.SceneNode;
import jp.co.cyrenia.lib.menu2.HorizontalScrollMenu;
import jp.co.cyrenia.lib.menu2.MenuSettings;

public final class BitmapStripLayout extends ItemAnimator {

	public BitmapStripLayout(final MenuSettings prop, final int variant) {
		super(prop, variant);
	}

	@Override
	public void createItems(final SceneNode root) {
		stage = new HorizontalLoopScroller();
		applyAlignment(stage, settings);
		// A visible stage starts at the transition start point from applyAlignment, otherwise at
		// its resting position; start alpha and scale apply only when those effects are on.
		if (settings.visible) {
			stage.area.x = settings.currentX;
			stage.area.y = settings.currentY;
		} else {
			stage.area.x = settings.positionX;
			stage.area.y = settings.positionY;
		}
		if (settings.active) {
			stage.setAlpha(settings.startAlpha);
		}
		if (settings.transitioning) {
			stage.setScale(settings.startScale);
		}
		root.addChild(stage);
		// These locals shadow the fields with their subtype casts but point at the same objects,
		// so the ranges written below land in the shared settings.
		final HorizontalLoopScroller stage = (HorizontalLoopScroller) this.stage;
		final HorizontalScrollMenu settings = (HorizontalScrollMenu) this.settings;
		scale = 1;
		final List<BitmapSprite> backgrounds = new ArrayList<BitmapSprite>();
		float x2 = 0.0F;
		// A null w2 marks the first bitmap. With widths 100 and 200 the first sprite sits at 0 (w2
		// 50, x2 -50), the second at 50 + 100 = 150, and w2 ends at 250.
		Float w2 = null;

		// Lay the background bitmaps side by side, the first one centred at 0
		for (int i = 0; i < scale; i++) {
			for (int j = 0; j < settings.bgNum; j++) {
				final Bitmap bitmap = ScreenHelper.getBitmap(TopDrawableTables.topMenuBackgrounds[variant][j]);
				final BitmapSprite sprite = new BitmapSprite(bitmap);
				final float w1 = bitmap.getWidth();
				if (w2 == null) {
					sprite.area.x = 0;
					w2 = w1 / 2;
					x2 = -w2;
				} else {
					sprite.area.x = w2 + w1 / 2;
					w2 += w1;
				}
				backgrounds.add(sprite);
			}
		}
		final float w3;
		if (settings.bgNum == 0) {
			w3 = 0;
		} else {
			// Total strip width: in that example (250 - (-50)) / 1 = 300, so the range runs from
			// -150 to 150.
			w3 = (w2 - x2) / scale;
		}
		final float t2 = scale * w3 / 2;
		float t1 = -t2;
		// Wrap sprites lying outside the range back in from the other side
		for (final BitmapSprite sprite : backgrounds) {
			// For example, a sprite at 170 with t2 at 150 moves to -150 + 20 = -130.
			if (sprite.area.x > t2) {
				final float f2 = sprite.area.x - t2;
				sprite.area.x = t1 + f2;
			} else if (sprite.area.x < t1) {
				final float f2 = t1 - sprite.area.x;
				sprite.area.x = t2 - f2;
			}
		}
		for (int i = 0; i < backgrounds.size(); i++) {
			backgrounds.get(i).area.x /= ScreenHelper.scale;
			stage.addSprite(backgrounds.get(i));
		}
		t1 /= ScreenHelper.scale;
		final float t3 = t2 / ScreenHelper.scale;
		stage.setRange(t1, t3);
		stage.setAlignment(settings.iconGravityY);
		stage.setOffset(settings.bgInitialOffset);
		stage.setStartOffset(settings.currentRotation);
		stage.setScrollVelocity(settings.currentAlpha);
		stage.setSpeedScale(settings.currentScale);
		// Each enabled effect gets a range from minus to plus half the stage width, replacing
		// whatever the settings held.
		if (settings.rotating) {
			settings.offsetX = -stage.area.width / 2;
			settings.offsetY = stage.area.width / 2;
		}
		if (settings.moving) {
			settings.pivotX = -stage.area.width / 2;
			settings.pivotY = stage.area.width / 2;
		}
		if (settings.shaking) {
			settings.fadeCurrent = -stage.area.width / 2;
			settings.fadeOffset = stage.area.width / 2;
			stage.setCurve(createCurve(this.settings.shakeEase, settings.fadeCurrent,
					settings.fadeOffset, settings.fadeStart, settings.fadeEnd));
		}
		for (int i = 0; i < scale; ++i) {
			for (int j = 0; j < settings.iconCount; ++j) {
				// The drawable and section come from icon k = order.get(j), while the stored
				// coordinates are read from entry j.
				final int k = order.get(j);
				final int n = this.settings.menuIcons.get(k).index;
				final MenuSection section = settings.menuIcons.get(k).type;
				float x;
				float y;
				// With no icon gravity, or with Free, icons keep their stored coordinates;
				// otherwise they are spaced evenly, so interval 80 puts icon 2 at x 160.
				if (settings.iconGravityY == null || settings.iconGravityY == Alignment.Free) {
					x = settings.menuIcons.get(j).iconPositionX + i * w3;
					y = settings.menuIcons.get(j).iconPositionY;
				} else {
					x = j * settings.interval + i * w3;
					y = 0.0f;
				}
				addItem(k, section, TopDrawableTables.topMenuIcons[variant][n],
						TopDrawableTables.topMenuIconsFocused[variant][n], x, y);
			}
		}
		stage.layoutItems();
	}
}
