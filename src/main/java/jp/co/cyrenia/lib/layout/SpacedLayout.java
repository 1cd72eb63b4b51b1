/*
 * Builds a horizontal container holding two copies of the icon set. With Free or no icon gravity,
 * the copies are offset by the span loopMax - loopMin and the scroll range is widened to fit both;
 * with any other gravity, the container spaces icons by interval. Effect ranges are set to plus or
 * minus half the stage width and written back to settings.
 */
package jp.co.cyrenia.lib.layout;

import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.menu.TopDrawableTables;
import jp.co.cyrenia.lib.scene.HorizontalContainer;
import jp.co.cyrenia.lib.scene.SceneNode;
import jp.co.cyrenia.lib.menu2.HorizontalMenu;
import jp.co.cyrenia.lib.menu2.MenuSettings;

public final class SpacedLayout extends ItemAnimator {

	public SpacedLayout(final MenuSettings prop, final int variant) {
		super(prop, variant);
	}

	@Override
	public void createItems(final SceneNode root) {
		stage = new HorizontalContainer();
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
		final HorizontalContainer stage = (HorizontalContainer) this.stage;
		final HorizontalMenu settings = (HorizontalMenu) this.settings;
		stage.setAlignment(settings.iconGravityY);
		scale = 2;
		float width;
		if (settings.iconGravityY == null || settings.iconGravityY == Alignment.Free) {
			width = settings.loopMax - settings.loopMin;
			// Each side grows by half a span, so loopMin -200 and loopMax 200 give width 400 and a
			// range of -400 to 400, twice the span.
			stage.setRange(settings.loopMin - (scale - 1) * width / 2, settings.loopMax
					+ (scale - 1) * width / 2);
		} else {
			// Zero width puts both copies at the stored coordinates.
			width = 0;
			stage.setSpacing(settings.interval);
		}
		stage.setStartOffset(settings.currentRotation);
		stage.setScrollVelocity(settings.currentAlpha);
		stage.setSpeedScale(settings.currentScale);
		// Each enabled effect gets a range from minus to plus half the stage width.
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
				final int k = order.get(j);
				final int n = this.settings.menuIcons.get(k).index;
				final MenuSection section = settings.menuIcons.get(k).type;
				// The second copy sits one span further right, so 100 becomes 500 with width 400.
				final float x = settings.menuIcons.get(j).iconPositionX + i * width;
				final float y = settings.menuIcons.get(j).iconPositionY;
				addItem(k, section, TopDrawableTables.topMenuIcons[variant][n],
						TopDrawableTables.topMenuIconsFocused[variant][n], x, y);
			}
		}
		stage.layoutItems();
	}
}
