package com.draratro.snei.mu.middleware.soda.api.media;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy, used when the service lives in another process. Every call writes the
 * descriptor token and sends a synchronous transaction (flags 0). It then rethrows any exception
 * the service reported and reads the result.
 */
class IMediaService$Stub$Proxy implements IMediaService
{
    private IBinder binder;
    
    IMediaService$Stub$Proxy(final IBinder binder) {
        super();
        this.binder = binder;
    }
    
    public IBinder asBinder() {
        return this.binder;
    }
    
    public TrackInfo getCurrentTrack() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        TrackInfo trackInfo = null;
        try {
            // This token must equal the descriptor that the stub checks with enforceInterface, or
            // the service rejects the call.
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            this.binder.transact(12, data, reply, 0);
            // readException must come before any result read, because the stub writes the
            // exception header first.
            reply.readException();
            // A non-zero marker means a TrackInfo follows. Zero means the service had no current
            // track, so null is returned.
            if (reply.readInt() != 0) {
                trackInfo = (TrackInfo) TrackInfo.CREATOR.createFromParcel(reply);
            }
            return trackInfo;
        }
        finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }
    
    public long getDuration() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            this.binder.transact(11, data, reply, 0);
            reply.readException();
            return reply.readLong();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    public long getPlaybackPosition() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            this.binder.transact(9, data, reply, 0);
            reply.readException();
            return reply.readLong();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    public boolean isSliderBarAvailable() throws RemoteException {
        boolean available = false;
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            this.binder.transact(13, data, reply, 0);
            reply.readException();
            // The stub sends 1 or 0; any non-zero value is read as true.
            if (reply.readInt() != 0) {
                available = true;
            }
            return available;
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    public void pause() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            this.binder.transact(8, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    public void prepare() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            this.binder.transact(6, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    /**
     * A null callback travels as a null binder, and the stub then passes null to registerCallback.
     */
    public void registerCallback(final IMediaServiceCallback mediaServiceCallback) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        IBinder asBinder;
        if (mediaServiceCallback != null) {
            asBinder = mediaServiceCallback.asBinder();
        }
        else {
            asBinder = null;
        }
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            data.writeStrongBinder(asBinder);
            this.binder.transact(1, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    public void reserveTrack(final TrackInfo trackInfo) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            // Presence marker: 1 followed by the flattened track, or 0 alone for null. The stub
            // reads this int before deciding whether to unflatten a track.
            if (trackInfo != null) {
                data.writeInt(1);
                trackInfo.writeToParcel(data, 0);
            }
            else {
                data.writeInt(0);
            }
            this.binder.transact(4, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    public void reset() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            this.binder.transact(5, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    public void setPlaybackPosition(final long position) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            // The position is sent as a 64-bit long without conversion.
            data.writeLong(position);
            this.binder.transact(10, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    public void setTrack(final TrackInfo trackInfo) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            // Same presence marker as reserveTrack.
            if (trackInfo != null) {
                data.writeInt(1);
                trackInfo.writeToParcel(data, 0);
            }
            else {
                data.writeInt(0);
            }
            this.binder.transact(3, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    public void start() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            this.binder.transact(7, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    public void unregisterCallback(final IMediaServiceCallback mediaServiceCallback) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        IBinder asBinder;
        if (mediaServiceCallback != null) {
            asBinder = mediaServiceCallback.asBinder();
        }
        else {
            asBinder = null;
        }
        try {
            data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            data.writeStrongBinder(asBinder);
            this.binder.transact(2, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
