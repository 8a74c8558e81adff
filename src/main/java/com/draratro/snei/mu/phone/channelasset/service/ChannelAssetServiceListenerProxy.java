/*
 * Turns each listener callback into one Binder transaction. Each method picks a code from 1 to 4
 * and its int arguments. transact writes the interface token and then the ints in order, sends the
 * call and waits for the reply, because flags 0 is not one-way. It then rethrows any exception the
 * remote side wrote into the reply.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the listener's Binder interface. The transaction codes, interface token and write
 * order must match IChannelAssetServiceListener.Stub exactly.
 */
class ChannelAssetServiceListenerProxy implements IChannelAssetServiceListener
{
    private IBinder remote;


    ChannelAssetServiceListenerProxy(IBinder remote)
    {
        this.remote = remote;
        return;
    }


    @Override
    public IBinder
    asBinder()
    {
        return this.remote;
    }


    @Override
    public void
    onComplete() throws RemoteException
    {
        transact(1, null);
    }


    @Override
    public void
    onPageDeselected(int index) throws RemoteException
    {
        // The index is the only int sent.
        transact(2, new int[] { index });
    }


    @Override
    public void
    onCancel() throws RemoteException
    {
        transact(3, null);
    }


    @Override
    public void
    onProgress(int current, int max) throws RemoteException
    {
        // current is written before max, the order the receiving side reads them in.
        transact(4, new int[] { current, max });
    }


    private void
    transact(int code, int[] args) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try
        {
            data.writeInterfaceToken("com.draratro.snei.mu.phone.channelasset.service.IChannelAssetServiceListener");
            if (args != null)
            {
                for (int arg : args)
                {
                    data.writeInt(arg);
                }
            }

            this.remote.transact(code, data, reply, 0);

            // Throws here if the receiving side reported an exception.
            reply.readException();
        }
        finally
        {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }

        return;
    }
}
