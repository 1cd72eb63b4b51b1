/*
 * Receiving side of the callback binder. A subclass implements onComplete and onCompleteIndex, and
 * onTransact unpacks incoming calls into them. asInterface turns an IBinder into a
 * NetworkSyncCallback: it returns the local object directly within one process and wraps anything
 * else in a proxy.
 */
package jp.co.cyrenia.lib.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NetworkSyncCallbackStub extends Binder
  implements NetworkSyncCallback
{
  private static final int TRANSACTION_onComplete = 2;
  private static final int TRANSACTION_onCompleteIndex = 1;

  public NetworkSyncCallbackStub()
  {
    // Registers this object under the descriptor, so queryLocalInterface finds it within the same
    // process.
    attachInterface(this, "jp.co.cyrenia.lib.service.INetworkSyncCallback");
  }

  public static NetworkSyncCallback asInterface(IBinder obj)
  {
    if (obj == null)
      return null;
    IInterface localIInterface = obj.queryLocalInterface("jp.co.cyrenia.lib.service.INetworkSyncCallback");
    if ((localIInterface != null) && ((localIInterface instanceof NetworkSyncCallback)))
      return (NetworkSyncCallback)localIInterface;
    return new NetworkSyncCallbackProxy(obj);
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
  {
    boolean result = true;
    switch (code)
    {
    case 1598968902:
    	reply.writeString("jp.co.cyrenia.lib.service.INetworkSyncCallback");
      break;
    // Codes 1 and 2 must match what NetworkSyncCallbackProxy sends. enforceInterface rejects a
    // parcel whose token is a different descriptor.
    case TRANSACTION_onCompleteIndex:
    	data.enforceInterface("jp.co.cyrenia.lib.service.INetworkSyncCallback");
      int _arg0 = data.readInt();
      this.onCompleteIndex(_arg0);
      reply.writeNoException();
      break;
    case TRANSACTION_onComplete:
    	data.enforceInterface("jp.co.cyrenia.lib.service.INetworkSyncCallback");
      this.onComplete();
      reply.writeNoException();
      break;
    default: 
    	// Unknown codes fall through to Binder's default handling.
    	result = super.onTransact(code, data, reply, flags);
    	break;
    }

    return result;
  }
}
