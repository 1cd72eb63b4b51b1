/*
 * Each call builds a new MediaSyncWorker from the service's context, the app's blog URI and its
 * search URL, so calls never share a worker.
 */
package jp.co.cyrenia.lib.service;

final class MediaSyncWorkerFactory implements SyncWorkerFactory {
    
    final NetworkSyncService service;    
    
    MediaSyncWorkerFactory(NetworkSyncService networkSyncService) {
        service = networkSyncService;
    }

    
    @Override
    public final SyncWorker createWorker() {
        return new MediaSyncWorker(service.context ,
                service.app.getBlogUri(),
                service.app.getSearchUrl());
    }

}
