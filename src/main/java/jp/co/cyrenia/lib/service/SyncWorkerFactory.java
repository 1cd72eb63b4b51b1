/*
 * Supplies a new SyncWorker each time a sync run asks for one.
 */
package jp.co.cyrenia.lib.service;

interface SyncWorkerFactory {
    abstract SyncWorker createWorker();
}
