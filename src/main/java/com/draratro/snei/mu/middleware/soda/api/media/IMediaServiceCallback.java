/*
 * Carries player events from the media service to a client in another process. The service wraps
 * the client's binder with asInterface and calls the Proxy, which writes each call into a Parcel
 * and sends it. In the client's process, the Stub's onTransact reads the Parcel back in the same
 * order and calls the client's own implementation. A TrackInfo argument travels as a presence flag
 * followed by its parcelled fields, so a null track arrives as null, and int arguments travel as a
 * single int.
 */
package com.draratro.snei.mu.middleware.soda.api.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback the client registers with the media service, which reports the player's
 * events through it. Proxy and stub tie each method to a fixed transaction code, from onPrepared
 * at 1 to onNotification at 5.
 */
public interface IMediaServiceCallback extends IInterface
{
    void onPrepared(TrackInfo track) throws RemoteException;
    void onCompletion(TrackInfo track) throws RemoteException;
    void onSeekComplete() throws RemoteException;
    void onError(int code) throws RemoteException;
    void onNotification(int code) throws RemoteException;

    public static abstract class Stub extends Binder implements IMediaServiceCallback
    {
        private static final String DESCRIPTOR = "com.draratro.snei.mu.middleware.soda.api.media.IMediaServiceCallback";

        /**
         * attachInterface registers this object under the descriptor, which lets asInterface
         * return it directly when caller and callback share a process.
         */
        public Stub() {
            super();
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when it is in this process, and
         * otherwise a proxy over the binder.
         */
        public static IMediaServiceCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local != null && local instanceof IMediaServiceCallback) {
                return (IMediaServiceCallback) local;
            }
            return new IMediaServiceCallback.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's standard query for the interface descriptor, without
                // running any callback.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPrepared(readTrack(data));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    this.onCompletion(readTrack(data));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    this.onSeekComplete();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    this.onError(data.readInt());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    this.onNotification(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Reads the int flag the proxy writes before a track: 0 means null, and anything else
         * means a TrackInfo follows, built by its CREATOR.
         */
        private static TrackInfo readTrack(final Parcel data) {
            if (data.readInt() != 0) {
                return (TrackInfo) TrackInfo.CREATOR.createFromParcel(data);
            }
            return null;
        }

        /**
         * Service-side wrapper for a callback that lives in another process.
         */
        static class Proxy implements IMediaServiceCallback
        {
            private final IBinder remote;

            Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * hasTrack marks the methods that take a track; only those write the presence flag, so
             * onPrepared(null) sends flag 0 while onSeekComplete sends nothing after the token.
             */
            private void call(final int code, final TrackInfo track, final Integer value, final boolean hasTrack) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (hasTrack) {
                        if (track != null) {
                            data.writeInt(1);
                            track.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    // A null value writes nothing; onError and onNotification pass their int here,
                    // so onError(7) sends the token followed by 7, which the stub reads with
                    // readInt.
                    if (value != null) {
                        data.writeInt(value);
                    }
                    // Flags 0 make this a blocking two-way call that returns after the callback
                    // has run; readException then rethrows any exception the other side reported.
                    this.remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both Parcels come from the pool and go back in finally, even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrepared(final TrackInfo track) throws RemoteException {
                call(1, track, null, true);
            }

            @Override
            public void onCompletion(final TrackInfo track) throws RemoteException {
                call(2, track, null, true);
            }

            @Override
            public void onSeekComplete() throws RemoteException {
                call(3, null, null, false);
            }

            @Override
            public void onError(final int code) throws RemoteException {
                call(4, null, code, false);
            }

            @Override
            public void onNotification(final int code) throws RemoteException {
                call(5, null, code, false);
            }
        }
    }
}
