/*
 * Binder interface with two completion callbacks, one of which carries an int index; every method
 * may throw RemoteException.
 */
package jp.co.cyrenia.lib.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface NetworkSyncCallback extends IInterface {
	public abstract void onCompleteIndex(int paramInt) throws RemoteException;

	public abstract void onComplete() throws RemoteException;
}
