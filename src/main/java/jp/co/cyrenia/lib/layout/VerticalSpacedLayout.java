/*
 * Mirrors SpacedLayout vertically: a vertical container holds two copies of the icon set. With
 * Free or no horizontal icon gravity, the copies are offset along y by loopMax - loopMin and the
 * range is widened to fit both; otherwise the container spaces icons by interval. Effect ranges
 * are plus or minus half the stage height and are written back to settings.
 */
package jp.co.cyrenia.lib.layout;

import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.menu.TopDrawableTables;
import jp.co.cyrenia.lib.scene.SceneNode;
import jp.co.cyrenia.lib.scene.VerticalContainer;
import jp.co.cyrenia.lib.menu2.MenuSettings;
import jp.co.cyrenia.lib.menu2.SimpleMenuSettings;

public final class VerticalSpacedLayout extends ItemAnimator {

	public VerticalSpacedLayout(final MenuSettings prop, final int variant) {
		super(prop, variant);
	}

	@Override
	public void createItems(final SceneNode root) {
		stage = new VerticalContainer();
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
		final VerticalContainer stage = (VerticalContainer) this.stage;
		final SimpleMenuSettings settings = (SimpleMenuSettings) this.settings;
		// Alignment and the Free check use iconGravityX here, where the horizontal layout uses
		// iconGravityY.
		stage.setAlignment(settings.iconGravityX);
		scale = 2;
		float height;
		if (settings.iconGravityX == null || settings.iconGravityX == Alignment.Free) {
			height = settings.loopMax - settings.loopMin;
			// loopMin 0 and loopMax 300 give height 300 and a range of -150 to 450.
			stage.setRange(settings.loopMin - (scale - 1) * height / 2, settings.loopMax
					+ (scale - 1) * height / 2);
		} else {
			// Zero height leaves both copies at the stored coordinates.
			height = 0;
			stage.setSpacing(settings.interval);
		}
		stage.setStartOffset(settings.currentRotation);
		stage.setScrollVelocity(settings.currentAlpha);
		stage.setSpeedScale(settings.currentScale);
		// The effect ranges here use the stage height, not its width.
		if (settings.rotating) {
			settings.offsetX = -stage.area.height / 2;
			settings.offsetY = stage.area.height / 2;
		}
		if (settings.moving) {
			settings.pivotX = -stage.area.height / 2;
			settings.pivotY = stage.area.height / 2;
		}
		if (settings.shaking) {
			settings.fadeCurrent = -stage.area.height / 2;
			settings.fadeOffset = stage.area.height / 2;
			stage.setCurve(createCurve(this.settings.shakeEase, settings.fadeCurrent,
					settings.fadeOffset, settings.fadeStart, settings.fadeEnd));
		}
		for (int i = 0; i < scale; ++i) {
			for (int j = 0; j < settings.iconCount; ++j) {
				final int k = order.get(j);
				final int n = this.settings.menuIcons.get(k).index;
				final MenuSection section = this.settings.menuIcons.get(k).type;
				final float x = settings.menuIcons.get(j).iconPositionX;
				// The second copy sits one span further along y, so 50 becomes 350 with height
				// 300.
				final float y = settings.menuIcons.get(j).iconPositionY + i * height;
				addItem(k, section, TopDrawableTables.topMenuIcons[variant][n],
						TopDrawableTables.topMenuIconsFocused[variant][n], x, y);
			}
		}
		stage.layoutItems();
	}
}
