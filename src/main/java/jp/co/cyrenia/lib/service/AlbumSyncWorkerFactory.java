package jp.co.cyrenia.lib.service;

final class AlbumSyncWorkerFactory implements SyncWorkerFactory {

    final NetworkSyncService service;

    private AlbumSyncWorkerFactory(
            NetworkSyncService networkSyncService) {
        service = networkSyncService;
    }

    /**
     * The byte argument is ignored. This just calls the private constructor.
     */
    AlbumSyncWorkerFactory(NetworkSyncService networkSyncService, byte unused) {
        this(networkSyncService);
    }

    @Override
    public final SyncWorker createWorker() {
        // Builds an ArtistSyncWorker from the discography uri, music video uri and base url.
        return new ArtistSyncWorker(service.context,
                service.app.getDiscographyUri(), service.app.getMusicVideoUri(),
                service.app.getBaseUrl());
    }

}
