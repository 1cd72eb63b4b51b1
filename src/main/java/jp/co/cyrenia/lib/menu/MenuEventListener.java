package jp.co.cyrenia.lib.menu;

import jp.co.cyrenia.lib.MenuSection;

/**
 * MenuController hands this listener to the menu layer and info ticker it creates.
 */
public abstract interface MenuEventListener {
	
	public abstract void onTag(String tag);

	public abstract void onMenuSection(MenuSection section);
}
