/*
 * Builds one bitmap sprite for each logo entry loaded from LogoList and adds it to a parent scene
 * node, then plays entry or exit effects on those sprites when the menu opens or closes. render
 * must run first, because it fills data and the sprites list. computeDuration pairs sprite i with
 * data.items entry i, and this pairing holds because both are filled in the same loop.
 * onAnimationEvent does nothing.
 */
package jp.co.cyrenia.lib.layout;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.lib.menu.MenuAnimationEvent;
import jp.co.cyrenia.lib.menu.MenuState;
import jp.co.cyrenia.lib.menu.TopDrawableTables;
import jp.co.cyrenia.lib.menu2.LogoItem;
import jp.co.cyrenia.lib.menu2.LogoList;
import jp.co.cyrenia.lib.menu2.MenuLayout;
import jp.co.cyrenia.lib.scene.BitmapSprite;
import jp.co.cyrenia.lib.scene.SceneNode;

/**
 * FixedSequenceSprite
 * 
 * ロゴのインスタンスです。特定の座標にSprite要素を配置します。
 *
 */
public final class FixedSequenceSprite extends LayoutBase {

	/** ロゴの個数 */
	private int count;
	
	/** ロゴデータ */
	private LogoList data;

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
			
			// With no logos loaded, sprites stays null, so the loop is skipped and endTime is
			// returned without being reset.
			if (sprites != null) {
				endTime = 0;

				// Each sprite's effects are cleared before new shadow, border and outline effects
				// are added from its own layout entry.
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
	 * ロゴを読み込みます。
	 * @param parent
	 */
	@Override
	public final void render(SceneNode parent) {
		
		/* リストを生成 */
		data = new LogoList();
		data.load();
		count = data.count;

		// Logo i takes drawable topLogos[i], so the table must hold at least count entries.
		for (int i = 0; i <count; i ++){
			
			if (sprites == null)
				sprites = new ArrayList();
			BitmapSprite sprite = new BitmapSprite(TopDrawableTables.topLogos[i]);
			applyAlignment(sprite, (MenuLayout)data.items.get(i));
			// A visible entry starts at its current coordinates, a hidden one at its position
			// coordinates.
			if (((LogoItem)data.items.get(i)).visible) {
				sprite.area.x = ((LogoItem)data.items.get(i)).currentX;
				sprite.area.y = ((LogoItem)data.items.get(i)).currentY;	
			}else{
				sprite.area.x = ((LogoItem)data.items.get(i)).positionX;
				sprite.area.y = ((LogoItem)data.items.get(i)).positionY;					
			}
			if (((LogoItem)data.items.get(i)).active) {
				sprite.setAlpha(((LogoItem)data.items.get(i)).startAlpha);
			}
			if (((LogoItem)data.items.get(i)).transitioning) {
				sprite.setScale(((LogoItem)data.items.get(i)).startScale);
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
