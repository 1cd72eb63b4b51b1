/*
 * Concrete menu settings whose final loader passes the menu index straight to the superclass.
 */
package jp.co.cyrenia.lib.menu2;

public final class SimpleMenuSettings extends GravityMenu
{
	public SimpleMenuSettings()
    {

    }
	
	@Override
	protected final void loadSettings(Integer menuIndex)
    {
        super.loadSettings(menuIndex);
    }
}
