/*
 * Menu section entry keyed by a MenuSection value, visible and unchecked by default, with a
 * reference to its owning ArtistResources.
 */
package jp.co.cyrenia.artist.uverworld;

import jp.co.cyrenia.lib.MenuSection;

/**
 * アーティスト情報の個別構造クラス
**/

final class Section {
	public boolean visible;
	public boolean checked;
	public MenuSection key;

	final ArtistResources owner;
	public Section(ArtistResources r, MenuSection id) {
		this.owner = r;
		this.visible = true;
		this.checked = false; 
		this.key = id;
	}
}
