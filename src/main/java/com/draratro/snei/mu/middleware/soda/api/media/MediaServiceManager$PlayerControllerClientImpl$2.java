package com.draratro.snei.mu.middleware.soda.api.media;

/**
 * The service invokes this callback on binder threads. Each method holds the client's lock, so a
 * listener cannot be swapped in the middle of a delivery. The lock is passed as the first
 * argument, and null listeners are skipped.
 */
class MediaServiceManager$PlayerControllerClientImpl$2 extends IMediaServiceCallback$Stub
{
    final MediaServiceManager$PlayerControllerClientImpl client;
    
    MediaServiceManager$PlayerControllerClientImpl$2(final MediaServiceManager$PlayerControllerClientImpl client) {
        super();
        this.client = client;
    }
    
    @Override
    public void onCompletion(final TrackInfo trackInfo) {
        synchronized (this.client.lock) {
            if (this.client.completionListener != null) {
                this.client.completionListener.onCompletion(this.client.lock, trackInfo);
            }
        }
    }
    
    @Override
    public void onError(final int code) {
        synchronized (this.client.lock) {
            if (this.client.errorListener != null) {
                // The raw int code is mapped through ResultCode.fromValue.
                this.client.errorListener.onError(this.client.lock, PlayerController$ResultCode.fromValue(code));
            }
        }
    }
    
    @Override
    public void onNotification(final int code) {
        synchronized (this.client.lock) {
            if (this.client.notificationListener != null) {
                this.client.notificationListener.onReceiveNotification(this.client.lock, PlayerController$ResultCode.fromValue(code));
            }
        }
    }
    
    @Override
    public void onPrepared(final TrackInfo trackInfo) {
        synchronized (this.client.lock) {
            if (this.client.preparedListener != null) {
                this.client.preparedListener.onPrepared(this.client.lock, trackInfo);
            }
        }
    }
    
    @Override
    public void onSeekComplete() {
        synchronized (this.client.lock) {
            if (this.client.seekCompleteListener != null) {
                this.client.seekCompleteListener.onSeekComplete(this.client.lock);
            }
        }
    }
}
