/*
 * Receives GPS fixes for a LocationFetcher and ends its request on the first fix, which is
 * reported as final; provider enable, disable and status events are ignored.
 */
package jp.quavalor.popinfo.sdk;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * GPSからのデータ受け取りリスナー
 */
final class GpsListener implements LocationListener {

    final LocationFetcher fetcher;

    /**
     * コンストラクタ
     */
    GpsListener(LocationFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Removing both listeners and the pending timeout first means no further fix or timeout
        // report follows this one.
        fetcher.stopUpdates();
        fetcher.callback.onLocation(location, true);
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
 
    @Override
    public final void onProviderEnabled(String provider) {
    }
 
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
