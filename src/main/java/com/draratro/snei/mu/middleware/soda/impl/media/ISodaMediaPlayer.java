/*
 * Defines the player contract used by the media layer: lifecycle and playback calls, source
 * selection by URL or stream, network and proxy settings, and one listener interface per
 * asynchronous event, each of which receives the ISodaMediaPlayer that raised the event.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;

public interface ISodaMediaPlayer {

    /* Interface Methods */
    void changeDataSource(final String url);

    long getCurrentPosition();

    long getDuration();

    void getIPVersionCapability(final String host, final EnumSet adInfo) throws IOException;

    void initialize(final File destPath, final byte[] licenseData, final boolean keepUHD);

    /**
     * The delays for pause, start and stop are in milliseconds; the default wrapper acts at once
     * regardless of the delay.
     */
    void pause(final long delayMilliSeconds);

    void prepareAsync();

    void release();

    void reset();

    /**
     * The position is a long in milliseconds; the default wrapper narrows it to int before
     * seeking.
     */
    void seekTo(final long completeMilliSeconds);

    void setDataSource(final InputStream is);

    void setDataSource(final String src) throws IOException;

    void setIPVersion(final ISodaMediaPlayer.IPVersion ver) throws IOException;

    void setNwTransferRateLowLimit(final int nwTransferSpeedLowLimitBps, final int nwTransferSpeedLowLimitTimeSec);

    void setOnBufferingUpdateListener(final ISodaMediaPlayer.OnBufferingUpdateListener listener);

    void setOnCompletionListener(final ISodaMediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(final ISodaMediaPlayer.OnErrorListener listener);

    void setOnPreparedListener(final ISodaMediaPlayer.OnPreparedListener listener);

    void setOnSeekCompleteListener(final ISodaMediaPlayer.OnSeekCompleteListener listener);

    void setOnUriExpiredListener(final ISodaMediaPlayer.OnUriExpiredListener listener);

    void setProxy(final String host, final int port, final String user, final String pw);

    void setVolume(final float volume);

    void start(final long delayMilliSeconds);

    void stop(final long delayMilliSeconds);

    /**
     * These are player-neutral error codes; the default wrapper produces only MEDIA_ERROR_SERVER
     * and MEDIA_ERROR_UNKNOWN.
     */
    public enum ErrorCode {
            MEDIA_ERROR_UNKNOWN,
            MEDIA_ERROR_SERVER,
            MEIDA_ERROR_NETWORK,
            MEDIA_ERROR_SSL_VALIDATION,
            MEDIA_ERROR_LICENSE_NOT_ACQUIRED,
            MEDIA_ERROR_LICENSE_EXPIRED,
            MEDIA_ERROR_LICENSE_INVALID,
            MEDIA_ERROR_CONTENT_INVALID,
            MEDIA_ERROR_METERING_FULL,
        }

    public enum IPVersion { V4, V6 }

    public interface OnBufferingUpdateListener {
            void onBufferingUpdate(final ISodaMediaPlayer mp, final int percent);
        }

    public interface OnCompletionListener {
            void onCompletion(final ISodaMediaPlayer mp);
        }

    public interface OnErrorListener {
            /**
             * The default wrapper returns this boolean to the platform player, where false lets
             * Android go on to report completion.
             */
            boolean onError(final ISodaMediaPlayer player, final ISodaMediaPlayer.ErrorCode what, final int extra);
        }

    public interface OnPreparedListener {
            void onPrepared(final ISodaMediaPlayer mp);
        }

    public interface OnSeekCompleteListener {
            void onSeekComplete(final ISodaMediaPlayer mp);
        }

    public interface OnUriExpiredListener {
            /**
             * Carries the playback position at the moment of expiry; in the default wrapper,
             * setOnUriExpiredListener stores nothing, so this listener is never called there.
             */
            void onUriExpired(final ISodaMediaPlayer mp, final long currentPos);
        }
}
