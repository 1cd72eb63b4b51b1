/*
 * Runs when a location request times out. It stops updates, then reports the saved coarse network
 * fix as final, or reports failure if no fix was saved.
 */
package jp.quavalor.popinfo.sdk;

/**
 * タイムアウト処理タスク
 */
final class TimeoutTask implements Runnable {

    final LocationFetcher fetcher;

    /**
     * コンストラクタ
     */
    TimeoutTask(LocationFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void run() {
        fetcher.stopUpdates();
        if (fetcher.fallbackLocation != null) {
            fetcher.callback.onLocation(fetcher.fallbackLocation, true);
        } else {
            fetcher.callback.onLocationFailed();
        }
    }

}
