/*
 * Gets one device location and reports it through a LocationCallback. request() works out which of
 * the GPS and network providers exist and are enabled, and returns a recent last-known location at
 * once when one qualifies. Otherwise it registers GpsListener and/or NetworkListener and posts a
 * TimeoutTask on a Handler. Whichever of these finishes first calls stopUpdates and reports the
 * result; on timeout, fallbackLocation (a coarse network fix seen while GPS was also running) is
 * reported if one was saved. acquireWakeLock and releaseWakeLock manage a partial wake lock held
 * in a static field and shared by every instance.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.PowerManager;

/**
 * 位置情報取得クラス
 */
final class LocationFetcher {

    /**
     * Created lazily under lock by the first acquireWakeLock call, then reused by every
     * LocationFetcher in the process.
     */
    private static PowerManager.WakeLock wakeLock;

    private Context context;
    /**
     * Milliseconds: a last-known fix older than maxAge (2 minutes by default) is not reused, and
     * timeout (15 seconds) bounds a live request.
     */
    private int maxAge = 120000; // ms
    private int timeout = 15000; // ms
    /**
     * Metres, compared with Location.getAccuracy() here and in NetworkListener; a fix whose
     * accuracy is 150 fails the default of 100.
     */
    int accuracyThreshold = 100; // m
    private boolean useGps = true;
    private boolean useNetwork = true;
    private boolean acceptAnyAccuracy = false;

    LocationCallback callback;
    LocationManager locationManager;
    private LocationListener gpsListener;
    LocationListener networkListener;
    /**
     * Set by NetworkListener when a network fix is too coarse, read by TimeoutTask, and reset to
     * null at the start of each request.
     */
    Location fallbackLocation;
    private Handler handler;
    private Runnable timeoutTask;

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    private LocationFetcher(Context context, LocationManager locationManager, LocationCallback callback) {
        this.context = context;
        this.locationManager = locationManager;
        this.callback = callback;
    }

    /**
     * インスタンスの生成を行う
     * @param context コンテキスト
     * @return マネージャーが取得できなかった場合はnull
     */
    static LocationFetcher create(Context context, LocationCallback callback) {
        LocationManager locationManager;
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Returns null when the system provides no LocationManager, so callers must check before
        // using the instance.
        return (locationManager == null) ? null : new LocationFetcher(context, locationManager, callback);
    }

    /**
     * The class object is the monitor that guards creation and release of the shared wake lock.
     */
    private static final Object lock = LocationFetcher.class;


    /**
     * WakeLockの取得を行う
     * <p>
     * WakeLockは他のLocationFetcherと共用
     * </p>
     */
    final void acquireWakeLock() {
        synchronized (lock) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocationRequest");
                // With reference counting off, one release() frees the lock however many times it
                // was acquired.
                wakeLock.setReferenceCounted(false);
            }
        }
        // The acquire has its own expiry of timeout plus 30000 ms, 45000 ms with the defaults, so
        // the lock lapses even if releaseWakeLock is not called.
        wakeLock.acquire(timeout + 30000);
    }

    /**
     * WakeLockを解放する
     * <p>
     * WakeLockの保持は他のLocationFetcherと共用
     * </p>
     */
    static void releaseWakeLock() {
        synchronized (lock) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * 有効とする位置情報の時間を設定する
     * @param millisec ミリ秒単位時間
     */
    final void setMaxAge(int millisec) {
        maxAge = millisec;
    }

    /**
     * GPSの使用設定を行う
     * @param value GPSを使用する場合はtrue
     */
    final void setUseGps(boolean value) {
        useGps = value;
    }

    /**
     * 位置情報の精度の設定を行う
     * @param value 精度を問わない場合はtrue
     */
    final void setAcceptAnyAccuracy(boolean value) {
        acceptAnyAccuracy = value;
    }

    /**
     * 位置情報リクエストを開始する
     * @return リクエストを開始した場合はtrue、リクエストを行わなかった場合はfalse
     */
    final boolean request() {
        // 初期化
        fallbackLocation = null;

        // プロバイダーの確認
        boolean useGps = false, useNetwork = false;
        // These locals shadow the fields: each is true only when that provider is wanted, exists
        // on the device and is currently enabled.
        if (this.useGps && locationManager.getProvider(LocationManager.GPS_PROVIDER) != null &&
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            useGps = true;
        }
        if (this.useNetwork && locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            useNetwork = true;
        }
        // A false return means no request started and the callback will not be called.
        if (!useGps && !useNetwork) {
            // どちらのプロバイダーも有効ではない場合
            return false;
        }

        // 最後に取得された位置情報が有効期間内であればそれを使用する
        if (maxAge > 0) {
            long now = System.currentTimeMillis();
            if (useGps) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    long diff = now - location.getTime();
                    // A cached GPS fix counts if it is younger than maxAge and at most 300000 ms
                    // in the future. With maxAge 120000, a fix 90 s old passes and one 3 minutes
                    // old fails.
                    if (diff < maxAge && diff > -300000) {
                        callback.onLocation(location, true);
                        return true;
                    }
                }
            }
            // A cached network fix needs only its age under maxAge, but it must also meet
            // accuracyThreshold unless acceptAnyAccuracy is set.
            if (useNetwork) {
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null && now - location.getTime() < maxAge) {
                    // 位置情報ベースの場合は精度の確認を行う
                    if (acceptAnyAccuracy || location.getAccuracy() <= accuracyThreshold) {
                        callback.onLocation(location, true);
                        return true;
                    }
                }
            }
        }
        // With acceptAnyAccuracy, only cached fixes are used and no live updates are requested.
        if (acceptAnyAccuracy) {
            // 現在位置が取得できなければ終了
            return false;
        }
        if (useGps) {
            // Listeners are created once and reused by later requests; the NetworkListener keeps
            // the useGps value it was built with as its accuracy requirement.
            if (gpsListener == null) {
                gpsListener = new GpsListener(this);
            }
            // A minimum time of 0 and a distance of 0 ask for every update; the first acceptable
            // one ends the request.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
        }
        if (useNetwork) {
            if (networkListener == null) {
                networkListener = new NetworkListener(this, useGps);
            }
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
        }
        if (handler == null) {
            // new Handler() binds to the calling thread's Looper, so request() must run on a
            // thread that has one.
            handler = new Handler();
            timeoutTask = new TimeoutTask(this);
        }
        // After timeout ms, TimeoutTask stops updates and reports either the fallback or failure,
        // unless stopUpdates has removed it first.
        handler.postDelayed(timeoutTask, timeout);
        return true;
    }

    /**
     * 位置情報更新リクエストの停止を行う
     */
    final void stopUpdates() {
        // Each removal is skipped when that object was never created, so this can be called before
        // or after any request.
        if (gpsListener != null) {
            locationManager.removeUpdates(gpsListener);
        }
        if (networkListener != null) {
            locationManager.removeUpdates(networkListener);
        }
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

}
