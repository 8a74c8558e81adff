package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface; every call may throw RemoteException when the remote process dies or the
 * transaction fails.
 */
public interface IResourceService extends IInterface {

	public abstract void registerCallback(IResourceServiceCallback callback) throws RemoteException;

	public abstract void unregisterCallback(IResourceServiceCallback callback) throws RemoteException;

	public abstract void start() throws RemoteException;

	public abstract void stop() throws RemoteException;

	/**
	 * The type int is passed through to the service as is; the returned array may be null.
	 */
	public abstract byte[] getBytesOfType(String url, int type) throws RemoteException;

	public abstract byte[] getBytes(String url) throws RemoteException;

	public abstract boolean hasResource(String url, int type) throws RemoteException;

	public abstract String getResourcePath(String url, int type) throws RemoteException;
	
	/**
	 * The ForRequest variants add three strings, sent in the order cid, country code, device type
	 * id.
	 */
	public abstract byte[] getBytesForRequest(String url, String mobileDataCid, String mobileDataCountryCode, String deviceTypeId, int type)
			throws RemoteException;
	
	public abstract boolean hasResourceForRequest(String url, String mobileDataCid, String mobileDataCountryCode, String deviceTypeId, int type)
			throws RemoteException;
	
	public abstract String getResourcePathForRequest(String url, String mobileDataCid, String mobileDataCountryCode, String deviceTypeId, int type)
			throws RemoteException;

}
