/*
 * Describes one icon of a menu. create reads the icon at position j of menu i from resource keys.
 * It returns a MenuIcon only when icon_os_type is present and is not "iphone", and null otherwise.
 * For an accepted icon, it maps the icon_type string to a MenuSection, reads the x and y display
 * position, and records j as the icon's index. Callers must handle the null result.
 */
package jp.co.cyrenia.lib.menu2;

import jp.co.cyrenia.lib.MenuSection;
import jp.co.cyrenia.lib.menu.ResourceKeys;
import jp.co.cyrenia.lib.menu.ScreenHelper;

public final class MenuIcon {

    // メンバ変数
    public MenuSection type;
    public float iconPositionX;
    public float iconPositionY;
    public int index;

    // -------------------------------------
    // コンストラクタ
    // -------------------------------------
    protected MenuIcon() {
    }

    // -------------------------------------
    // 作成
    public static MenuIcon create(Integer i, Integer j) {
        // icon stays null unless the OS check passes, and that null is what create returns for
        // skipped icons.
        MenuIcon icon = null;
        MenuSection section = null;

        // Both indexes become decimal text for the keys; with i=1 and j=3, the keys are built from
        // "menu", "1", "icon", "3" and the property name.
        String ks1 = i == null ? "" : String.valueOf(i);
        String ks2 = j == null ? "" : String.valueOf(j);

        // "icon_os_type" アイコンを使用するOS（iphone以外を対象とする）
        String strOsType = ScreenHelper.getResourceString(
                ResourceKeys.key("menu", ks1, "icon", ks2, "icon_os_type"), "string");
        if (strOsType != null) {
            // Only an exact "iphone" is excluded; any other non-null value, including "iPhone",
            // produces an icon.
            if (!(strOsType.equals("iphone"))) {
                icon = new MenuIcon();

                // "icon_type" アイコンの種別
                String str = ScreenHelper.getResourceString(
                        ResourceKeys.key("menu", ks1, "icon", ks2, "icon_type"), "string");

            	// Matching is exact and case-sensitive; a string outside this list leaves section
            	// null, so type ends up null.
            	if (str.equals("blog")) {
                    section = MenuSection.blog;
                } else if (str.equals("discography")) {
                    section = MenuSection.discography;
                } else if (str.equals("info")) {
                    section = MenuSection.info;
                } else if (str.equals("live")) {
                    section = MenuSection.live;
                } else if (str.equals("media")) {
                    section = MenuSection.media;
                } else if (str.equals("musicvideo")) {
                    section = MenuSection.musicVideo;
                } else if (str.equals("songs")) {
                    section = MenuSection.songs;
                } else if (str.equals("bbs")) {
                    section = MenuSection.bbs;
                } else if (str.equals("more")) {
                    section = MenuSection.more;
                } else if (str.equals("biography")) {
                    section = MenuSection.biography;
                } else if (str.equals("twitter")) {
                    section = MenuSection.twitter;
                } else if (str.equals("link0")) {
                    section = MenuSection.link0;
                } else if (str.equals("none")) {
                    section = MenuSection.none;
                }
                icon.type = section;

                // "icon_position_x" アイコンの表示位置設定（x軸）
                icon.iconPositionX = ScreenHelper.getResourceFloat(
                        ResourceKeys.key("menu", ks1, "icon", ks2, "icon_position_x"), "string");
                // "icon_position_y" アイコンの表示位置設定（y軸）
                icon.iconPositionY = ScreenHelper.getResourceFloat(
                        ResourceKeys.key("menu", ks1, "icon", ks2, "icon_position_y"), "string");

                // index keeps j, the icon's position among its menu's icon keys.
                icon.index = j;
            }
        }

        return icon;
    }

}
