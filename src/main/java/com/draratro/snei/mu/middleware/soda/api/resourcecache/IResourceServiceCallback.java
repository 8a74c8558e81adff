/*
 * Declares a Binder callback interface that defines no calls of its own besides asBinder. Stub is
 * the in-process side: it registers itself under the descriptor and answers only the descriptor
 * query in onTransact. asInterface turns any IBinder into either that local Stub object or a Proxy
 * that merely wraps a remote binder.
 */
package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import android.os.IInterface;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResourceServiceCallback extends IInterface {

    public static abstract class Stub extends Binder implements IResourceServiceCallback {
    	public Stub() {
    		// Registering under this descriptor lets queryLocalInterface in asInterface find this
    		// object in the same process, so the string must stay identical in all three places it
    		// appears.
    		attachInterface(this, "com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceServiceCallback");
    	}

    	/**
    	 * A null binder yields null, and a binder from the same process yields the Stub itself
    	 * with no marshalling; any other binder is wrapped in a new Proxy.
    	 */
    	public static IResourceServiceCallback asInterface(IBinder binder) {
    		IResourceServiceCallback callback;
    		if (binder == null) {
    			callback = null;
    		} else {
    			IInterface localInterface = binder.queryLocalInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceServiceCallback");
    			if (localInterface != null && localInterface instanceof IResourceServiceCallback) {
    				callback = (IResourceServiceCallback) localInterface;
    			} else {
    				callback = new IResourceServiceCallback.Stub.Proxy(binder);
    			}
    		}

    		return callback;
    	}

    	@Override
    	public IBinder asBinder() {
    		return this;
    	}

    	@Override
    	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    		boolean handled;
    		switch (code) {
    		// interface descriptor request
    		case IBinder.INTERFACE_TRANSACTION:
    			reply.writeString("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceServiceCallback");
    			handled = true;
    			break;
    		// Every other transaction code goes to Binder's default handling, since this interface
    		// defines no transactions of its own.
    		default:
    			handled = super.onTransact(code, data, reply, flags);
    		}

    		return handled;
    	}

        /**
         * Holds only the remote binder, and asBinder returns it so the proxy can be passed back
         * across Binder unchanged.
         */
        static class Proxy implements IResourceServiceCallback {
        	private IBinder remote;

        	Proxy(IBinder remote) {
        		super();
        		this.remote = remote;
        	}

        	@Override
        	public IBinder asBinder() {
        		return this.remote;
        	}
        }
    }
}
