/*
 * Each call reads the app's values and builds a new BbsSyncWorker from the service's context, its
 * BBS URI and its info URL.
 */
package jp.co.cyrenia.lib.service;

final class ChartSyncWorkerFactory implements SyncWorkerFactory {
    final NetworkSyncService service;
    
    ChartSyncWorkerFactory(NetworkSyncService networkSyncService) {
        service = networkSyncService;
    }

    
    @Override
    public final SyncWorker createWorker() {
        return new BbsSyncWorker(
                service.context,
                service.app.getBbsUri(),
                service.app.getInfoUrl());
    }
}
