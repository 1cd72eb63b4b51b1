/*
 * GravityMenu subtype whose loadSettings adds nothing beyond GravityMenu's own load.
 */
package jp.co.cyrenia.lib.menu2;

public class HorizontalMenu extends GravityMenu
{
    @Override
    protected void loadSettings(Integer i) {
        super.loadSettings(i);
    }

}
