package jp.co.cyrenia.lib.service;

final class MusicvideoSyncWorkerFactory implements SyncWorkerFactory {
    final NetworkSyncService service;
    
    private MusicvideoSyncWorkerFactory(NetworkSyncService networkSyncService) {
        service = networkSyncService;
    }

    /**
     * The byte argument is ignored. This just calls the private constructor.
     */
    MusicvideoSyncWorkerFactory(NetworkSyncService networkSyncService, byte unused) {
        this(networkSyncService);
    }
    
    @Override
    public final SyncWorker createWorker() {
        // Read on each call, so a changed image base url applies to the next worker.
        String baseUrl = service.app.getImageBaseUrl();
        return new MusicvideoSyncWorker(
                service.context, 
                service.app.getBiographyUri(), 
                baseUrl); 
    }
}
