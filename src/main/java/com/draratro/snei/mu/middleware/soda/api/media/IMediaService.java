/*
 * Defines a cross-process playback control contract for a media service, plus the Binder glue for
 * both ends. A caller invokes IMediaService methods on a Proxy, which writes the interface token
 * and the arguments into a Parcel and sends them under a fixed transaction code. On the service
 * side, Stub.onTransact checks the token, decodes the arguments, calls the matching abstract
 * method and writes the result back. asInterface chooses between the two ends and hands back the
 * local object when the binder lives in the same process. Both ends must agree on every code
 * number and on the order of values in each Parcel, so a change on one side must be mirrored on
 * the other.
 */
package com.draratro.snei.mu.middleware.soda.api.media;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Every method declares RemoteException because, through a Proxy, each call is a synchronous
 * Binder transaction that fails if it cannot be delivered to the service process.
 */
public interface IMediaService extends IInterface
{
    /**
     * setTrack and reserveTrack accept null. The Proxy then sends a presence int of 0, and the
     * Stub passes null on to the implementation.
     */
    void setTrack(TrackInfo track) throws RemoteException;
    void reserveTrack(TrackInfo track) throws RemoteException;
    void reset() throws RemoteException;
    void prepare() throws RemoteException;
    void start() throws RemoteException;
    void pause() throws RemoteException;
    long getPlaybackPosition() throws RemoteException;
    void setPlaybackPosition(long position) throws RemoteException;
    long getDuration() throws RemoteException;
    TrackInfo getCurrentTrack() throws RemoteException;
    boolean isSliderBarAvailable() throws RemoteException;
    /**
     * The callback crosses as a binder, so the service gets an object through which it can call
     * back into the registering process.
     */
    void registerCallback(IMediaServiceCallback callback) throws RemoteException;
    void unregisterCallback(IMediaServiceCallback callback) throws RemoteException;

    /**
     * An implementation extends Stub and fills in the interface methods. Transactions that reach
     * this Binder are decoded by onTransact and dispatched to those methods.
     */
    public static abstract class Stub extends Binder implements IMediaService
    {
        /**
         * This is the interface token that identifies the contract. The same literal also appears
         * in the constructor, in asInterface, in every onTransact case and in every Proxy method,
         * and all copies must match for enforceInterface to accept a call.
         */
        private static final String DESCRIPTOR = "com.draratro.snei.mu.middleware.soda.api.media.IMediaService";

