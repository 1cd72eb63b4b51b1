/*
 * Each call builds a new MusicvideoSyncWorker from the service's context, the app's biography URI
 * and its image base URL, which is read into a local first.
 */
package jp.co.cyrenia.lib.service;

final class MusicvideoSyncWorkerFactory implements SyncWorkerFactory {
    final NetworkSyncService service;
    
    MusicvideoSyncWorkerFactory(NetworkSyncService networkSyncService) {
        service = networkSyncService;
    }

    
    @Override
    public final SyncWorker createWorker() {
        String baseUrl = service.app.getImageBaseUrl();
        return new MusicvideoSyncWorker(
                service.context, 
                service.app.getBiographyUri(), 
                baseUrl); 
    }
}
