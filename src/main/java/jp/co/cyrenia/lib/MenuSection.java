/*
 * Maps each app section to a numeric code, a menu view id, a footer button id, a title-background
 * string id and a tag string, and fromCode turns a code back into its constant.
 */
package jp.co.cyrenia.lib;

import jp.co.cyrenia.artist.uverworld.R;

public enum MenuSection {
	discography(4, R.id.menu_discography, R.id.footer_discobutton, R.string.title_bg_disco, "menu_discography"),
	musicVideo(5, R.id.menu_musicvideo, R.id.footer_videobutton, R.string.title_bg_musicvideo, "menu_musicvideo"),
	/**
	 * Codes do not follow declaration order: info is 2 while discography, declared first, is 4.
	 */
	info(2, R.id.menu_info, R.id.footer_infobutton, R.string.title_bg_info, "menu_info"),
	bbs(3, R.id.menu_bbs, R.id.footer_bbsbutton, R.string.title_bg_bbs, "menu_bbs"),
	media(6, R.id.menu_media, R.id.footer_mediabutton, R.string.title_bg_media, "menu_media"),
	live(7, R.id.menu_live, R.id.footer_livebutton, R.string.title_bg_live, "menu_live"),
	twitter(8, R.id.menu_twitter, R.id.footer_twitterbutton, R.string.title_bg_twitt, "menu_twitter"),
	blog(9, R.id.menu_blog, R.id.footer_blogbutton, R.string.title_bg_blog, "menu_blog"),
	biography(10, R.id.menu_biography, R.id.footer_biographybutton, R.string.title_bg_prof, "menu_biography"),
	link0(11, R.id.menu_link0, R.id.footer_link0button, R.string.title_bg_link0, "menu_link0"),
	songs(12, R.id.menu_songs, R.id.footer_songsbutton, R.string.title_bg_songs, "menu_songs"),
	more(13, R.id.menu_more, R.id.footer_morebutton, R.string.title_bg_more, "menu_more"),
	/**
	 * Sentinel with code 1000, all resource ids 0 and an empty tag; any caller that uses its ids
	 * gets 0.
	 */
	none(1000, 0, 0, 0, ""),
	/**
	 * home has no title background, so getTitleId returns 0 for it.
	 */
	home(1, R.id.menu_home, R.id.footer_home, 0, "menu_home");

	private int code;
	private int menuId;
	private int footerId;
	private int titleId;
	private String tag;

	MenuSection(int code, int menuId, int footerId, int titleId, String tag) {
		this.code = code;
		this.menuId = menuId;
		this.footerId = footerId;
		this.titleId = titleId;
		this.tag = tag;
	}

	/**
	 * Scans values() in declaration order and returns the first match; an unknown code returns
	 * null rather than none.
	 */
	public static MenuSection fromCode(int code) {
		for (MenuSection section : values()) {
			if (section.code == code) {
				return section;
			}
		}
		return null;
	}

	public final int getCode() {
		return this.code;
	}

	public final int getMenuId() {
		return this.menuId;
	}

	public final int getFooterId() {
		return this.footerId;
	}

	public final int getTitleId() {
		return this.titleId;
	}

	public final String getTag() {
		return this.tag;
	}
}
