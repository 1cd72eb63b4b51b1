package jp.co.cyrenia.lib.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class NetworkSyncCallbackProxy
  implements NetworkSyncCallback
{
  private IBinder remote;

  NetworkSyncCallbackProxy(IBinder remote)
  {
    this.remote = remote;
  }

  public final IBinder asBinder()
  {
    return this.remote;
  }

  public final void onComplete() throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.co.cyrenia.lib.service.INetworkSyncCallback");
      // Code 2 is dispatched to onComplete on the stub side. Flags 0 makes the call wait for the
      // reply.
      this.remote.transact(2, _data, _reply, 0);
      // Rethrows any exception that the remote side wrote into the reply.
      _reply.readException();
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
  }

  public final void onCompleteIndex(int index)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.co.cyrenia.lib.service.INetworkSyncCallback");
      _data.writeInt(index);
      this.remote.transact(1, _data, _reply, 0);
      _reply.readException();
    }
    finally
    {
      _reply.recycle();
      _data.recycle();
    }
  }
}
