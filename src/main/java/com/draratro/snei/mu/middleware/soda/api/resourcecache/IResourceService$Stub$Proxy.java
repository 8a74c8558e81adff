package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side: marshals each call into a Parcel and sends it over remote. Transaction codes and
 * argument order must match the Stub's onTransact exactly.
 */
class IResourceService$Stub$Proxy implements IResourceService {
	private IBinder remote;

	IResourceService$Stub$Proxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public void start() throws RemoteException {
		// Parcels come from a pool; both are recycled in finally even when transact or
		// readException throws.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			// The interface token lets the stub's enforceInterface reject parcels written for
			// another interface.
			data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
			// Code 3 is start; flags 0 makes this a blocking two-way call.
			this.remote.transact(3, data, reply, 0);
			// Rethrows any exception the stub recorded in the reply before results are read.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	@Override
	public void registerCallback(IResourceServiceCallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
			// A null callback is sent as a null binder, and the stub then receives null from
			// asInterface.
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			this.remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	@Override
	public byte[] getBytes(String key) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		byte[] bs;
		try {
			data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
			data.writeString(key);
			// getBytes uses code 11, distinct from getBytesOfType at 5.
			this.remote.transact(11, data, reply, 0);
			reply.readException();
			// Yields null when the remote wrote a null array.
			bs = reply.createByteArray();
		} finally {
			reply.recycle();
			data.recycle();
		}

		return bs;
	}

	@Override
	public byte[] getBytesOfType(String key, int type) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		byte[] bs;
		try {
			data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
			// Write order key then type must match the stub's read order.
			data.writeString(key);
			data.writeInt(type);
			this.remote.transact(5, data, reply, 0);
			reply.readException();
			bs = reply.createByteArray();
		} finally {
			reply.recycle();
			data.recycle();
		}

		return bs;
	}
	
	@Override
	public byte[] getBytesForRequest(String key, String cid, String countryCode, String deviceTypeId, int type) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		byte[] bs;
		try {
			data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
			// Five values in fixed order: key, cid, countryCode, deviceTypeId, then type.
			data.writeString(key);
			data.writeString(cid);
			data.writeString(countryCode);
			data.writeString(deviceTypeId);
			data.writeInt(type);
			this.remote.transact(8, data, reply, 0);
			reply.readException();
			bs = reply.createByteArray();
		} finally {
			reply.recycle();
			data.recycle();
		}

		return bs;
	}

	@Override
	public void stop() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
			this.remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	@Override
	public void unregisterCallback(IResourceServiceCallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			this.remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	@Override
	public boolean hasResource(String key, int type) throws RemoteException {
		boolean _result = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
			data.writeString(key);
			data.writeInt(type);
			this.remote.transact(6, data, reply, 0);
			reply.readException();
			// Booleans travel as an int; any non-zero value means true.
			_result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}

		return _result;
	}
	
	@Override
	public boolean hasResourceForRequest(String key, String cid, String countryCode, String deviceTypeId, int type) throws RemoteException {
		boolean _result = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
			data.writeString(key);
			data.writeString(cid);
			data.writeString(countryCode);
			data.writeString(deviceTypeId);
			data.writeInt(type);
			this.remote.transact(9, data, reply, 0);
			reply.readException();
			_result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}

		return _result;
	}

	@Override
	public String getResourcePath(String key, int type) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		String _result;
		try {
			data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
			data.writeString(key);
			data.writeInt(type);
			this.remote.transact(7, data, reply, 0);
			reply.readException();
			// May be null if the service returned null.
			_result = reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}

		return _result;
	}
	
	@Override
	public String getResourcePathForRequest(String key, String cid, String countryCode, String deviceTypeId, int type) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		String _result;
		try {
			data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
			data.writeString(key);
			data.writeString(cid);
			data.writeString(countryCode);
			data.writeString(deviceTypeId);
			data.writeInt(type);
			this.remote.transact(10, data, reply, 0);
			reply.readException();
			_result = reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}

		return _result;
	}
}
