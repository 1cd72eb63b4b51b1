/*
 * Turns incoming binder transactions into NetworkSyncManager calls on the concrete subclass, and
 * gives callers the right object for a binder. asInterface returns the local object when the
 * binder lives in the same process and a NetworkSyncManagerProxy otherwise, so in-process callers
 * skip parceling. onTransact checks the interface token, calls the matching method, and writes a
 * no-exception marker plus any int result.
 */
package jp.co.cyrenia.lib.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public abstract class NetworkSyncManagerStub extends Binder implements
        NetworkSyncManager {

    public NetworkSyncManagerStub() {
        // Registering the descriptor here is what lets queryLocalInterface find this object in
        // asInterface.
        attachInterface(this, "jp.co.cyrenia.lib.service.INetworkSyncManager");
    }

    /**
     * Cast an IBinder object into a NetworkSyncManager interface,
     * generating a proxy if needed.
     */
    public static NetworkSyncManager asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface("jp.co.cyrenia.lib.service.INetworkSyncManager");
        if (((iin != null) && (iin instanceof NetworkSyncManager))) {
            return ((NetworkSyncManager) iin);
        }
        return new NetworkSyncManagerProxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, Parcel reply,
            int flags) throws android.os.RemoteException {
        switch (code) {
        case 1: {
            // Rejects a Parcel whose token differs from the one the proxy writes.
            data.enforceInterface("jp.co.cyrenia.lib.service.INetworkSyncManager");
            int _result = getStatus();
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        case 2: {
            data.enforceInterface("jp.co.cyrenia.lib.service.INetworkSyncManager");
            int _result = startSync();
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        case 3: {
            data.enforceInterface("jp.co.cyrenia.lib.service.INetworkSyncManager");
            int _result = stopSync();
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }
        case 4: {
            data.enforceInterface("jp.co.cyrenia.lib.service.INetworkSyncManager");
            // The callback binder is wrapped back into a NetworkSyncCallback before it reaches the
            // implementation, which ignores null.
            NetworkSyncCallback _arg0 = NetworkSyncCallbackStub.asInterface(data.readStrongBinder());
            this.registerCallback(_arg0);
            reply.writeNoException();
            return true;
        }
        case 5: {
            data.enforceInterface("jp.co.cyrenia.lib.service.INetworkSyncManager");
            NetworkSyncCallback _arg1 = NetworkSyncCallbackStub.asInterface(data.readStrongBinder());
            this.unregisterCallback(_arg1);
            reply.writeNoException();
            return true;
        }
        // Answers the framework's descriptor query with the same string used in every other case.
        case INTERFACE_TRANSACTION: {
            reply.writeString("jp.co.cyrenia.lib.service.INetworkSyncManager");
            return true;
        }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
