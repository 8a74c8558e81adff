/*
 * Declares the callbacks the asset service sends to a client, and the Stub a client extends to
 * receive them. The service holds objects obtained through asInterface and calls onComplete,
 * onProgress, onPageDeselected and onCancel on them. The client's Stub decodes each transaction in
 * onTransact and invokes the matching method. These codes are numbered apart from
 * IChannelAssetService, so the same number means different calls on the two interfaces.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public interface IChannelAssetServiceListener extends IInterface {
	void onComplete() throws RemoteException;
	void onProgress(int current, int max) throws RemoteException;
	void onPageDeselected(int index) throws RemoteException;
	void onCancel() throws RemoteException;

	public static abstract class Stub extends Binder implements IChannelAssetServiceListener {
	    private static final String DESCRIPTOR = "com.draratro.snei.mu.phone.channelasset.service.IChannelAssetServiceListener";
	    static final int TRANSACTION_onCancel = 3;
	    static final int TRANSACTION_onComplete = 1;
	    static final int TRANSACTION_onPageDeselected = 2;
	    static final int TRANSACTION_onProgress = 4;

	    public Stub() {
	        attachInterface(this, DESCRIPTOR);
	    }

	    public static IChannelAssetServiceListener asInterface(IBinder obj) {
	        if (obj == null) {
	            return null;
	        }
	        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
	        if (iin == null || !(iin instanceof IChannelAssetServiceListener)) {
	            // A binder from another process is wrapped in ChannelAssetServiceListenerProxy, so
	            // the service's calls become transactions.
	            return new ChannelAssetServiceListenerProxy(obj);
	        }
	        return (IChannelAssetServiceListener) iin;
	    }

	    @Override
	    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
	        switch (code) {
	            case TRANSACTION_onComplete /*1*/:
	                data.enforceInterface(DESCRIPTOR);
	                onComplete();
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_onPageDeselected /*2*/:
	                data.enforceInterface(DESCRIPTOR);
	                // One int is read, which the service fills with the error index.
	                onPageDeselected(data.readInt());
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_onCancel /*3*/:
	                data.enforceInterface(DESCRIPTOR);
	                onCancel();
	                reply.writeNoException();
	                return true;
	            case TRANSACTION_onProgress /*4*/:
	                data.enforceInterface(DESCRIPTOR);
	                // The two ints are read as current, then max; the sender must write them in
	                // that order.
	                onProgress(data.readInt(), data.readInt());
	                reply.writeNoException();
	                return true;
	            case 1598968902:
	                reply.writeString(DESCRIPTOR);
	                return true;
	            default:
	                return super.onTransact(code, data, reply, flags);
	        }
	    }
	}
}
