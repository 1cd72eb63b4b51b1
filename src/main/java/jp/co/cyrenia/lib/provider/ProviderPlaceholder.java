/*
 * Declares an empty final class with no fields or methods.
 */
package jp.co.cyrenia.lib.provider;

public final class ProviderPlaceholder {
}
