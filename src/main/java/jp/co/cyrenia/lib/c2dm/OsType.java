/*
 * Operating system kinds; PushServerClient always sends android as osType.
 */
package jp.co.cyrenia.lib.c2dm;

/**
* OS種別。
*
*/
public enum OsType {
    android,
    iphone
}
