/*
 * Builds one bitmap sprite for each background entry loaded from BackgroundList, picking a random
 * image variant for each, and adds the sprites to a parent node. computeDuration then plays entry
 * or exit effects on them when the menu opens or closes. render must run first, since
 * computeDuration pairs sprite i with data.items entry i and returns endTime unchanged while
 * sprites is null. onAnimationEvent does nothing.
 */
package jp.co.cyrenia.lib.layout;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.lib.menu.MenuAnimationEvent;
import jp.co.cyrenia.lib.menu.MenuState;
import jp.co.cyrenia.lib.menu.ScreenHelper;
import jp.co.cyrenia.lib.menu.TopDrawableTables;
import jp.co.cyrenia.lib.menu2.BackgroundItem;
import jp.co.cyrenia.lib.menu2.BackgroundList;
import jp.co.cyrenia.lib.menu2.MenuLayout;
import jp.co.cyrenia.lib.scene.BitmapSprite;
import jp.co.cyrenia.lib.scene.ScaleType;
import jp.co.cyrenia.lib.scene.SceneNode;

/**
 * SequenceSprite
 * 
 *
 */
public final class SequenceSprite extends LayoutBase {

	/** 背景の個数 */
	private int count;

	/** 背景データ */
	private BackgroundList data;
	
	/** スプライト */
	private List sprites;

	/**
	 * 画像の切り替えエフェクト等の再生
	 * @param state
	 * @param duration
	 */
	@Override
	public final long computeDuration(MenuState state, long duration) {

		/* メニューが開く場合 */
		if (state == MenuState.menuOn) {
			
			if (sprites != null) {
				endTime = 0;

				// Effects are cleared per sprite before the new ones are added, and endTime (reset
				// just above) is returned after every sprite is processed.
				for (int i = 0; i  < sprites.size(); i++) {
					((BitmapSprite)sprites.get(i)).clearEffects();

					addShadow((SceneNode)sprites.get(i), (MenuLayout)data.items.get(i));
					addBorder((SceneNode)sprites.get(i), (MenuLayout)data.items.get(i));
					addOutline((SceneNode)sprites.get(i), (MenuLayout)data.items.get(i));
				}
			}
		} else {
			
			if (state == MenuState.menuOff) {

				if (sprites != null) {
					endTime = 0;
	
					// Closing uses the inverse shadow, border and outline effects from each
					// sprite's layout entry.
					for (int i = 0; i  < sprites.size(); i++) {
						((BitmapSprite)sprites.get(i)).clearEffects();

						addInverseShadow((SceneNode)sprites.get(i), (MenuLayout)data.items.get(i));
						addInverseBorder((SceneNode)sprites.get(i), (MenuLayout)data.items.get(i));
						addInverseOutline((SceneNode)sprites.get(i), (MenuLayout)data.items.get(i));
					}
				}
			}
		}

		return endTime;
	}

	/**
	 * 画像を読み込みます。
	 * @param parent
	 */
	@Override
	public final void render(SceneNode parent) {

		/* リストを生成 */
		data = new BackgroundList();
		data.load();
		count = data.count;
		
		for (int i = 0; i <count; i ++){
			
			if (sprites == null)
				sprites = new ArrayList();
			// r indexes the variants in row i of topBackgrounds, so randomNum must be positive and
			// no larger than that row's length; with randomNum 3, r is 0, 1 or 2.
			int r = ScreenHelper.getRandom().nextInt(((BackgroundItem)data.items.get(i)).randomNum);
			BitmapSprite sprite = new BitmapSprite(TopDrawableTables.topBackgrounds[i][r]);
			applyAlignment(sprite, (MenuLayout)data.items.get(i));
			if (((BackgroundItem)data.items.get(i)).visible) {
				sprite.area.x = ((BackgroundItem)data.items.get(i)).currentX;
				sprite.area.y = ((BackgroundItem)data.items.get(i)).currentY;
			}else{
				sprite.area.x = ((BackgroundItem)data.items.get(i)).positionX;
				sprite.area.y = ((BackgroundItem)data.items.get(i)).positionY;
			}
			if (((BackgroundItem)data.items.get(i)).active) {
				sprite.setAlpha(((BackgroundItem)data.items.get(i)).startAlpha);
			}
			if (((BackgroundItem)data.items.get(i)).transitioning) {
				sprite.setScale(((BackgroundItem)data.items.get(i)).startScale);
			}
			// centerFit switches the sprite to ScaleType.FIT, which BitmapSprite.onDraw scales
			// against the parent's area.
			if (((BackgroundItem)data.items.get(i)).centerFit) {
				sprite.setScaleType(ScaleType.FIT);
			}
			parent.addChild(sprite);
			
			sprites.add(sprite);
		}
	}

	/**
	 * イベントが発生した場合に処理します。
	 * @param args
	 */
	@Override
	public final void onAnimationEvent(MenuAnimationEvent args) {
	}
}
