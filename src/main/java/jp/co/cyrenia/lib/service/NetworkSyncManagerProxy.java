/*
 * Forwards each NetworkSyncManager call across a binder to another process. Each method fills a
 * fresh Parcel with the interface token and any argument, sends a numbered transaction, rethrows a
 * remote exception from the reply, reads the int result if there is one, and recycles both
 * Parcels. The transaction numbers 1 to 5 and the token string must stay identical to those that
 * NetworkSyncManagerStub.onTransact switches on and enforces, or calls reach the wrong method or
 * are rejected.
 */
package jp.co.cyrenia.lib.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class NetworkSyncManagerProxy implements NetworkSyncManager {

    private IBinder remote;

    NetworkSyncManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final android.os.IBinder asBinder() {
        return remote;
    }

    @Override
    public final int getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("jp.co.cyrenia.lib.service.INetworkSyncManager");
            // Code 1 is getStatus in the stub, and flags 0 makes the call block until the reply
            // arrives.
            remote.transact(1, _data, _reply, 0);
            // Rethrows an exception the service wrote in place of writeNoException, before the int
            // is read.
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            // Recycled in finally, so both Parcels are returned even if transact or readException
            // throws.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public final void registerCallback(NetworkSyncCallback pCallBack)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("jp.co.cyrenia.lib.service.INetworkSyncManager");
            // A null callback is sent as a null binder instead of failing here.
            _data.writeStrongBinder((((pCallBack != null)) ? (pCallBack.asBinder())
                    : (null)));
            // Code 4 maps to registerCallback in the stub, and no result int is read.
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final int startSync() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("jp.co.cyrenia.lib.service.INetworkSyncManager");
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public final void unregisterCallback(NetworkSyncCallback pCallback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("jp.co.cyrenia.lib.service.INetworkSyncManager");
            _data.writeStrongBinder((((pCallback != null)) ? (pCallback.asBinder())
                    : (null)));
            remote.transact(5, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final int stopSync() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken("jp.co.cyrenia.lib.service.INetworkSyncManager");
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

}
