/*
 * Forwards a task's completion to its worker's handler as a message with the worker's what code
 * and arg1 set to 1. If no handler is set, nothing is sent.
 */
package jp.co.cyrenia.lib.service;

import android.os.Message;

import jp.co.cyrenia.lib.catalog.CompletionCallback;

final class WorkerCompletionListener
    implements CompletionCallback {
    final SyncWorker worker;

    WorkerCompletionListener(SyncWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onComplete() {
        if (worker.handler != null) {
            Message message = Message.obtain(worker.handler, worker.what, 1, 0);
            message.sendToTarget();
        }
    }
}
