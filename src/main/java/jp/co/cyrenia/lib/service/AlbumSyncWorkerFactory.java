/*
 * Each call builds a new ArtistSyncWorker from the service's context, the app's discography and
 * music video URIs, and its base URL.
 */
package jp.co.cyrenia.lib.service;

final class AlbumSyncWorkerFactory implements SyncWorkerFactory {

    final NetworkSyncService service;

    AlbumSyncWorkerFactory(
            NetworkSyncService networkSyncService) {
        service = networkSyncService;
    }

    @Override
    public final SyncWorker createWorker() {
        return new ArtistSyncWorker(service.context,
                service.app.getDiscographyUri(), service.app.getMusicVideoUri(),
                service.app.getBaseUrl());
    }

}
