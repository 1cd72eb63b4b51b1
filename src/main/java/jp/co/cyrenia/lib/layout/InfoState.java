/*
 * Records whether InfoTicker has handed texts to its marquee (set) or not (none).
 */
package jp.co.cyrenia.lib.layout;

/**
 * InfoState
 * 
 * MarqueeTextに対するアクセス状態
 *
 */
public enum InfoState {

	none,
	set
}
