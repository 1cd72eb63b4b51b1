/*
 * Holder of an enabled flag, a nullable integer code and a message.
 */
package jp.quavalor.popinfo.sdk.model;

public final class ResultInfo
{
    public boolean enabled;
    public Integer code;
    public String message;
}
