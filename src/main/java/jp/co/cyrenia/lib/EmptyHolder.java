/*
 * Declares a final class with no fields, constructors or methods.
 */
package jp.co.cyrenia.lib;

public final class EmptyHolder {
}
