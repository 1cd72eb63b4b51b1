package jp.quavalor.popinfo.sdk;

/**
 * Empty class with no members or behavior.
 */
public final class Placeholder
{

}
