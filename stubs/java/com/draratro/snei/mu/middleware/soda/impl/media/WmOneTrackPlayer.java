/*
 * Stand-in for the native, DRM-capable one-track player library (WmOneTrackPlayer), which can't
 * be had. It plays through Android's MediaPlayer (which Robolectric runs): no DRM, no proxy, and
 * the licence database and SSL certificate are only kept.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.EnumSet;

public class WmOneTrackPlayer {

    public enum WmStatus {
        WM_SUCCESS(0),
        WM_E_UNKNOWN(-1),
        WM_E_INVALSTATE(-2),
        WM_E_NW_SERVER(-10),
        WM_E_NW_CLIENT(-11),
        WM_E_NW_CONNECTION(-12),
        WM_E_NW_CERT(-13),
        WM_E_NW_SSL_CONNECT(-14),
        WM_E_NW_CACERT(-15),
        WM_E_NW_CRL(-16),
        WM_E_LICENSE_JUST_EXPIRED(-20),
        WM_E_EXPIRED_LICENSE(-21),
        WM_E_INVALID_LICENSE(-22),
        WM_E_LICENSE_NOT_ACQUIRED(-23),
        WM_E_INVALID_TRACK(-30),
        WM_E_OPEN_TRACK(-31);

        private final int value;

        WmStatus(int value) {
            this.value = value;
        }

        public boolean failed() {
            return this != WM_SUCCESS;
        }

        public int getIntValue() {
            return value;
        }
    }

    public enum WmIPVersion {
        WM_IP_VERSION_NONE,
        WM_IP_VERSION_V4,
        WM_IP_VERSION_V6,
    }

    public enum WmSslCertType {
        WM_SSL_CERT_DER,
    }

    public interface OnCompletionListener {
        void onCompletion(WmOneTrackPlayer player);
    }

    public interface OnPlayError {
        void onPlayError(WmOneTrackPlayer player, WmStatus status);
    }

    public interface OnPreparedListener {
        void onPrepared(WmOneTrackPlayer player);
    }

    public interface OnCurrentPosition {
        void onCurrentPosition(WmOneTrackPlayer player, int currentMsec, int bufferedMsec);
    }

    private final MediaPlayer player = new MediaPlayer();
    private final File licenseDatabase;
    private byte[] certificate;
    private WmIPVersion ipVersion = WmIPVersion.WM_IP_VERSION_NONE;
    private String proxy;

    private OnCompletionListener onCompletionListener;
    private OnPlayError onPlayError;
    private OnPreparedListener onPreparedListener;
    private OnCurrentPosition onCurrentPosition;
    /** A prepareAsync has not ended yet (no prepared or error callback). */
    private volatile boolean preparing;
    private volatile boolean released;

    private WmOneTrackPlayer(File licenseDatabase) {
        this.licenseDatabase = licenseDatabase;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                OnPreparedListener l = onPreparedListener;
                if (l != null) {
                    l.onPrepared(WmOneTrackPlayer.this);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                reportPosition();
                OnCompletionListener l = onCompletionListener;
                if (l != null) {
                    l.onCompletion(WmOneTrackPlayer.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                preparing = false;
                OnPlayError l = onPlayError;
                if (l != null) {
                    l.onPlayError(WmOneTrackPlayer.this, toStatus(what, extra));
                }
                return true;
            }
        });
    }

    /**
     * @param licenseDatabase the licence database the native player would use
     * @param keepUHD unused here
     */
    public static WmOneTrackPlayer create(File licenseDatabase, boolean keepUHD) {
        return new WmOneTrackPlayer(licenseDatabase);
    }

    static WmStatus toStatus(int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            return WmStatus.WM_E_NW_SERVER;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return WmStatus.WM_E_NW_CONNECTION;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return WmStatus.WM_E_INVALID_TRACK;
            default:
                return WmStatus.WM_E_UNKNOWN;
        }
    }

    private void reportPosition() {
        OnCurrentPosition l = onCurrentPosition;
        if (l != null) {
            try {
                l.onCurrentPosition(this, player.getCurrentPosition(), 0);
            } catch (IllegalStateException e) {
                // no position in this state
            }
        }
    }

    public WmStatus setCertification(byte[] cert, WmSslCertType type) {
        this.certificate = cert;
        return WmStatus.WM_SUCCESS;
    }

    public WmStatus setDataSource(String uri) {
        try {
            player.setDataSource(uri);
            return WmStatus.WM_SUCCESS;
        } catch (IllegalStateException e) {
            return WmStatus.WM_E_INVALSTATE;
        } catch (IOException e) {
            return WmStatus.WM_E_OPEN_TRACK;
        } catch (IllegalArgumentException e) {
            return WmStatus.WM_E_OPEN_TRACK;
        }
    }

    public WmStatus prepareAsync() {
        try {
            // Set first: the prepared callback can run on the looper before prepareAsync returns.
            preparing = true;
            player.prepareAsync();
            return WmStatus.WM_SUCCESS;
        } catch (IllegalStateException e) {
            preparing = false;
            return WmStatus.WM_E_INVALSTATE;
        }
    }

    public WmStatus start() {
        try {
            player.start();
            return WmStatus.WM_SUCCESS;
        } catch (IllegalStateException e) {
            return WmStatus.WM_E_INVALSTATE;
        }
    }

    public WmStatus pause() {
        try {
            player.pause();
            reportPosition();
            return WmStatus.WM_SUCCESS;
        } catch (IllegalStateException e) {
            return WmStatus.WM_E_INVALSTATE;
        }
    }

    public WmStatus stop() {
        try {
            reportPosition();
            player.stop();
            return WmStatus.WM_SUCCESS;
        } catch (IllegalStateException e) {
            return WmStatus.WM_E_INVALSTATE;
        }
    }

    public WmStatus seekTo(int msec) {
        try {
            player.seekTo(msec);
            reportPosition();
            return WmStatus.WM_SUCCESS;
        } catch (IllegalStateException e) {
            return WmStatus.WM_E_INVALSTATE;
        }
    }

    /**
     * A prepare still under way ends with an error callback once the caller waits for that end, as the native player
     * ends it (MediaPlayer drops it without a word; the wrapper's reset waits for the end). A release straight after
     * the reset (the wrapper's release, which holds its owner's lock meanwhile) ends it without a word.
     */
    public WmStatus reset() {
        boolean aborted = preparing;
        preparing = false;
        player.reset();
        final OnPlayError l = onPlayError;
        if (aborted && l != null) {
            final Thread caller = Thread.currentThread();
            Thread end = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!released && caller.getState() == Thread.State.RUNNABLE) {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!released) {
                        l.onPlayError(WmOneTrackPlayer.this, WmStatus.WM_E_UNKNOWN);
                    }
                }
            }, "WmOneTrackPlayer prepare end");
            end.setDaemon(true);
            end.start();
        }
        return WmStatus.WM_SUCCESS;
    }

    public WmStatus release() {
        released = true;
        player.release();
        return WmStatus.WM_SUCCESS;
    }

    public int getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * MediaPlayer takes IPv4 and IPv6 hosts alike.
     */
    public WmStatus getIPVersionCapability(String uri, EnumSet<WmIPVersion> versions) {
        versions.add(WmIPVersion.WM_IP_VERSION_V4);
        versions.add(WmIPVersion.WM_IP_VERSION_V6);
        return WmStatus.WM_SUCCESS;
    }

    public WmStatus setIPVersion(WmIPVersion version) {
        this.ipVersion = version;
        return WmStatus.WM_SUCCESS;
    }

    public WmStatus setNwTransferRateLowLimit(int bytesPerSecond, int seconds) {
        return WmStatus.WM_SUCCESS;
    }

    /**
     * Kept only: MediaPlayer takes the system's proxy.
     */
    public WmStatus setProxy(String host, int port, String authentication) {
        this.proxy = host + ":" + port;
        return WmStatus.WM_SUCCESS;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnPlayError(OnPlayError listener) {
        this.onPlayError = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCurrentPosition(OnCurrentPosition listener) {
        this.onCurrentPosition = listener;
    }
}
