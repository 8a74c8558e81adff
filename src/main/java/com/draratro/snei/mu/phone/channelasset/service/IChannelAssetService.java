/*
 * Declares the remote contract of the asset service and its binder-side Stub, which unpacks
 * incoming transactions into calls on the four methods. asInterface returns the local
 * implementation when the binder lives in the same process. Otherwise it wraps the binder in
 * ChannelAssetServiceProxy, so callers use one interface either way. The transaction codes and
 * parcel read order in onTransact must match what the calling side writes.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public interface IChannelAssetService extends IInterface {
	
	void addListener(IChannelAssetServiceListener listener) throws RemoteException;
	void removeListener(IChannelAssetServiceListener listener) throws RemoteException;
	
	void update(String tuneId, int density) throws RemoteException;
	void cancel() throws RemoteException;

	public static abstract class Stub extends Binder implements IChannelAssetService {
	    private static final String DESCRIPTOR = "com.draratro.snei.mu.phone.channelasset.service.IChannelAssetService";
	    static final int TRANSACTION_addListener = 3;
	    static final int TRANSACTION_cancel = 2;
	    static final int TRANSACTION_removeListener = 4;
	    static final int TRANSACTION_update = 1;

	    public Stub() {
	        // Registering the descriptor lets queryLocalInterface find this object for callers in
	        // the same process.
	        attachInterface(this, DESCRIPTOR);
	    }

	    public static IChannelAssetService asInterface(IBinder obj) {
	        if (obj == null) {
	            return null;
	        }
	        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
	        // The instanceof check keeps an object of another type, registered under the same
	        // descriptor, from being cast.
	        if (iin == null || !(iin instanceof IChannelAssetService)) {
	            return new ChannelAssetServiceProxy(obj);
	        }
	        return (IChannelAssetService) iin;
	    }

	    @Override
	    public IBinder asBinder() {
	        return this;
	    }

	    @Override
	    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
	        switch (code) {
	            case TRANSACTION_update /*1*/:
	                // enforceInterface rejects a parcel whose interface token differs from
	                // DESCRIPTOR before any argument is read.
	                data.enforceInterface(DESCRIPTOR);
	                // Arguments are read in declaration order: the id string, then the density
	                // int.
	                update(data.readString(), data.readInt());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_cancel /*2*/:
	                data.enforceInterface(DESCRIPTOR);
	                cancel();
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_addListener /*3*/:
	                data.enforceInterface(DESCRIPTOR);
	                // The listener arrives as a binder and is wrapped by the listener Stub, so a
	                // listener in another process becomes a proxy.
	                addListener(IChannelAssetServiceListener.Stub.asInterface(data.readStrongBinder()));
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_removeListener /*4*/:
	                data.enforceInterface(DESCRIPTOR);
	                removeListener(IChannelAssetServiceListener.Stub.asInterface(data.readStrongBinder()));
	                reply.writeNoException();
	                return true;
	            // This code is answered with the descriptor alone, without an interface check.
	            case 1598968902:
	                reply.writeString(DESCRIPTOR);
	                return true;
	            default:
	                // Unknown codes fall through to Binder's default handling.
	                return super.onTransact(code, data, reply, flags);
	        }
	    }
	}
}
