/*
 * Whether InfoTicker's marquee is currently shown or hidden.
 */
package jp.co.cyrenia.lib.layout;

public enum Visibility {

	show,
	hide
}
