package com.draratro.snei.mu.middleware.soda.api.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side base class. Implementations extend it and receive calls through onTransact. The
 * constructor attaches this object under the descriptor so that asInterface in the same process
 * can find it.
 */
public abstract class IMediaService$Stub extends Binder implements IMediaService
{
    private static final String DESCRIPTOR = "com.draratro.snei.mu.middleware.soda.api.media.IMediaService";
    
    public IMediaService$Stub() {
        super();
        this.attachInterface((IInterface)this, "com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
    }
    
    /**
     * Returns null for a null binder. If the binder lives in this process, it returns the local
     * object, and calls go direct without parceling. Otherwise it returns a proxy that transacts
     * across processes.
     */
    public static IMediaService asInterface(final IBinder binder) {
        Object o;
        if (binder == null) {
            o = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            if (queryLocalInterface != null && queryLocalInterface instanceof IMediaService) {
                o = queryLocalInterface;
            }
            else {
                o = new IMediaService$Stub$Proxy(binder);
            }
        }
        return (IMediaService)o;
    }
    
    public IBinder asBinder() {
        return (IBinder)this;
    }
    
    /**
     * Dispatches by code, and codes 1 to 13 must match the proxy. Every handled code returns true,
     * and unknown codes fall to Binder's default handling. The outer loop never repeats, because
     * every path returns.
     */
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        while (true) {
            TrackInfo currentTrack = null;
            // Leaving this block normally writes the "no track" marker; breaking out of it handles code 13
            noTrack: {
                switch (code) {
                    default: {
                        return super.onTransact(code, data, reply, flags);
                    }
                    // This is IBinder.INTERFACE_TRANSACTION. It answers with the descriptor and
                    // does no token check.
                    case 1598968902: {
                        reply.writeString("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                        return true;
                    }
                    case 1: {
                        // enforceInterface rejects a parcel whose token is not this descriptor
                        // before anything else is read.
                        data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                        this.registerCallback(IMediaServiceCallback$Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                    case 2: {
                        data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                        this.unregisterCallback(IMediaServiceCallback$Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    }
                    case 3: {
                        data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
                        // Reads the presence marker written by the proxy; zero leaves the track
                        // null.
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
                        // The value is computed before the no-exception header is written. This
                        // matches the proxy's readException-then-readLong order.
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
                        currentTrack = this.getCurrentTrack();
                        reply.writeNoException();
                        if (currentTrack != null) {
                            reply.writeInt(1);
                            // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE. The marker 1 comes first,
                            // as the proxy expects.
                            currentTrack.writeToParcel(reply, 1);
                            return true;
                        }
                        // With no track, control leaves the switch and falls to the 0 marker
                        // below.
                        break;
                    }
                    case 13:
                        break noTrack;
                }
                // Only code 12 with a null track reaches this point, so the reply is the
                // no-exception header followed by 0.
                reply.writeInt(0);
                return true;
            }
            // Only code 13 reaches this point, through the labelled break.
            data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.media.IMediaService");
            final boolean sliderBarAvailable = this.isSliderBarAvailable();
            reply.writeNoException();
            reply.writeInt((int)(sliderBarAvailable ? 1 : 0));
            return true;
        }
    }
}
