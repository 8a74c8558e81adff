/*
 * Adapts a WmOneTrackPlayer to the ISodaMediaPlayer interface. It turns the player's status codes
 * into exceptions or ErrorCode values, and it forwards the player's callbacks to registered
 * listeners through a single-thread executor. initialize() must run first, because it creates
 * mPlayer and wires the callbacks that every other method relies on. prepareAsync() and reset()
 * coordinate with the onPrepared and onPlayError callbacks through mPrepareSync, mReseting and
 * mPreparing, which caller threads and the callback executor share. Listener fields are read and
 * written under the mInstance lock.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.media.WmOneTrackPlayer.WmIPVersion;
import com.draratro.snei.mu.middleware.soda.impl.media.WmOneTrackPlayer.WmSslCertType;
import com.draratro.snei.mu.middleware.soda.impl.media.WmOneTrackPlayer.WmStatus;
import com.draratro.snei.mu.middleware.soda.impl.net.SodaProxy;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class WMPlayerWrapper implements ISodaMediaPlayer {

    /**
     * Module and class tags passed as the first two arguments of every LogEx call in this class.
     */
    private static final String TAGM = LogEx.modules.MEDIA.name();
    private static final String TAGC = WMPlayerWrapper.class.getSimpleName();

    /**
     * Equals 240000 ms, or four minutes. A connection or client network error that arrives more
     * than this long after the last _setDataSource, outside of preparing, goes to the URI-expired
     * listener instead of the error listener.
     */
    private static final long ALLOW_URI_CHANGE_DURATION_MS = 4 * 60 * 1000;

    /**
     * Static, so it is shared by all instances and guarded by the class lock in initialize(). It
     * is set before the configuration is read, so only the first non-noProxy instance ever applies
     * the configured proxy, even when that configuration turns out to be null.
     */
    private static boolean mPrefetched = false;

    /**
     * Null until initialize(); every other method dereferences it, so calling them earlier throws
     * NullPointerException.
     */
    private WmOneTrackPlayer mPlayer;

    final ExecutorService mCallbackExecutor = Executors.newSingleThreadExecutor();

    /**
     * Set by prepareAsync() before the prepare starts, and reset by onPrepared, by onPlayError or
     * by a failed prepareAsync(); reset() waits on it so that it does not return while a prepare
     * is outstanding.
     */
    SyncObject mPrepareSync = new SyncObject();
    /**
     * True only while reset() runs; callbacks that arrive meanwhile still release mPrepareSync but
     * are not passed to listeners.
     */
    AtomicBoolean mReseting = new AtomicBoolean(false);
    /**
     * True from prepareAsync() until onPrepared has been delivered or reset() finishes; while it
     * is true, network errors are never reported as URI expiry.
     */
    AtomicBoolean mPreparing = new AtomicBoolean(false);
    /**
     * Wall-clock milliseconds of the last _setDataSource; caller threads write it and the callback
     * executor reads it, hence volatile.
     */
    volatile long mDataSourceSetTime = 0;
    /**
     * Last position in ms from onCurrentPosition, passed to onUriExpired as the position.
     */
    AtomicInteger mLastOnCurrentPositionValue = new AtomicInteger();

    OnCompletionListener mOnCompletionListener = null;
    OnErrorListener mOnErrorListener = null;
    OnPreparedListener mOnPreparedListener = null;
    private OnSeekCompleteListener mOnSeekCompleteListener = null;
    OnUriExpiredListener mOnUriExpiredListener = null;

    private byte[] mSslCert = null;

    /**
     * Alias of this, used both as the lock and as the player handed to listeners, since inside the
     * anonymous Runnables this would be the Runnable.
     */
    final WMPlayerWrapper mInstance = this;

    private void _setDataSource(String uri) {
        mDataSourceSetTime = System.currentTimeMillis();

        WmStatus wmStatus;

        // "http" or "https"
        if (uri != null
                && uri.startsWith("https")
                && mSslCert != null) {
            wmStatus = mPlayer.setCertification(mSslCert, WmSslCertType.WM_SSL_CERT_DER);
            if (wmStatus.failed()) {
                throw new IllegalStateException("WmStatus=" + wmStatus);
            }
        }

        wmStatus = mPlayer.setDataSource(uri);
        if (wmStatus.failed()) {
            throw new IllegalStateException("WmStatus=" + wmStatus);
        }
    }

    /**
     * WM_SUCCESS maps to null, and any status not listed maps to MEDIA_ERROR_UNKNOWN.
     * WM_E_NW_CLIENT gives MEDIA_ERROR_SERVER, not MEIDA_ERROR_NETWORK. A null argument makes the
     * enum switch throw NullPointerException, so onPlayError substitutes WM_E_UNKNOWN first.
     */
    static ErrorCode translateErrorCode(WmStatus wmStatus) {
        ErrorCode result;

        switch (wmStatus) {
            case WM_SUCCESS:
                result = null;
                break;

            case WM_E_NW_SERVER:
            case WM_E_NW_CLIENT:
                result = ErrorCode.MEDIA_ERROR_SERVER;
                break;

            case WM_E_NW_CONNECTION:
                result = ErrorCode.MEIDA_ERROR_NETWORK;
                break;

            case WM_E_NW_CERT:
            case WM_E_NW_SSL_CONNECT:
            case WM_E_NW_CACERT:
            case WM_E_NW_CRL:
                result = ErrorCode.MEDIA_ERROR_SSL_VALIDATION;
                break;

            case WM_E_LICENSE_JUST_EXPIRED:
            case WM_E_EXPIRED_LICENSE:
                result = ErrorCode.MEDIA_ERROR_LICENSE_EXPIRED;
                break;

            case WM_E_INVALID_LICENSE:
                result = ErrorCode.MEDIA_ERROR_LICENSE_INVALID;
                break;

            case WM_E_LICENSE_NOT_ACQUIRED:
                result = ErrorCode.MEDIA_ERROR_LICENSE_NOT_ACQUIRED;
                break;

            case WM_E_INVALID_TRACK:
            case WM_E_OPEN_TRACK:
                result = ErrorCode.MEDIA_ERROR_CONTENT_INVALID;
                break;

            default:
                result = ErrorCode.MEDIA_ERROR_UNKNOWN;
        }

        return result;
    }

    @Override
    public void changeDataSource(String dataSource) {
        // TODO what is the semantics?

        _setDataSource(dataSource);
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
    public void getIPVersionCapability(String dataSource, EnumSet ipVersions) throws IOException {
        ipVersions.clear();

        EnumSet<WmIPVersion> wmIPVersion = EnumSet.noneOf(WmIPVersion.class);
        WmStatus wmStatus = mPlayer.getIPVersionCapability(dataSource, wmIPVersion);
        if (wmStatus.failed()) {
            throw new IOException("getIPVersionCapability() failed");
        }

        for (WmIPVersion x : wmIPVersion) {
            switch (x) {
                case WM_IP_VERSION_V4:
                    ipVersions.add(IPVersion.V4);
                    break;

                case WM_IP_VERSION_V6:
                    ipVersions.add(IPVersion.V6);
            }
        }
    }

    @Override
    public void initialize(File licenseDatabase,
            byte[] sslCert,
            boolean noProxy) {

        mPlayer = WmOneTrackPlayer.create(licenseDatabase, false);
        if (mPlayer == null) {
            throw new SodaRuntimeException("failed to create player instance.");
        }

        mSslCert = sslCert;

        mPlayer.setOnCompletionListener(new WmOneTrackPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(WmOneTrackPlayer wmPlayer) {

                // Listener calls go through one single-thread executor, so they run in the
                // player's order and off the player's callback thread. The listener is read under
                // the mInstance lock, the same lock the setters take, and called outside it: the
                // listener takes the controller's locks, under which the controller calls the setters.
                mCallbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        // A completion that arrives while reset() runs is dropped.
                        if (!mReseting.get()) {
                            final OnCompletionListener listener;
                            synchronized (mInstance) {
                                listener = mOnCompletionListener;
                            }
                            if (listener != null) {
                                listener.onCompletion(mInstance);
                            }
                        }
                    }
                });
            }
        });

        // Runs on the executor like the other callbacks, so an error cannot overtake an earlier
        // onPrepared or onCompletion.
        mPlayer.setOnPlayError(new WmOneTrackPlayer.OnPlayError() {
            @Override
            public void onPlayError(WmOneTrackPlayer wmPlayer,
                    final WmStatus wmStatus_) {

                mCallbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        // Released even when this error is suppressed, so that a reset() waiting in
                        // mPrepareSync.await() is freed; mReseting is read first, as the freed
                        // reset() clears it.
                        final boolean reseting = mReseting.get();
                        mPrepareSync.reset();

                        if (!reseting) {
                            final OnUriExpiredListener uriExpiredListener;
                            final OnErrorListener errorListener;
                            final OnCompletionListener completionListener;
                            synchronized (mInstance) {
                                uriExpiredListener = mOnUriExpiredListener;
                                errorListener = mOnErrorListener;
                                completionListener = mOnCompletionListener;
                            }
                            {
                                // Example: data source set at t, WM_E_NW_CONNECTION at t+300000
                                // ms, not preparing, and an expiry listener present: diff 300000 >
                                // 240000, so onUriExpired gets the last position. At t+240000
                                // exactly, or t+200000, the comparison is strict and the error
                                // path runs.
                                final long now = System.currentTimeMillis();
                                final long diff = now - mDataSourceSetTime;

                                boolean isExpired = diff > ALLOW_URI_CHANGE_DURATION_MS;

                                // A network error long after the data source was set, outside of
                                // preparing, is reported as an expired URI.
                                if (isExpired
                                        && !mPreparing.get()
                                        && (wmStatus_ == WmStatus.WM_E_NW_CONNECTION
                                        || wmStatus_ == WmStatus.WM_E_NW_CLIENT)
                                        && uriExpiredListener != null) {

                                    uriExpiredListener.onUriExpired(mInstance, mLastOnCurrentPositionValue.get());
                                }
                                else {
                                    // When the error listener returns false, or there is none, the
                                    // completion listener is called instead. With neither listener
                                    // set, the error is dropped.
                                    boolean handled = false;

                                    if (errorListener != null) {
                                        WmStatus wmStatus = wmStatus_;
                                        if (wmStatus == null) {
                                            wmStatus = WmStatus.WM_E_UNKNOWN;
                                        }

                                        handled = errorListener.onError(mInstance,
                                                translateErrorCode(wmStatus),
                                                wmStatus.getIntValue());
                                    }

                                    if (!handled) {
                                        if (completionListener != null) {
                                            completionListener.onCompletion(mInstance);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });

        // TODO setOnBufferingUpdateListener

        mPlayer.setOnPreparedListener(new WmOneTrackPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(WmOneTrackPlayer wmPlayer) {

                mCallbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        // Released after reading mReseting, for the same reason as in
                        // onPlayError.
                        final boolean reseting = mReseting.get();
                        mPrepareSync.reset();

                        if (!reseting) {
                            final OnPreparedListener listener;
                            synchronized (mInstance) {
                                listener = mOnPreparedListener;
                            }
                            if (listener != null) {
                                listener.onPrepared(mInstance);
                            }

                            // Cleared only after the listener returns, so mPreparing is still true
                            // inside onPrepared. While resetting, reset() clears it instead.
                            mPreparing.set(false);
                        }
                    }
                });
            }
        });

        // Called directly on the player's callback thread, not through the executor; the
        // AtomicInteger makes the value visible to the executor thread.
        mPlayer.setOnCurrentPosition(new WmOneTrackPlayer.OnCurrentPosition() {
            @Override
            public void onCurrentPosition(WmOneTrackPlayer wmPlayer,
                    int currentMsec, int bufferedMsec) {

                // For onPlayError().
                mLastOnCurrentPositionValue.set(currentMsec);
            }
        });

        if (!noProxy) {
            // The proxy is applied only once, by the first instance initialized.
            synchronized (WMPlayerWrapper.class) {
                if (!mPrefetched) {
                    mPrefetched = true;

                    SodaProxy sodaProxy = SodaProxy.fromConfiguration();
                    if (sodaProxy != null) {
                        String authId = sodaProxy.getAuthId();
                        String authPassword = sodaProxy.getAuthPassword();

                        // Credentials are sent as "id:password", or as an empty string when there
                        // is no id.
                        String authentication =
                                ((authId != null) ? (authId + ":" + authPassword) : "");

                        mPlayer.setProxy(sodaProxy.getHost(), sodaProxy.getPort(), authentication);
                    }
                }
            }
        }
    }

    @Override
    public void pause(long txCode) {
        try {
            WmStatus wmStatus = mPlayer.pause();

            // Failure is ignored.
            wmStatus.failed();
        }
        catch (IllegalStateException ex) {
            throw ex;
        }
        catch (Exception ex) {
            LogEx.w(TAGM, TAGC, "unexpected exception: " + ex);
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void prepareAsync() {

        try {
            mPrepareSync.set();
            mPreparing.set(true);

            WmStatus wmStatus = mPlayer.prepareAsync();
            if (wmStatus.failed()) {
                mPrepareSync.reset();
            }
        }
        catch (IllegalStateException ex) {
            mPrepareSync.reset();

            throw ex;
        }
        catch (Exception ex) {
            mPrepareSync.reset();

            LogEx.w(TAGM, TAGC, "unexpected exception: " + ex);
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void release() {
        mPlayer.reset();
        mPlayer.release();
        mCallbackExecutor.shutdown();
    }

    @Override
    public void reset() {
        // [Caution] This flag is set to true before, and never reset during reset() execution.
        mReseting.set(true);

        // A failed player reset is only logged; the wait below still happens.
        WmStatus wmStatus = mPlayer.reset();

        if (wmStatus.failed()) {
            // Ignored
            LogEx.w(TAGM, TAGC, "reset() failed. " + wmStatus);
        }

        // Blocks until an outstanding prepare's onPrepared or onPlayError releases the sync;
        // callbacks handled during this wait see mReseting true and reach no listener.
        mPrepareSync.await();

        // Both flags are false once reset() returns, whatever the player reported.
        mReseting.set(false);
        mPreparing.set(false);
    }

    @Override
    public void seekTo(long newPosition) {

        WmStatus wmStatus = mPlayer.seekTo((int)newPosition);

        synchronized (mInstance) {
            if (wmStatus.failed()) {
                LogEx.w(TAGM, TAGC, "seekTo() failed. " + wmStatus);

                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(mInstance,
                            translateErrorCode(wmStatus),
                            wmStatus.getIntValue());
                }
            }
            else {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mInstance);
                }
            }
        }
    }

    @Override
    public void setDataSource(InputStream dataSource) {

        throw new UnsupportedOperationException(
                WmOneTrackPlayer.class.getSimpleName()
                + " doesn't support InputStream as a data source.");
    }

    @Override
    public void setDataSource(String dataSource) {
        _setDataSource(dataSource);
    }

    @Override
    public void setIPVersion(IPVersion ipVersion) throws IOException {
        WmIPVersion wmIPVersion = WmIPVersion.WM_IP_VERSION_NONE;

        switch (ipVersion) {
            case V4:
                wmIPVersion = WmIPVersion.WM_IP_VERSION_V4;
                break;

            case V6:
                wmIPVersion = WmIPVersion.WM_IP_VERSION_V6;
        }

        WmStatus wmStatus = mPlayer.setIPVersion(wmIPVersion);
        if (wmStatus.failed()) {
            if (wmStatus == WmStatus.WM_E_INVALSTATE) {
                throw new IllegalStateException("setIPVersion() failed.");
            }

            throw new IOException("setIPVersion() failed.");
        }
    }

    @Override
    public void setNwTransferRateLowLimit(int bytes, int second) {
        WmStatus wmStatus = mPlayer.setNwTransferRateLowLimit(bytes, second);

        if (wmStatus.failed()) {
            // Failures other than INVALSTATE are ignored.

            if (wmStatus == WmStatus.WM_E_INVALSTATE) {
                throw new IllegalStateException("setNwTransferRateLowLimit() failed.");
            }
        }
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // TODO setOnBufferingUpdateListener
        // cannot implement yet.
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        synchronized (mInstance) {
            mOnCompletionListener = listener;
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        synchronized (mInstance) {
            mOnErrorListener = listener;
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        synchronized (mInstance) {
            mOnPreparedListener = listener;
        }
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        synchronized (mInstance) {
            mOnSeekCompleteListener = listener;
        }
    }

    @Override
    public void setOnUriExpiredListener(OnUriExpiredListener listener) {
        synchronized (mInstance) {
            mOnUriExpiredListener = listener;
        }
    }

    @Override
    public void setProxy(String host, int port, String authId, String authPassword) {

        String authentication =
                (authId == null ? "" : (authId + ":" + authPassword));

        WmStatus wmStatus = mPlayer.setProxy(host, port, authentication);
        if (wmStatus.failed()) {
            throw new IllegalStateException("failed to set proxy.");
        }
    }

    @Override
    public void setVolume(float volume) {
        // TODO setVolume() is not implemented.

        LogEx.d(TAGM, TAGC, "setVolume() is not implemented.");
    }

    @Override
    public void start(long txCode) {

        WmStatus wmStatus = mPlayer.start();

        if (wmStatus.failed()) {
            throw new IllegalStateException("WmStatus=" + wmStatus);
        }
    }

    @Override
    public void stop(long txCode) {

        WmStatus wmStatus = mPlayer.stop();

        if (wmStatus.failed()) {
            throw new IllegalStateException("WmStatus=" + wmStatus);
        }
    }

}
