/*
 * Builds a free layout on a plain node. The stage is placed with applyAlignment and each icon is
 * added once, in the order given by order; when locked, the computed positions replace the stored
 * ones.
 */
package jp.co.cyrenia.lib.layout;

import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.menu.TopDrawableTables;
import jp.co.cyrenia.lib.scene.PlainNode;
import jp.co.cyrenia.lib.scene.SceneNode;
import jp.co.cyrenia.lib.menu2.MenuSettings;

public final class PathLayout extends ItemAnimator {

	public PathLayout(final MenuSettings prop, final int variant) {
		super(prop, variant);
	}

	@Override
	public void createItems(final SceneNode root) {
		stage = new PlainNode();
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
		for (int i = 0; i < settings.iconCount; ++i) {
			final int j = order.get(i);
			final int k = settings.menuIcons.get(j).index;
			final MenuSection section = settings.menuIcons.get(j).type;
			// The icon comes from entry j = order.get(i), but its coordinates come from entry i.
			addItem(j, section, TopDrawableTables.topMenuIcons[variant][k],
					TopDrawableTables.topMenuIconsFocused[variant][k],
					settings.menuIcons.get(i).iconPositionX, settings.menuIcons.get(i).iconPositionY);
		}
		// positions is read index by index alongside items, so it must hold at least as many
		// entries as items after computePositions.
		if (settings.locked) {
			extendBasePositions();
			computePositions();
			for (int i = 0; i < items.size(); i++) {
				items.get(i).area.x = this.positions.get(i).x;
				items.get(i).area.y = this.positions.get(i).y;
			}
		}
	}
}
