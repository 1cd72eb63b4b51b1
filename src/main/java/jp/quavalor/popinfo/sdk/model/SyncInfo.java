/*
 * Holder of two time values and an extras JSON object that starts empty.
 */
package jp.quavalor.popinfo.sdk.model;

import org.json.JSONObject;

public final class SyncInfo
{
    public long expireTime;
    public long elapsedTime;
    public JSONObject extras = new JSONObject();
}
