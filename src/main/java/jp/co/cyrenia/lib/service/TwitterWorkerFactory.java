/*
 * Builds a TwitterSyncWorker for a fixed index from the service's context and app fields, so
 * createWorker works only after NetworkSyncService.onCreate has set both fields.
 */
package jp.co.cyrenia.lib.service;

final class TwitterWorkerFactory
    implements SyncWorkerFactory {
    final NetworkSyncService service;
    int index = 0;

    TwitterWorkerFactory(NetworkSyncService service, int index) {
        this.service = service;
        this.index = index;
    }

    @Override
    public final SyncWorker createWorker() {
        return new TwitterSyncWorker(service.context, service.app.getTwitterUri(), service.app.getPageTitle(index), Integer.toString(index), index);
    }
}
