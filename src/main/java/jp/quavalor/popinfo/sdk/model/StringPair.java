/*
 * Holder of two strings, both null until they are assigned.
 */
package jp.quavalor.popinfo.sdk.model;

public final class StringPair
{
    public String first;
    public String second;
}
