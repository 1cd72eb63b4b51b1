/*
 * Identifies the kind of Animation2 subclass, passed to its constructor.
 */
package jp.co.cyrenia.lib.menu.animation;

public enum AnimationType {
	Translate, Alpha, Scale, Rotate, Frame,Scroll
}
