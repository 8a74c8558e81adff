package com.draratro.snei.mu.phone.util.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Internal Interface for prefetch service that handles brodcast notification
 */
public interface IPrefetchInternalNotificationService extends IInterface {

    /**
     * Each method maps to one binder transaction code, and the Stub and proxy must use the same
     * code for it.
     */
    public int compute(int num1, int num2) throws RemoteException;
    public void initialize() throws RemoteException;
    public void setLevel(int num) throws RemoteException;
    public String getContainerId() throws RemoteException;
    public int getCount() throws RemoteException;
    public int getState() throws RemoteException;

}