        public Stub() {
            super();
            // Attaching this object under the descriptor lets queryLocalInterface on this binder
            // return it. That is how asInterface recognises a same-process caller and skips
            // marshalling.
            this.attachInterface((IInterface)this, "com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
        }

        /**
         * Returns null for a null binder. Returns the binder's own IMediaService when one was
         * attached locally under the descriptor. Otherwise returns a new Proxy that marshals every
         * call, and a fresh Proxy is built on each call for a remote binder.
         */
        public static IMediaService asInterface(final IBinder binder) {
            Object o;
            if (binder == null) {
                o = null;
            }
            else {
                final IInterface queryLocalInterface = binder.queryLocalInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                // The instanceof test covers a local interface registered under this descriptor
                // that does not implement IMediaService. Such a binder is wrapped in a Proxy
                // instead of being cast.
                if (queryLocalInterface != null && queryLocalInterface instanceof IMediaService) {
                    o = queryLocalInterface;
                }
                else {
                    o = new IMediaService.Stub.Proxy(binder);
                }
            }
            return (IMediaService)o;
        }

        public IBinder asBinder() {
            // A Stub is its own Binder, so the object handed out to clients is the implementation
            // itself.
            return (IBinder)this;
        }

        /**
         * Dispatches one incoming call. Codes 1 to 13 map, in order, to registerCallback,
         * unregisterCallback, setTrack, reserveTrack, reset, prepare, start, pause,
         * getPlaybackPosition, setPlaybackPosition, getDuration, getCurrentTrack and
         * isSliderBarAvailable, matching the codes the Proxy sends. Unknown codes fall through to
         * Binder's default handling.
         */
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // Every path through the body returns, so the loop never runs a second pass.
            while (true) {
                // This variable is shared by the setTrack, reserveTrack and getCurrentTrack cases.
                // It starts null so that a presence int of 0 hands null to the implementation.
                TrackInfo currentTrack = null;
                // Leaving this block normally writes the "no track" marker; breaking out of it handles code 13
                noTrack: {
                    switch (code) {
                        default: {
                            return super.onTransact(code, data, reply, flags);
                        }
                        // It answers with the descriptor and does no token check.
                        case IBinder.INTERFACE_TRANSACTION: {
                            reply.writeString("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            return true;
                        }
                        case 1: {
                            // enforceInterface rejects a Parcel whose leading token differs from
                            // the descriptor. That is why every case below checks it before
                            // reading any argument.
                            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            // The incoming binder is wrapped as an IMediaServiceCallback so the
                            // implementation can later call back into the registering process.
                            this.registerCallback(IMediaServiceCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case 2: {
                            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            this.unregisterCallback(IMediaServiceCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case 3: {
                            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            // A nonzero int means a TrackInfo body follows. CREATOR rebuilds it by
                            // reading exactly what the Proxy's writeToParcel wrote.
                            if (data.readInt() != 0) {
                                currentTrack = (TrackInfo) TrackInfo.CREATOR.createFromParcel(data);
                            }
                            this.setTrack(currentTrack);
                            reply.writeNoException();
                            return true;
                        }
                        case 4: {
                            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            if (data.readInt() != 0) {
                                currentTrack = (TrackInfo) TrackInfo.CREATOR.createFromParcel(data);
                            }
                            this.reserveTrack(currentTrack);
                            reply.writeNoException();
                            return true;
                        }
                        case 5: {
                            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            this.reset();
                            reply.writeNoException();
                            return true;
                        }
                        case 6: {
                            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            this.prepare();
                            reply.writeNoException();
                            return true;
                        }
                        case 7: {
                            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            this.start();
                            reply.writeNoException();
                            return true;
                        }
                        case 8: {
                            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            this.pause();
                            reply.writeNoException();
                            return true;
                        }
                        case 9: {
                            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            // The reply carries the no-exception header first and then the long,
                            // which is the order Proxy.getPlaybackPosition reads them in.
                            final long playbackPosition = this.getPlaybackPosition();
                            reply.writeNoException();
                            reply.writeLong(playbackPosition);
                            return true;
                        }
                        case 10: {
                            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            this.setPlaybackPosition(data.readLong());
                            reply.writeNoException();
                            return true;
                        }
                        case 11: {
                            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            final long duration = this.getDuration();
                            reply.writeNoException();
                            reply.writeLong(duration);
                            return true;
                        }
                        case 12: {
                            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                            // The reply is the no-exception header followed by either 1 and the
                            // TrackInfo body, or a lone 0 when there is no current track.
                            currentTrack = this.getCurrentTrack();
                            reply.writeNoException();
                            if (currentTrack != null) {
                                reply.writeInt(1);
                                currentTrack.writeToParcel(reply, 1);
                                return true;
                            }
                            // A null track leaves the switch and reaches the shared write of 0
                            // below.
                            break;
                        }
                        // Code 13 jumps past the 0 write and carries on after the labelled block
                        // to answer isSliderBarAvailable.
                        case 13:
                            break noTrack;
                    }
                    // The only way to get here is case 12 with a null track, so the Proxy reads
                    // this 0 as "no current track".
                    reply.writeInt(0);
                    return true;
                }
                data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                final boolean sliderBarAvailable = this.isSliderBarAvailable();
                reply.writeNoException();
                // The boolean is sent as 1 or 0, and the Proxy treats any nonzero value as true.
                reply.writeInt(sliderBarAvailable ? 1 : 0);
                return true;
            }
        }

        static class Proxy implements IMediaService
        {
            /**
             * The remote service's binder, which asBinder hands back unchanged.
             */
            private IBinder binder;

            Proxy(final IBinder binder) {
                super();
                this.binder = binder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            public TrackInfo getCurrentTrack() throws RemoteException {
                // Each Proxy method obtains a pair of pooled Parcels and recycles both in finally.
                // This returns them to the pool even when transact or readException throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                TrackInfo trackInfo = null;
                try {
                    data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                    // Flags of 0 make this a two-way call, so transact blocks until the service
                    // has filled in the reply.
                    this.binder.transact(12, data, reply, 0);
                    // readException rethrows any exception the service wrote in place of the
                    // no-exception header. The value reads below therefore run only after a
                    // successful call.
                    reply.readException();
                    // A 0 here means the service had no current track, so null is returned.
                    // Otherwise the TrackInfo body follows.
                    if (reply.readInt() != 0) {
                        trackInfo = (TrackInfo) TrackInfo.CREATOR.createFromParcel(reply);
                    }
                    return trackInfo;
                }
                finally {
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
                    // Any nonzero int counts as true, matching the 1 or 0 the Stub writes.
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

            public void registerCallback(final IMediaServiceCallback mediaServiceCallback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                IBinder asBinder;
                // A null callback is sent as a null binder instead of failing on this side.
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
                    // Writes the presence int, followed by the track's body only when the track is
                    // non-null. This is the layout onTransact case 4 reads.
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
                    // The position is sent as a raw long, and this side does no range check on it.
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
                    if (trackInfo != null) {
                        data.writeInt(1);
                        trackInfo.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    // The body is laid out exactly as in reserveTrack. Only the transaction code,
                    // 3 here against 4, tells the service which operation to run.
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
                    // Sends the callback's binder exactly as registerCallback does, but under code
                    // 2.
                    this.binder.transact(2, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
