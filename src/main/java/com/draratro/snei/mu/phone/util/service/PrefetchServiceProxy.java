/*
 * Client-side implementation used by asInterface when the binder is not local. Each method obtains
 * a request and a reply Parcel, writes the interface token and any arguments, and calls transact
 * with the method's code. It then reads the exception header and any result, and finally recycles
 * both parcels. The codes and write order must match Stub.onTransact exactly, or the service reads
 * arguments from the wrong positions.
 */
package com.draratro.snei.mu.phone.util.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PrefetchServiceProxy implements IPrefetchInternalNotificationService {

    /**
     * Binder of the service; asBinder returns it, not this proxy.
     */
    private IBinder remote;
    PrefetchServiceProxy(final IBinder binder) {
        this.remote = binder;
    }

    public IBinder asBinder() {
        return remote;
    }

    public int compute(int firstOperand, int secondOperand) throws RemoteException {
        int result;
        // Parcels come from a shared pool; the finally block returns them even when transact or
        // readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Must match the descriptor that enforceInterface checks on the service side.
            data.writeInterfaceToken("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");
            // firstOperand goes first, matching the left-to-right reads in onTransact.
            data.writeInt(firstOperand);
            data.writeInt(secondOperand);

            // Flags 0 make a blocking call that returns only after the service's onTransact has
            // written the reply.
            remote.transact(1, data, reply, 0);
            // Rethrows an exception written by the service side; otherwise it consumes the
            // no-exception header so the result can be read next.
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    public void initialize() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");

            // Code 3. There is no result, but the call still waits for the reply so that
            // service-side exceptions reach the caller.
            remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void setLevel(int num) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");
            data.writeInt(num);
            // Code 2, with the level as the only argument.
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public String getContainerId()  throws RemoteException {
        String result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");

            // Code 4, whose reply carries a string after the header.
            remote.transact(4, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    public int getCount()  throws RemoteException {
        int result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");

            // Code 5, which the service answers with its progress value.
            remote.transact(5, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    public int getState()  throws RemoteException {
        int result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");

            // Code 6, which the service answers with its state value.
            remote.transact(6, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
