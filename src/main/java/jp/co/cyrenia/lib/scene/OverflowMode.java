/*
 * How MarqueeText treats too-wide text: draw as is, ellipsize, or scroll.
 */
package jp.co.cyrenia.lib.scene;

public enum OverflowMode {
    none,
    ellipsis,
    marquee
}
