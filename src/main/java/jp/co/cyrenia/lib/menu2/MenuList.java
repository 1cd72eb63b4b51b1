/*
 * Loads the menu configuration. load reads the menu type, the exclusion flag and the count, then
 * creates count MenuSettings objects of the one class chosen by type. Each object loads its own
 * settings with its index. The type is read once, so every entry in items is the same kind.
 */
package jp.co.cyrenia.lib.menu2;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.lib.menu.ResourceKeys;
import jp.co.cyrenia.lib.menu.ScreenHelper;

public final class MenuList
{
    // モデルリスト
    public List items;
    public String type;
    public int count;
    public boolean exclusion;

    // 読み込み
    public final void load()
    {
        type = ScreenHelper.getResourceString(ResourceKeys.key("menu", "type"), "string");
        exclusion = ScreenHelper.getResourceBoolean(ResourceKeys.key("menu", "exclusion"), "string");
        count = ScreenHelper.getResourceInt(ResourceKeys.key("menu", "num"), "string");
        // リストを追加する
        for (int i = 0; i < count; i++) {
            // items is created on the first pass, so a count of 0 leaves it null, and a second
            // load appends to the existing list.
            if (null == items) {
                items = new ArrayList();
            }

            MenuSettings r = null;
            // 自由配置
            if (type.equals("free")) {
                r = new FreeMenu();
                
            // 縦スクロール
            } else if (type.equals("vertical")) {
                r = new SimpleMenuSettings();

            // 横スクロール
            } else if (type.equals("horizontal")) {
                r = new HorizontalMenu();

            // 横スクロール＋背景
            } else if (type.equals("horizontal_scroll")) {
                r = new HorizontalScrollMenu();

            // 円運動
            } else if (type.equals("circle")) {
                r = new CircleMenu();

            } else {
                r = new FreeMenu();
            }

            // Example: type "circle" with num 2 yields two CircleMenu objects, loaded with indexes
            // 0 and 1.
            r.loadSettings(i);

            items.add(r);
        }
    }

}
