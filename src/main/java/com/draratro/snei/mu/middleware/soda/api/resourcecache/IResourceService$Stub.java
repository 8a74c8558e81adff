package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side: subclasses implement the methods, and incoming transactions are decoded in
 * onTransact.
 */
public abstract class IResourceService$Stub extends Binder implements IResourceService {

	/**
	 * Returns null for a null binder, the local object when caller and service share a process,
	 * otherwise a Proxy.
	 */
	public static IResourceService asInterface(IBinder obj) {
		IResourceService _result;
		if (obj == null) {
			_result = null;
		} else {
			// Finds only an object attached under this descriptor in the current process.
			IInterface iin = obj.queryLocalInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
			if (iin != null && iin instanceof IResourceService) {
				_result = (IResourceService) iin;
			} else {
				_result = new IResourceService$Stub$Proxy(obj);
			}
		}

		return _result;
	}

	public IResourceService$Stub() {
		// Registers this object under the descriptor so queryLocalInterface finds it without a
		// Proxy.
		this.attachInterface(this, "com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean _result = true;
		switch (code) {
			case 1:
				// Throws SecurityException if the token written by the caller does not match.
				data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				this.registerCallback(IResourceServiceCallback$Stub.asInterface(data.readStrongBinder()));
				// writeNoException must precede any result so the proxy's readException succeeds
				// before reading it.
				reply.writeNoException();
				break;
			case 2:
				data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				this.unregisterCallback(IResourceServiceCallback$Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				break;
			case 3:
				data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				this.start();
				reply.writeNoException();
				break;
			case 4:
				data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				this.stop();
				reply.writeNoException();
				break;
			case 5:
				data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				// Java evaluates arguments left to right, so the string is read before the int.
				byte[] _arg02 = this.getBytesOfType(data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeByteArray(_arg02);
				break;
			case 6:
				data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				boolean _result2 = this.hasResource(data.readString(), data.readInt());
				reply.writeNoException();
				// Encoded as 1 or 0; the proxy treats any non-zero value as true.
				reply.writeInt(_result2 ? 1 : 0);
				break;
			case 7:
				data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				String _result1 = this.getResourcePath(data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_result1);
				break;
			case 8:
				data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				byte[] _result3 = this.getBytesForRequest(data.readString(), data.readString(), data.readString(),
						data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeByteArray(_result3);
				break;
			case 9:
				data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				boolean _result4 = this.hasResourceForRequest(data.readString(), data.readString(), data.readString(),
						data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_result4 ? 1 : 0);
				break;
			case 10:
				data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				String _result5 = this.getResourcePathForRequest(data.readString(), data.readString(), data.readString(),
						data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(_result5);
				break;
			case 11:
				data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				byte[] _result6 = this.getBytes(data.readString());
				reply.writeNoException();
				reply.writeByteArray(_result6);
				break;
			// INTERFACE_TRANSACTION: reply with the interface descriptor
			case 1598968902:
				reply.writeString("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				break;
			default:
				// Unknown codes fall through to Binder, which handles standard system transactions
				// and returns false otherwise.
				_result = super.onTransact(code, data, reply, flags);
		}

		return _result;
	}
}
