/*
 * Callbacks for a chosen kiji string or MenuSection; MenuController passes its listener to inside
 * and touchAnimator.
 */
package jp.co.cyrenia.lib.menu;

import jp.co.cyrenia.lib.MenuSection;

public abstract interface MenuEventListener {
	
	public abstract void onKijiSelected(String kiji);

	public abstract void onSectionSelected(MenuSection section);
}
