/*
 * Declares a cross-process Binder interface to a resource cache service. Clients register
 * callbacks, start and stop the service, and ask for a resource's bytes, existence or path by url
 * and int type, optionally with three extra request strings. Stub.asInterface hands callers either
 * the in-process implementation or a Proxy over the remote binder. Proxy writes the interface
 * token and the arguments into a Parcel and transacts with a fixed code. On the service side,
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * implementation, and writes a no-exception header followed by the result; transaction codes and
 * argument order must stay identical on both sides.
 */
package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public interface IResourceService extends IInterface {

	/**
	 * The callback crosses the process boundary as a strong binder, and the service receives it
	 * wrapped by IResourceServiceCallback.Stub.asInterface.
	 */
	public abstract void registerCallback(IResourceServiceCallback callback) throws RemoteException;

	public abstract void unregisterCallback(IResourceServiceCallback callback) throws RemoteException;

	public abstract void start() throws RemoteException;

	public abstract void stop() throws RemoteException;

	public abstract byte[] getBytesOfType(String url, int type) throws RemoteException;

	public abstract byte[] getBytes(String url) throws RemoteException;

	public abstract boolean hasResource(String url, int type) throws RemoteException;

	public abstract String getResourcePath(String url, int type) throws RemoteException;
	
	/**
	 * Does the same lookup as getBytesOfType with three extra strings, which travel in parameter
	 * order before type and are read by onTransact in that order.
	 */
	public abstract byte[] getBytesForRequest(String url, String mobileDataCid, String mobileDataCountryCode, String deviceTypeId, int type)
			throws RemoteException;
	
	public abstract boolean hasResourceForRequest(String url, String mobileDataCid, String mobileDataCountryCode, String deviceTypeId, int type)
			throws RemoteException;
	
	public abstract String getResourcePathForRequest(String url, String mobileDataCid, String mobileDataCountryCode, String deviceTypeId, int type)
			throws RemoteException;

	/**
	 * Base class for the service-side implementation; subclasses supply the interface methods and
	 * inherit the dispatch in onTransact.
	 */
	public static abstract class Stub extends Binder implements IResourceService {

		public static IResourceService asInterface(IBinder obj) {
			IResourceService _result;
			// A null binder yields null rather than a Proxy.
			if (obj == null) {
				_result = null;
			} else {
				// In the service's own process this finds the object registered by the Stub
				// constructor, so calls skip marshalling; across processes it is null and a Proxy
				// is built.
				IInterface iin = obj.queryLocalInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
				if (iin != null && iin instanceof IResourceService) {
					_result = (IResourceService) iin;
				} else {
					// Wrapping the raw binder means every call on the result is marshalled and
					// sent to the other process.
					_result = new IResourceService.Stub.Proxy(obj);
				}
			}

			return _result;
		}

		public Stub() {
			// Registers this object under the descriptor so that queryLocalInterface can find it
			// locally.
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
					// Rejects a parcel whose interface token differs from this descriptor, so a
					// transaction meant for another interface is not misread.
					data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
					this.registerCallback(IResourceServiceCallback.Stub.asInterface(data.readStrongBinder()));
					// The header must come before the result because Proxy calls readException
					// before reading any return value.
					reply.writeNoException();
					break;
				case 2:
					data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
					this.unregisterCallback(IResourceServiceCallback.Stub.asInterface(data.readStrongBinder()));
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
					// Java evaluates arguments left to right, so readString and then readInt
					// consume url and type in the order Proxy wrote them.
					byte[] bytesOfType = this.getBytesOfType(data.readString(), data.readInt());
					reply.writeNoException();
					reply.writeByteArray(bytesOfType);
					break;
				case 6:
					data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
					boolean resourceExists = this.hasResource(data.readString(), data.readInt());
					reply.writeNoException();
					// Booleans travel as ints, 1 for true and 0 for false, and Proxy treats any
					// non-zero int as true.
					reply.writeInt(resourceExists ? 1 : 0);
					break;
				case 7:
					data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
					String resourcePath = this.getResourcePath(data.readString(), data.readInt());
					reply.writeNoException();
					reply.writeString(resourcePath);
					break;
				case 8:
					data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
					byte[] bytesForRequest = this.getBytesForRequest(data.readString(), data.readString(), data.readString(),
							data.readString(), data.readInt());
					reply.writeNoException();
					reply.writeByteArray(bytesForRequest);
					break;
				case 9:
					data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
					boolean resourceExistsForRequest = this.hasResourceForRequest(data.readString(), data.readString(), data.readString(),
							data.readString(), data.readInt());
					reply.writeNoException();
					reply.writeInt(resourceExistsForRequest ? 1 : 0);
					break;
				case 10:
					data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
					String resourcePathForRequest = this.getResourcePathForRequest(data.readString(), data.readString(), data.readString(),
							data.readString(), data.readInt());
					reply.writeNoException();
					reply.writeString(resourcePathForRequest);
					break;
				case 11:
					data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
					byte[] resourceBytes = this.getBytes(data.readString());
					reply.writeNoException();
					reply.writeByteArray(resourceBytes);
					break;
				// reply with the interface descriptor
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
					break;
				default:
					// Codes outside 1 to 11, other than the descriptor query, are left to Binder,
					// and its return value is passed through.
					_result = super.onTransact(code, data, reply, flags);
			}

			return _result;
		}

		/**
		 * Client-side implementation that turns each call into a synchronous transaction on the
		 * remote binder.
		 */
		static class Proxy implements IResourceService {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void start() throws RemoteException {
				// Parcels come from a pool and are returned in the finally block even when
				// transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService");
					// Flags 0 makes this a blocking two-way call that waits for the service to
					// fill reply.
					this.remote.transact(3, data, reply, 0);
					// Rethrows any exception the service recorded in place of the no-exception
					// header.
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
					// A null callback is sent as a null binder instead of failing on asBinder.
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
					this.remote.transact(11, data, reply, 0);
					reply.readException();
					// Yields null when the service wrote a null array.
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
					data.writeString(key);
					data.writeInt(type);
					// Code 5 pairs with case 5 in onTransact, which reads key and then type.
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
					data.writeString(key);
					data.writeString(cid);
					data.writeString(countryCode);
					data.writeString(deviceTypeId);
					data.writeInt(type);
					// Arguments are written as key, cid, countryCode, deviceTypeId, type, matching
					// the four readString calls and one readInt in case 8.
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
					// Decodes the int written by case 6 back into a boolean.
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
					// Decodes the int written by case 9.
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
					// May be null if the service returned no path, since writeString and
					// readString carry null.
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
					// Code 10 pairs with case 10, which returns the path as a string.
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
	}
}
