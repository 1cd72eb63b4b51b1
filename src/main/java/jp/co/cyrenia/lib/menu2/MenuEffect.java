/*
 * Plain holder pairing a name and sequence type with an initially empty, untyped step list.
 */
package jp.co.cyrenia.lib.menu2;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyrenia.lib.menu.SequenceType;

public final class MenuEffect
{
	
	public String name;
	public SequenceType type;
	public List steps = new ArrayList();

    public MenuEffect()
    {
	}
}
