package jp.co.cyrenia.lib.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

/**
 * Tracks one binding to the sync service. It posts message 0 to the handler on connect and message
 * 1 on disconnect.
 */
public final class SyncServiceConnection implements ServiceConnection {
    private NetworkSyncManager service = null;
    private boolean bound = false;
    private Handler handler;

    public SyncServiceConnection(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts a sync and returns its code. Returns -1 when not connected or when the remote call
     * fails.
     */
    public final int getStatus() {
        
    	int status = -1;
    	
    	try {
            if (bound && (service != null))
            	status = service.startSync();
        } catch (RemoteException re) {
        }
    	
        return status;
    }

    /**
     * Does nothing unless bindService succeeded. A binding still waiting for its connection is
     * ended too, so no connection arrives for an owner that has stopped.
     */
    public final synchronized void unbind(Context context) {
        if (bound) {
            context.unbindService(this);
            bound = false;
            service = null;
        }
    }

    /**
     * Has no effect until connected, so a callback passed before onServiceConnected is not
     * registered.
     */
    public final void register(NetworkSyncCallback callback) {
        try {
            if ((service != null) && (callback != null))
                service.registerCallback(callback);
        } catch (RemoteException re) {
        }
    }
    
    /**
     * Returns bindService's result while unbound. Once bound, it returns true without binding
     * again.
     */
    public final synchronized boolean bind(Context context, Intent service) {
        // bound is set as soon as bindService accepts the binding
        if (!bound)
        	bound = context.bindService(service, this, Context.BIND_AUTO_CREATE);

        return this.bound;
    }

    public final void unregister(NetworkSyncCallback callback) {
        try {
            if ((service != null) && (callback != null))
                service.unregisterCallback(callback);
        } catch (RemoteException re) {
        }
    }
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        service = NetworkSyncManagerStub.asInterface(binder);
        bound = true;
        Message msg_sctatus = Message.obtain(handler, 0, 0, 0);
        msg_sctatus.sendToTarget();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        service = null;
        bound = false;
        
        Message msg_sctatus = Message.obtain(handler, 1, 0, 0);
        msg_sctatus.sendToTarget();
    }
}
