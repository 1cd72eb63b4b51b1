/*
 * Sets whether the menu opens on load, whether a tap may close it, and whether AutoRestart reopens
 * it.
 */
package jp.co.cyrenia.lib.menu;

public enum SequenceType {
	AutoRestart,
	AutoStop,
	AutoNone,
	TapStop,
	TapNone
}
