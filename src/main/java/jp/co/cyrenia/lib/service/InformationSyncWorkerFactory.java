/*
 * Each call builds a new InformationSyncWorker from the service's context, the app's info URI and
 * its BBS URL, so no worker instance is shared between calls.
 */
package jp.co.cyrenia.lib.service;

final class InformationSyncWorkerFactory implements SyncWorkerFactory {
    final NetworkSyncService service;
    
    InformationSyncWorkerFactory(NetworkSyncService networkSyncService) {
        service = networkSyncService;
    }

    
    @Override
    public final SyncWorker createWorker() {
        return new InformationSyncWorker(
                service.context,
                service.app.getInfoUri(),
                service.app.getBbsUrl());
    }
}
