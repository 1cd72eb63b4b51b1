/*
 * Runs syncs for binder clients. startSync gets a worker from the factory, hands it the
 * SyncHandler and starts it, and stopSync cancels it. The handler later records the result and
 * tells the registered callbacks. The state field is 0 at creation, 1 once a worker starts, 2
 * after a result of 0, and -1 after a stop or a result of -1; these changes happen under the
 * static lock.
 */
package jp.co.cyrenia.lib.service;

import android.os.Handler;
import android.os.RemoteCallbackList;

import jp.co.cyrenia.lib.AbstractApplicationBase;

/**
 * Binder implementation that runs a sync worker created by the given factory
 * and reports its results to the registered callbacks.
 */
public final class NetworkSyncManagerImpl extends NetworkSyncManagerStub {

    private SyncWorkerFactory loaderFactory;

    private SyncWorker loader;

    int state = 0;

    private final Handler handler;

    AbstractApplicationBase application;

    static final Object lock = new Object();

    final RemoteCallbackList callbacks = new RemoteCallbackList();

    public NetworkSyncManagerImpl(AbstractApplicationBase aPplication,
            SyncWorkerFactory loader) {
        handler = new SyncHandler(this);
        this.application = aPplication;
        loaderFactory = loader;
    }

    private void attachLoader(SyncWorker aLoader) {
        loader = aLoader;
        loader.setHandler(handler);
    }

    @Override
    public final int getStatus() {
        return state;
    }

    @Override
    public final void registerCallback(NetworkSyncCallback pCallBack) {
        if (pCallBack != null) {
            callbacks.register(pCallBack);
        }
    }

    @Override
    public final int startSync() {
        // Stays 1 when the flag for loader.getWhat() is already set; 0 means the worker started
        // and -1 means one is already running.
        int status = 1;

        // The first call, or a call after a finished run (state 2), gets a new worker.
        if ((loader == null) || (state == 2)) {
            attachLoader(loaderFactory.createWorker());

        }
        new StringBuilder("startLoader:").append(
                Integer.toString(loader.getWhat()));

        // an already finished sync is not started again
        if (!AbstractApplicationBase.getFlag(loader.getWhat())) {
            synchronized (lock) {
                if (!loader.isAlive() && (state != 1)) {
                    // A worker cancelled by stopSync is replaced before starting again.
                    if (state == -1) {
                        attachLoader(loaderFactory.createWorker());
                    }
                    state = 1;
                    loader.start();
                    status = 0;
                } else {
                    status = -1;
                }
            }
        }

        return status;
    }

    @Override
    public final void unregisterCallback(NetworkSyncCallback pCallback) {
        if (pCallback != null) {
            callbacks.unregister(pCallback);
        }
    }

    @Override
    public final int stopSync() {
        synchronized (lock) {
            // Returns 0 whether or not a running worker was found.
            if ((loader != null) && loader.isAlive()) {
                loader.cancel();
                state = -1;
            }
        }
        return 0;
    }
}
