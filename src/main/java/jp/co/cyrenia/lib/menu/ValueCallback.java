/*
 * Single-method callback receiving a value of any type as an Object.
 */
package jp.co.cyrenia.lib.menu;

public interface ValueCallback {
	public void onValue(Object value);
}
