package com.draratro.snei.mu.phone.channelasset.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IChannelAssetService extends IInterface {
	
	void addListener(IChannelAssetServiceListener listener) throws RemoteException;
	void removeListener(IChannelAssetServiceListener listener) throws RemoteException;
	
	/**
	 * tuneId and density become the region and resolution used by ChannelAssetBinder.update.
	 */
	void update(String tuneId, int density) throws RemoteException;
	void cancel() throws RemoteException;
}
