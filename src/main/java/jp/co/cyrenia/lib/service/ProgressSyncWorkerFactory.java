/*
 * Builds a BlogSyncWorker for one page. The index fixed at construction picks the page URL and is
 * passed to the worker, so every call targets the same page.
 */
package jp.co.cyrenia.lib.service;

final class ProgressSyncWorkerFactory implements SyncWorkerFactory {

    final NetworkSyncService service;

    int index = 0;

    ProgressSyncWorkerFactory(
            NetworkSyncService networkSyncService, int pIndex) {
        service = networkSyncService;
        index = pIndex;
    }

    @Override
    public final SyncWorker createWorker() {
        return new BlogSyncWorker(service.context,
                service.app.getMoreUri(), service.app.getPageUrl(index), index);
    }

}
