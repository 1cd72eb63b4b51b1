/*
 * Builds a circular carousel. The stage is placed with applyAlignment, configured from settings
 * for centre, radii, slot count, rotation and speeds, and then filled with repeated copies of the
 * icon set. Angle ranges for the rotate, move and shake effects arrive in degrees. They are
 * normalised against iconExchangePosition and written back to settings in radians, and an empty
 * range switches its effect off.
 */
package jp.co.cyrenia.lib.layout;

import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.menu.TopDrawableTables;
import jp.co.cyrenia.lib.scene.CircularCarousel;
import jp.co.cyrenia.lib.scene.SceneNode;
import jp.co.cyrenia.lib.menu2.CircleMenu;
import jp.co.cyrenia.lib.menu2.MenuSettings;

public final class CircularLayout extends ItemAnimator {

	public CircularLayout(final MenuSettings prop, final int variant) {
		super(prop, variant);
	}

	/**
	 * Shifts the angle range so that its start lies in [base, base + 360),
	 * limiting its span to 360 degrees. Returns null for an empty range.
	 */
	private static Float[] normalizeAngles(final float min, final float max, final float base) {
		float start = min;
		float end = max;
		if (end <= start) {
			return null;
		}
		// For example, 10 to 800 with base 0: end drops to 440 and then to 80, so the result is 10
		// to 80.
		while (Math.abs(end - start) > 360) {
			end -= 360;
		}
		// A range of -30 to 60 with base 0 becomes 330 to 420.
		while (start < base) {
			start += 360;
			end += 360;
		}
		while (start >= base + 360) {
			start -= 360;
			end -= 360;
		}
		return new Float[] { start, end };
	}

	@Override
	public void createItems(final SceneNode root) {
		stage = new CircularCarousel();
		applyAlignment(stage, settings);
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
		final CircularCarousel stage = (CircularCarousel) this.stage;
		final CircleMenu settings = (CircleMenu) this.settings;
		// Zero icons gives zero repeats and avoids dividing by zero; otherwise the icon set is
		// repeated enough times to cover the interval slots given to setItemCount.
		if (settings.iconCount == 0) {
			scale = 0;
		} else {
			scale = (int) Math.ceil(settings.interval / settings.iconCount);
		}
		stage.setCenter(settings.centerX, settings.centerY);
		stage.setRadius(settings.radiusX, settings.radiusY);
		stage.setItemCount(settings.interval);
		stage.setRotation(settings.rotate);
		stage.setOffsetAngle(settings.currentRotation);
		stage.setBaseAngle(settings.iconExchangePosition);
		stage.setAutoRotateSpeed(settings.currentAlpha);
		stage.setDragFactor(settings.currentScale);
		if (settings.rotating) {
			final Float[] range = normalizeAngles(settings.offsetX, settings.offsetY,
					settings.iconExchangePosition);
			if (range == null) {
				settings.rotating = false;
			} else {
				// Degrees to radians, so 30 to 90 becomes about 0.524 to 1.571.
				settings.offsetX = (float) (range[0] * (Math.PI) / 180);
				settings.offsetY = (float) (range[1] * (Math.PI) / 180);
			}
		}
		if (settings.moving) {
			final Float[] range = normalizeAngles(settings.pivotX, settings.pivotY,
					settings.iconExchangePosition);
			if (range == null) {
				settings.moving = false;
			} else {
				settings.pivotX = (float) (range[0] * (Math.PI) / 180);
				settings.pivotY = (float) (range[1] * (Math.PI) / 180);
			}
		}
		if (settings.shaking) {
			final Float[] range = normalizeAngles(settings.fadeCurrent,
					settings.fadeOffset, settings.iconExchangePosition);
			if (range == null) {
				settings.shaking = false;
			} else {
				settings.fadeCurrent = (float) (range[0] * (Math.PI) / 180);
				settings.fadeOffset = (float) (range[1] * (Math.PI) / 180);
			}
			// this.settings is the same object as the local cast, so the curve sees the radian
			// values when the range was valid.
			stage.setCurve(createCurve(this.settings.shakeEase, this.settings.fadeCurrent,
					this.settings.fadeOffset, this.settings.fadeStart, this.settings.fadeEnd));
		}
		for (int i = 0; i < scale; ++i) {
			for (int j = 0; j < this.settings.iconCount; ++j) {
				final int k = order.get(j);
				final int n = this.settings.menuIcons.get(k).index;
				final MenuSection section = this.settings.menuIcons.get(k).type;
				// Every copy is added at 0,0, unlike the other layouts, which pass stored
				// coordinates.
				addItem(k, section, TopDrawableTables.topMenuIcons[variant][n],
						TopDrawableTables.topMenuIconsFocused[variant][n], 0.0F,
						0.0F);
			}
		}
		stage.layoutItems();
	}
}
