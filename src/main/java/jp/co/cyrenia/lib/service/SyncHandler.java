/*
 * Handles a worker's result messages on the thread whose looper the handler was created on.
 * msg.arg1 decides the state change on the owning NetworkSyncManagerImpl and which callback each
 * registered client gets.
 */
package jp.co.cyrenia.lib.service;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import jp.co.cyrenia.lib.AbstractApplicationBase;

final class SyncHandler extends Handler {
    final NetworkSyncManagerImpl owner;

    SyncHandler(NetworkSyncManagerImpl networkSyncManagerImpl) {
        this.owner = networkSyncManagerImpl;
    }

    @Override
    public final void handleMessage(Message msg) {
        final int index = msg.arg1;
        final int N;

        synchronized (NetworkSyncManagerImpl.lock) {
            // A result of 0 marks this msg.what as done in the application flags and sets state 2.
            // A result of -1 sets state -1, and any other value leaves state alone.
            if (index == 0) {
                AbstractApplicationBase.setFlag(msg.what, true);
                owner.state = 2;
            } else if (index == -1) {
                owner.state = -1;
            }
        }
        // 同期完了をこのAIDLインターフェースを登録しているクライアントに配信します。
        N = owner.callbacks.beginBroadcast();
        // A result of 1 calls onComplete; any other value, for example 0 or -1, is passed on
        // through onCompleteIndex.
        if (index == 1) {
            for (int i = 0; i < N; i++) {
                try {
                    NetworkSyncCallback bk = (NetworkSyncCallback) owner.callbacks.getBroadcastItem(i);
                    bk.onComplete();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        } else {
            for (int i = 0; i < N; i++) {
                try {
                    NetworkSyncCallback bk = (NetworkSyncCallback) owner.callbacks.getBroadcastItem(i);
                    bk.onCompleteIndex(index);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        }
        // Must follow beginBroadcast even when no callbacks are registered.
        owner.callbacks.finishBroadcast();
    }
}
