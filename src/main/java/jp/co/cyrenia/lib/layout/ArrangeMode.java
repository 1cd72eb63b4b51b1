/*
 * Four arrangement modes; the enum carries no behaviour of its own.
 */
package jp.co.cyrenia.lib.layout;

public enum ArrangeMode {
	Center,
	Symmetry,
	Free,
	None,
}
