/*
 * Each call builds a new SongSyncWorker from the service's context, the app's songs URI and its
 * API URL, read into a local first.
 */
package jp.co.cyrenia.lib.service;

final class PlaylistSyncWorkerFactory implements SyncWorkerFactory {
    final NetworkSyncService service;
    
    PlaylistSyncWorkerFactory(NetworkSyncService networkSyncService) {
        service = networkSyncService;
    }

    
    @Override
    public final SyncWorker createWorker() {
        String baseUrl = service.app.getApiUrl();
        return new SongSyncWorker(
                service.context, 
                service.app.getSongsUri(), 
                baseUrl);
    }
    
}
