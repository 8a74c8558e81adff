/*
 * Client-side Binder proxy that marshals each IChannelAssetService call into a Parcel and sends it
 * synchronously to the remote object. Each method writes the interface token, then its arguments,
 * and transacts with its own code: 1 update, 2 cancel, 3 addListener, 4 removeListener.
 * readException then rethrows any remote exception, and both parcels are recycled in finally. The
 * codes and argument order must match how the receiving side reads them.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ChannelAssetServiceProxy implements IChannelAssetService
{
    /**
     * The Binder every transaction goes to, also returned by asBinder.
     */
    private IBinder remote;


    ChannelAssetServiceProxy(IBinder remote)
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
    update(String channelId, int assetType) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try
        {
            // The token lets the receiving side check that the call targets this interface
            // descriptor before reading arguments.
            data.writeInterfaceToken("com.draratro.snei.mu.phone.channelasset.service.IChannelAssetService");
            data.writeString(channelId);
            // Order matters: the string is read back first, then the int.
            data.writeInt(assetType);

            // Flags 0 makes the call synchronous, blocking until the reply parcel is filled.
            this.remote.transact(1, data, reply, 0);

            // Rethrows an exception the remote side wrote into the reply as a local exception.
            reply.readException();
        }
        finally
        {
            // Both parcels came from the pool through obtain, so they are returned even when
            // transact throws.
            reply.recycle();
            data.recycle();
        }

        return;
    }


    @Override
    public void
    cancel() throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try
        {
            data.writeInterfaceToken("com.draratro.snei.mu.phone.channelasset.service.IChannelAssetService");

            this.remote.transact(2, data, reply, 0);

            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }

        return;
    }


    @Override
    public void
    addListener(IChannelAssetServiceListener listener) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try
        {
            data.writeInterfaceToken("com.draratro.snei.mu.phone.channelasset.service.IChannelAssetService");
            // A null listener is sent as a null binder instead of failing on asBinder.
            data.writeStrongBinder(null == listener ? null : listener.asBinder());

            this.remote.transact(3, data, reply, 0);

            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }

        return;
    }


    @Override
    public void
    removeListener(IChannelAssetServiceListener listener) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try
        {
            data.writeInterfaceToken("com.draratro.snei.mu.phone.channelasset.service.IChannelAssetService");
            // The listener is identified by its binder object, as in addListener.
            data.writeStrongBinder(null == listener ? null : listener.asBinder());

            this.remote.transact(4, data, reply, 0);

            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }

        return;
    }
}
