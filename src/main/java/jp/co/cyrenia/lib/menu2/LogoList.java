/*
 * Loads the logo models: it reads logo.num, then for each index creates a LogoItem, lets
 * applyIndex fill it from resources, and appends it to items.
 */
package jp.co.cyrenia.lib.menu2;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.lib.menu.ResourceKeys;
import jp.co.cyrenia.lib.menu.ScreenHelper;

public final class LogoList
{
    // Membervariables
    public List items;
    public int count;

    // Load
    public final void load() {

        // Read count
        count = ScreenHelper.getResourceInt(
        		ResourceKeys.key("logo", "num"), "string");

        // Add list items
        for (int i = 0; i < count; i++) {

            // Generate model
            LogoItem item = new LogoItem();
            item.applyIndex(i);

            // items is created lazily, so a count of 0 leaves it null, and a second load appends
            // rather than replaces.
            if (items == null) {
                items = new ArrayList();
            }
            items.add(item);
        }
    }
}
