/*
 * Receives a request's result: a location and whether it is final, or a failure.
 */
package jp.quavalor.popinfo.sdk;

import android.location.Location;

/**
 * 位置情報リクエスト結果を受け取るコールバック
 */
interface LocationCallback {
    public void onLocation(Location location, boolean done);
    public void onLocationFailed();
}
