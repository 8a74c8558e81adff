package com.draratro.snei.mu.middleware.soda.api.media;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Proxy and stub tie each method to a fixed transaction code, from registerCallback at 1 to
 * isSliderBarAvailable at 13. Both sides must change together.
 */
public interface IMediaService extends IInterface
{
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
    void registerCallback(IMediaServiceCallback callback) throws RemoteException;
    void unregisterCallback(IMediaServiceCallback callback) throws RemoteException;
}
