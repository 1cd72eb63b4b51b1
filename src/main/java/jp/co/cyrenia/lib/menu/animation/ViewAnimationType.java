/*
 * Tags the effect a ViewAnimation applies; each subclass passes it to the base constructor.
 */
package jp.co.cyrenia.lib.menu.animation;

public enum ViewAnimationType{
	Translate,Alpha,Scale
}
