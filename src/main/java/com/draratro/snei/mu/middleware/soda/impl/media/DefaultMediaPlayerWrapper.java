/*
 * Adapts Android's MediaPlayer to the ISodaMediaPlayer interface. initialize() must run first: it
 * creates the platform player, registers five forwarder objects, and sets mInstance, the object
 * that every listener setter and every forwarder locks on. A platform callback reaches a
 * forwarder, which, holding that lock, looks up the matching ISodaMediaPlayer listener and calls
 * it with this wrapper as the player, so listeners can be replaced without racing a dispatch.
 * Playback calls pass straight through to the platform player; features it lacks either log an
 * error or throw UnsupportedOperationException.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import android.media.MediaPlayer;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;

public class DefaultMediaPlayerWrapper implements ISodaMediaPlayer {

    private static final String TAGM = LogEx.modules.MEDIA.name();
    private static final String TAGC = DefaultMediaPlayerWrapper.class.getSimpleName();

    /**
     * Created in initialize(); every pass-through method reads it, so calling any of them before
     * initialize() throws NullPointerException.
     */
    private MediaPlayer mPlayer;

    /**
     * Set to this object by initialize(); it serves both as the shared lock and as the player
     * handed to listeners.
     */
    DefaultMediaPlayerWrapper                     mInstance                   = null;
    /**
     * The listener fields are written under the mInstance lock and read by the forwarders under
     * the same lock; a null field means that event is dropped.
     */
    ISodaMediaPlayer.OnBufferingUpdateListener    mOnBufferingUpdateListener  = null;
    ISodaMediaPlayer.OnCompletionListener         mOnCompletionListener       = null;
    ISodaMediaPlayer.OnErrorListener              mOnErrorListener            = null;
    ISodaMediaPlayer.OnPreparedListener           mOnPreparedListener         = null;
    ISodaMediaPlayer.OnSeekCompleteListener       mOnSeekCompleteListener     = null;

    /**
     * Only MEDIA_ERROR_SERVER_DIED gets its own code; every other platform value, for example
     * MEDIA_ERROR_UNKNOWN or a vendor-specific code, becomes MEDIA_ERROR_UNKNOWN.
     */
    static ISodaMediaPlayer.ErrorCode translateErrorCode(final int errorCode) {
        final ISodaMediaPlayer.ErrorCode sodaCode;
        switch (errorCode) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                sodaCode = ISodaMediaPlayer.ErrorCode.MEDIA_ERROR_SERVER;
                break;
            default:
                sodaCode = ISodaMediaPlayer.ErrorCode.MEDIA_ERROR_UNKNOWN;
                break;
        }

        return sodaCode;
    }

    @Override
    public void changeDataSource(String url) {
        throw new UnsupportedOperationException("Default MediaPlayer doesn't support changeDataSource().");
    }

    @Override
    public long getCurrentPosition() {
        // The platform returns milliseconds as an int, which is widened here to long.
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void getIPVersionCapability(String url, EnumSet set) {
        LogEx.e(TAGM, TAGC, "getIPVersionCapability() is not supported.");
    }

    /**
     * Only the platform player and its forwarders are set up here; the source, license data and
     * UHD flag do not affect this implementation.
     */
    @Override
    public void initialize(File source, byte[] licenseData, boolean keepUhd) {
        // This must come before any listener setter, since the setters synchronize on mInstance
        // and locking on null throws NullPointerException.
        this.mInstance = this;

        mPlayer = new MediaPlayer();
        mPlayer.setOnBufferingUpdateListener(new DefaultMediaPlayerWrapper.BufferingUpdateForwarder(this));
        mPlayer.setOnCompletionListener(new DefaultMediaPlayerWrapper.CompletionForwarder(this));
        mPlayer.setOnErrorListener(new DefaultMediaPlayerWrapper.ErrorForwarder(this));
        mPlayer.setOnPreparedListener(new DefaultMediaPlayerWrapper.PreparedForwarder(this));
        mPlayer.setOnSeekCompleteListener(new DefaultMediaPlayerWrapper.SeekCompleteForwarder(this));
    }

    @Override
    public void pause(long delay) {
        // Pauses at once; as in start() and stop(), the delay is not passed to the platform
        // player.
        mPlayer.pause();
    }

    @Override
    public void prepareAsync() {
        // Preparation completes later through the platform callback, which reaches the registered
        // OnPreparedListener by way of PreparedForwarder.
        mPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public void seekTo(long completeMilliSeconds) {
        // Narrowing to int wraps any value past Integer.MAX_VALUE milliseconds (about 24.8 days)
        // to a different, possibly negative, position.
        mPlayer.seekTo((int)completeMilliSeconds);
    }

    @Override
    public void setDataSource(InputStream is) {
        throw new UnsupportedOperationException("Default MediaPlayer doesn't support InputStream as a data source.");
    }

    @Override
    public void setDataSource(String url) throws IOException {
        try {
            // If the player is not idle, for example because a source was already set, reset()
            // returns it to idle and the call is retried once; a failure on the retry, or any
            // IOException, reaches the caller.
            mPlayer.setDataSource(url);
        } catch (IllegalStateException e) { // MediaPlayer is not in idle state.
            mPlayer.reset();
            mPlayer.setDataSource(url);
        }
    }

    @Override
    public void setIPVersion(ISodaMediaPlayer.IPVersion version) {
        LogEx.e(TAGM, TAGC, "setIPVersion() is not supported.");
    }

    @Override
    public void setNwTransferRateLowLimit(int nwTransferSpeedLowLimitBps, int nwTransferSpeedLowLimitTimeSec) {
        LogEx.e(TAGM, TAGC, "setNwTransferRateLowLimit");
    }

    @Override
    public void setOnBufferingUpdateListener(ISodaMediaPlayer.OnBufferingUpdateListener listener) {
        // Because this takes the same lock the forwarders use, a callback already in progress
        // finishes with the old listener before the new one is stored.
        synchronized (mInstance) {
            this.mOnBufferingUpdateListener = listener;
        }
    }

    @Override
    public void setOnCompletionListener(ISodaMediaPlayer.OnCompletionListener listener) {
        synchronized (mInstance) {
            this.mOnCompletionListener = listener;
        }
    }

    @Override
    public void setOnErrorListener(ISodaMediaPlayer.OnErrorListener listener) {
        synchronized (mInstance) {
            this.mOnErrorListener = listener;
        }
    }


    @Override
    public void setOnPreparedListener(ISodaMediaPlayer.OnPreparedListener listener) {
        synchronized (mInstance) {
            this.mOnPreparedListener = listener;
        }
    }

    @Override
    public void setOnSeekCompleteListener(ISodaMediaPlayer.OnSeekCompleteListener listener) {
        synchronized (mInstance) {
            this.mOnSeekCompleteListener = listener;
        }
    }

    @Override
    public void setOnUriExpiredListener(ISodaMediaPlayer.OnUriExpiredListener listener) {
        /* Currently, DefaultMediaPlayer has no implementation for this. */
    }

    @Override
    public void setProxy(String host, int port, String user, String pw) {
        LogEx.e(TAGM, TAGC, "proxy is not supported.");
    }

    @Override
    public void setVolume(float volume) {
        // The single value is applied to both the left and the right channel.
        mPlayer.setVolume(volume, volume);
    }

    @Override
    public void start(long delay) {
        mPlayer.start();
    }

    @Override
    public void stop(long delay) {
        mPlayer.stop();
    }

    /**
     * The forwarders are static and reach the wrapper through an explicit field; each one turns a
     * single kind of platform callback into a call on the wrapper's listener while holding the
     * wrapper's lock.
     */
    static class BufferingUpdateForwarder implements MediaPlayer.OnBufferingUpdateListener {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        synchronized (wrapper.mInstance) {
                            if (wrapper.mOnBufferingUpdateListener != null) {
                                // The listener receives the wrapper rather than the platform
                                // MediaPlayer, together with the buffered percentage.
                                wrapper.mOnBufferingUpdateListener.onBufferingUpdate(wrapper.mInstance, percent);
                            }
                        }
                    }

    	final DefaultMediaPlayerWrapper wrapper;

    	BufferingUpdateForwarder(DefaultMediaPlayerWrapper wrapper) {
    		super();
    		this.wrapper = wrapper;
    	}


    }

    static class CompletionForwarder implements MediaPlayer.OnCompletionListener {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        synchronized (wrapper.mInstance) {
                            if (wrapper.mOnCompletionListener != null) {
                                // The listener runs with the lock held; it may still call the
                                // wrapper's setters on the same thread, because Java monitors are
                                // reentrant.
                                wrapper.mOnCompletionListener.onCompletion(wrapper.mInstance);
                            }
                        }
    		}

    	final DefaultMediaPlayerWrapper wrapper;

    	CompletionForwarder(DefaultMediaPlayerWrapper wrapper) {
    		super();
    		this.wrapper = wrapper;
    	}


    }

    static class ErrorForwarder implements MediaPlayer.OnErrorListener {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // The listener's answer is returned to the platform; with no listener the
                        // answer is false, which Android's MediaPlayer treats as unhandled and
                        // follows with a call to its completion listener.
                        synchronized (wrapper.mInstance) {
                            boolean result = false;
                            if (wrapper.mOnErrorListener != null) {
                                // The what value is translated to an ErrorCode, while extra is
                                // passed on unchanged.
                                result = wrapper.mOnErrorListener.onError(wrapper.mInstance, DefaultMediaPlayerWrapper.translateErrorCode(what), extra);
                            }
                            return result;
                        }
                    }

    	final DefaultMediaPlayerWrapper wrapper;

    	ErrorForwarder(DefaultMediaPlayerWrapper wrapper) {
    		super();
    		this.wrapper = wrapper;
    	}


    }

    static class PreparedForwarder implements MediaPlayer.OnPreparedListener {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        synchronized (wrapper.mInstance) {
                            if (wrapper.mOnPreparedListener != null) {
                                // Prepared and seek-complete events both pass the wrapper as the
                                // player, so listeners can issue further calls on it directly.
                                wrapper.mOnPreparedListener.onPrepared(wrapper.mInstance);
                            }
                        }
    		}

    	final DefaultMediaPlayerWrapper wrapper;

    	PreparedForwarder(DefaultMediaPlayerWrapper wrapper) {
    		super();
    		this.wrapper = wrapper;
    	}


    }

    static class SeekCompleteForwarder implements MediaPlayer.OnSeekCompleteListener {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        synchronized (wrapper.mInstance) {
                            if (wrapper.mOnSeekCompleteListener != null) {
                                wrapper.mOnSeekCompleteListener.onSeekComplete(wrapper.mInstance);
                            }
                        }
                    }

    	final DefaultMediaPlayerWrapper wrapper;

    	SeekCompleteForwarder(DefaultMediaPlayerWrapper wrapper) {
    		super();
    		this.wrapper = wrapper;
    	}


    }
}
