package jp.co.cyrenia.lib.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the sync service. The stub and the proxy map its methods to the same
 * transaction codes: 1 getStatus, 2 startSync, 3 stopSync, 4 registerCallback, 5
 * unregisterCallback.
 */
public interface NetworkSyncManager extends IInterface {

    /**
     * ステータスを取得します。 このメソッドはIPC経由なので、リクエストを出してからレスポンスが返ってくるまでに時間がかかります。
     * 同期処理をスタートさせる前など、Serviceが稼働しているかを知る場合に使って下さい
     * 
     * @return 状態
     * @throws RemoteException
     */
    public abstract int getStatus() throws RemoteException;

    /**
     * 同期完了等を受け取るコールバックを登録します
     * 
     * @param pCallBack
     * @throws RemoteException
     */
    public abstract void registerCallback(NetworkSyncCallback pCallBack)
            throws RemoteException;

    /**
     * 同期処理をスタートさせます
     * 
     * @return status 同期がスタートしたか、すでに動いているかの状態を返します
     * @throws RemoteException
     */
    public abstract int startSync() throws RemoteException;

    /**
     * 同期完了等を受け取るコールバックを解除します
     * 
     * @param pCallback
     * @throws RemoteException
     */
    public abstract void unregisterCallback(NetworkSyncCallback pCallback)
            throws RemoteException;

    /**
     * 同期を停止させます
     * 
     * @return status
     * @throws RemoteException
     */
    public abstract int stopSync() throws RemoteException;
}
