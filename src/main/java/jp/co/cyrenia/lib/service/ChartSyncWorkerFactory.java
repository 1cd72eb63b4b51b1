package jp.co.cyrenia.lib.service;

final class ChartSyncWorkerFactory implements SyncWorkerFactory {
    final NetworkSyncService service;
    
    private ChartSyncWorkerFactory(NetworkSyncService networkSyncService) {
        service = networkSyncService;
    }

    /**
     * The byte argument is ignored. This just calls the private constructor.
     */
    ChartSyncWorkerFactory(NetworkSyncService networkSyncService, byte unused) {
        this(networkSyncService);
    }
    
    @Override
    public final SyncWorker createWorker() {
        // Builds a BbsSyncWorker from the bbs uri and info url.
        return new BbsSyncWorker(
                service.context,
                service.app.getBbsUri(),
                service.app.getInfoUrl());
    }
}
