package jp.co.cyrenia.lib.layout;

/**
 * Two-way direction; Reverse is the only alternative to Forward.
 */
public enum Direction {
	Forward,
	Reverse,
}
