/*
 * Each call builds a new LiveSyncWorker with the app's media URI as the main URI, its live URI as
 * the second one, and its biography URL.
 */
package jp.co.cyrenia.lib.service;

final class LiveSyncWorkerFactory implements SyncWorkerFactory {
    final NetworkSyncService service;
    
    
    LiveSyncWorkerFactory(NetworkSyncService networkSyncService) {
        service = networkSyncService;
    }

    
    @Override
    public final SyncWorker createWorker() {
        return new LiveSyncWorker(
                service.context,
                service.app.getMediaUri(),
                service.app.getLiveUri(),
                service.app.getBiographyUrl());
    }
}
