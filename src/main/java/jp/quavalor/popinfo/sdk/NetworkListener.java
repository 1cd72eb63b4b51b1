/*
 * Receives network fixes for a LocationFetcher. A fix is final unless GPS is also running and the
 * fix is coarser than the fetcher's threshold. In that case the fix is kept as a fallback,
 * reported as not final, and GPS keeps searching.
 */
package jp.quavalor.popinfo.sdk;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 位置情報ベースからのデータ受け取りリスナー
 */
final class NetworkListener implements LocationListener {

    final LocationFetcher fetcher;
    private final boolean requireAccuracy;

    /**
     * コンストラクタ
     * @param requireAccuracy GPSと併用している場合はtrue
     */
    NetworkListener(LocationFetcher fetcher, boolean requireAccuracy) {
        this.fetcher = fetcher;
        this.requireAccuracy = requireAccuracy;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // With requireAccuracy true and a threshold of 100, a fix with accuracy 250 goes to the
        // else branch; with requireAccuracy false, every fix is final.
        if (!requireAccuracy || location.getAccuracy() <= fetcher.accuracyThreshold) {
            fetcher.stopUpdates();
            fetcher.callback.onLocation(location, true);
        } else {
            fetcher.fallbackLocation = location;
            // Only network updates stop here. The GPS listener and timeout stay active, so
            // TimeoutTask reports this saved fix if GPS gives nothing in time.
            fetcher.locationManager.removeUpdates(fetcher.networkListener);
            fetcher.callback.onLocation(location, false);
        }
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
