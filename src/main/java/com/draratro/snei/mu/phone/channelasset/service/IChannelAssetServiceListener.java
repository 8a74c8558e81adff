package com.draratro.snei.mu.phone.channelasset.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IChannelAssetServiceListener extends IInterface {
	void onComplete() throws RemoteException;
	void onProgress(int current, int max) throws RemoteException;
	void onPageDeselected(int index) throws RemoteException;
	void onCancel2() throws RemoteException;
}
