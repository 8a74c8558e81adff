package com.draratro.snei.mu.middleware.soda.impl.media;

import android.media.MediaPlayer;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx$modules;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;

/**
 * Adapts the platform MediaPlayer to ISodaMediaPlayer. initialize() must run before any other
 * call: it creates the player and sets mInstance, the lock used by every listener setter and
 * callback.
 */
public class DefaultMediaPlayerWrapper implements ISodaMediaPlayer {

    private static final String TAGM = LogEx$modules.MEDIA.name();
    private static final String TAGC = DefaultMediaPlayerWrapper.class.getSimpleName();

    private MediaPlayer mPlayer;

    /**
     * Equals this after initialize(); null before, so synchronizing on it earlier throws
     * NullPointerException.
     */
    DefaultMediaPlayerWrapper                     mInstance                   = null;
    ISodaMediaPlayer$OnBufferingUpdateListener    mOnBufferingUpdateListener  = null;
    ISodaMediaPlayer$OnCompletionListener         mOnCompletionListener       = null;
    ISodaMediaPlayer$OnErrorListener              mOnErrorListener            = null;
    ISodaMediaPlayer$OnPreparedListener           mOnPreparedListener         = null;
    ISodaMediaPlayer$OnSeekCompleteListener       mOnSeekCompleteListener     = null;

    /**
     * Only the server-died code gets its own value; every other platform code becomes
     * MEDIA_ERROR_UNKNOWN.
     */
    static ISodaMediaPlayer$ErrorCode translateErrorCode(final int errorCode) {
        final ISodaMediaPlayer$ErrorCode sodaCode;
        switch (errorCode) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                sodaCode = ISodaMediaPlayer$ErrorCode.MEDIA_ERROR_SERVER;
                break;
            default:
                sodaCode = ISodaMediaPlayer$ErrorCode.MEDIA_ERROR_UNKNOWN;
                break;
        }

        return sodaCode;
    }

    /**
     * Not available here; reset() followed by setDataSource(String) switches sources on this
     * player.
     */
    @Override
    public void changeDataSource(String url) {
        throw new UnsupportedOperationException("Default MediaPlayer doesn't support changeDataSource().");
    }

    @Override
    public long getCurrentPosition() {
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
     * Platform callbacks go to forwarders that read the current listener on every event, so
     * listeners can be set or replaced afterwards.
     */
    @Override
    public void initialize(File source, byte[] licenseData, boolean keepUhd) {
        this.mInstance = this;

        mPlayer = new MediaPlayer();
        mPlayer.setOnBufferingUpdateListener(new DefaultMediaPlayerWrapper$1(this));
        mPlayer.setOnCompletionListener(new DefaultMediaPlayerWrapper$2(this));
        mPlayer.setOnErrorListener(new DefaultMediaPlayerWrapper$3(this));
        mPlayer.setOnPreparedListener(new DefaultMediaPlayerWrapper$4(this));
        mPlayer.setOnSeekCompleteListener(new DefaultMediaPlayerWrapper$5(this));
    }

    @Override
    public void pause(long delay) {
        mPlayer.pause();
    }

    @Override
    public void prepareAsync() {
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

    /**
     * Milliseconds are narrowed to int; only values up to Integer.MAX_VALUE (about 24.8 days) pass
     * unchanged.
     */
    @Override
    public void seekTo(long completeMilliSeconds) {
        mPlayer.seekTo((int)completeMilliSeconds);
    }

    @Override
    public void setDataSource(InputStream is) {
        throw new UnsupportedOperationException("Default MediaPlayer doesn't support InputStream as a data source.");
    }

    /**
     * A player not in the idle state is reset and the call retried once; a second failure
     * propagates to the caller.
     */
    @Override
    public void setDataSource(String url) throws IOException {
        try {
            mPlayer.setDataSource(url);
        } catch (IllegalStateException e) { // MediaPlayer is not in idle state.
            mPlayer.reset();
            mPlayer.setDataSource(url);
        }
    }

    @Override
    public void setIPVersion(ISodaMediaPlayer$IPVersion version) {
        LogEx.e(TAGM, TAGC, "setIPVersion() is not supported.");
    }

    @Override
    public void setNwTransferRateLowLimit(int nwTransferSpeedLowLimitBps, int nwTransferSpeedLowLimitTimeSec) {
        LogEx.e(TAGM, TAGC, "setNwTransferRateLowLimit");
    }

    /**
     * Setters take the same lock as the forwarders, so a replacement waits for any callback in
     * progress to return.
     */
    @Override
    public void setOnBufferingUpdateListener(ISodaMediaPlayer$OnBufferingUpdateListener listener) {
        synchronized (mInstance) {
            this.mOnBufferingUpdateListener = listener;
        }
    }

    @Override
    public void setOnCompletionListener(ISodaMediaPlayer$OnCompletionListener listener) {
        synchronized (mInstance) {
            this.mOnCompletionListener = listener;
        }
    }

    @Override
    public void setOnErrorListener(ISodaMediaPlayer$OnErrorListener listener) {
        synchronized (mInstance) {
            this.mOnErrorListener = listener;
        }
    }


    @Override
    public void setOnPreparedListener(ISodaMediaPlayer$OnPreparedListener listener) {
        synchronized (mInstance) {
            this.mOnPreparedListener = listener;
        }
    }

    @Override
    public void setOnSeekCompleteListener(ISodaMediaPlayer$OnSeekCompleteListener listener) {
        synchronized (mInstance) {
            this.mOnSeekCompleteListener = listener;
        }
    }

    @Override
    public void setOnUriExpiredListener(ISodaMediaPlayer$OnUriExpiredListener listener) {
        /* Currently, DefaultMediaPlayer has no implementation for this. */
    }

    @Override
    public void setProxy(String host, int port, String user, String pw) {
        LogEx.e(TAGM, TAGC, "proxy is not supported.");
    }

    /**
     * The same level is applied to both the left and right channels.
     */
    @Override
    public void setVolume(float volume) {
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

}
