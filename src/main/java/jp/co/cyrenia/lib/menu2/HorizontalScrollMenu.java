/*
 * Horizontal menu with background settings: after the full GravityMenu load, it reads bg_num as an
 * int and bg_initial_offset as a float for menu index i.
 */
package jp.co.cyrenia.lib.menu2;

import jp.co.cyrenia.lib.menu.ResourceKeys;
import jp.co.cyrenia.lib.menu.ScreenHelper;

public final class HorizontalScrollMenu extends HorizontalMenu
{
    public int bgNum;

    public float bgInitialOffset;

    @Override
    protected final void loadSettings(Integer i)
    {
        // Runs the whole GravityMenu chain first, so the two background fields are added on top of
        // those settings.
        super.loadSettings(i);

        String ks = (i == null) ? "" : String.valueOf(i);

        //bgNum
        bgNum = ScreenHelper.getResourceInt(
                ResourceKeys.key("menu", ks, "bg_num"), "string");

        //bgInitialOffset
        bgInitialOffset = ScreenHelper.getResourceFloat(
                ResourceKeys.key("menu", ks, "bg_initial_offset"), "string");
    }
}
