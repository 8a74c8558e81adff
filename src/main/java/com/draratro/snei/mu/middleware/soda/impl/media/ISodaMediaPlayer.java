package com.draratro.snei.mu.middleware.soda.impl.media;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;

/**
 * Player abstraction; the default implementation throws UnsupportedOperationException from
 * changeDataSource and setDataSource(InputStream).
 */
public interface ISodaMediaPlayer {

    /* Interface Methods */
    void changeDataSource(final String url);

    long getCurrentPosition();

    long getDuration();

    void getIPVersionCapability(final String host, final EnumSet adInfo) throws IOException;

    void initialize(final File destPath, final byte[] licenseData, final boolean keepUHD);

    /**
     * Delays are in milliseconds.
     */
    void pause(final long delayMilliSeconds);

    void prepareAsync();

    void release();

    void reset();

    /**
     * Absolute target position in milliseconds.
     */
    void seekTo(final long completeMilliSeconds);

    void setDataSource(final InputStream is);

    void setDataSource(final String src) throws IOException;

    void setIPVersion(final ISodaMediaPlayer$IPVersion ver) throws IOException;

    void setNwTransferRateLowLimit(final int nwTransferSpeedLowLimitBps, final int nwTransferSpeedLowLimitTimeSec);

    /**
     * In the default implementation, passing null removes the listener, and events are then
     * dropped.
     */
    void setOnBufferingUpdateListener(final ISodaMediaPlayer$OnBufferingUpdateListener listener);

    void setOnCompletionListener(final ISodaMediaPlayer$OnCompletionListener listener);

    void setOnErrorListener(final ISodaMediaPlayer$OnErrorListener listener);

    void setOnPreparedListener(final ISodaMediaPlayer$OnPreparedListener listener);

    void setOnSeekCompleteListener(final ISodaMediaPlayer$OnSeekCompleteListener listener);

    void setOnUriExpiredListener(final ISodaMediaPlayer$OnUriExpiredListener listener);

    void setProxy(final String host, final int port, final String user, final String pw);

    void setVolume(final float volume);

    void start(final long delayMilliSeconds);

    void stop(final long delayMilliSeconds);


}
