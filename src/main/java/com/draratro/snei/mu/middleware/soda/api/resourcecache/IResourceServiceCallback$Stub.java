package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IResourceServiceCallback$Stub extends Binder implements IResourceServiceCallback {
	public IResourceServiceCallback$Stub() {
		// Registering the descriptor lets queryLocalInterface hand back this object to callers in
		// the same process.
		attachInterface(this, "com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceServiceCallback");
	}

	/**
	 * Returns null for a null binder, the local object when it is in the same process, and
	 * otherwise a proxy over the binder.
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
				callback = new IResourceServiceCallback$Stub$Proxy(binder);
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
		case 1598968902:
			reply.writeString("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceServiceCallback");
			handled = true;
			break;
		default:
			// Every other transaction code goes to Binder's default handling, since this stub
			// defines no calls of its own.
			handled = super.onTransact(code, data, reply, flags);
		}

		return handled;
	}
}
