/*
 * Wraps one ISodaMediaPlayer so that a track's content URL, DRM license and proxy are resolved on
 * a single background thread before the player is prepared. setTrack stores a copy of the track
 * and a fresh query helper, prepareAsync queues prepareInternal on the executor, and the player's
 * prepared, error, completion and URI-expiry callbacks update state guarded by mThis and report to
 * the listeners set from outside. The current result is kept as an int in an atomic and mapped to
 * the public ResultCode for the observer. reset raises mReseting, aborts and waits for any queued
 * preparation, and clears per-track state; while it runs, errors and result notifications are
 * suppressed. When a stream URI expires, changeUri re-runs preparation in a replacement mode that
 * reports a saved position and duration, then resumes playback, seeking to the saved position when
 * it lies within the new duration.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController.ResultCode;
import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.middleware.soda.impl.drm.DrmClientHelper;
import com.draratro.snei.mu.middleware.soda.impl.drm.DrmException;
import com.draratro.snei.mu.middleware.soda.impl.drm.DrmNoInternetConnectionException;
import com.draratro.snei.mu.middleware.soda.impl.drm.LicenseUtils;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniAbortedException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNoRightsException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniSSLException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.media.ISodaMediaPlayer.ErrorCode;
import com.draratro.snei.mu.middleware.soda.impl.net.SodaProxy;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.util.FileUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NetworkConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.DrmRegistration;
import com.draratro.snei.mu.middleware.vigo.exception.VigoAbortedException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoHttpException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNetworkException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoSslException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoOperations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 1つのプレイヤーを管理するためのラッパークラスです。
 */
public class PlayerWrapper{

    /**
     * Logging helper that tags every message with the media module and this class name, and
     * prefixes the message with the bracketed type string; callers pass the wrapper's mName as
     * that type.
     */
    static class Log{
        public static final boolean DEBUG = false;
        private static final String TAGM = LogEx.modules.MEDIA.name();
        private static final String TAGC = PlayerWrapper.class.getSimpleName();
        private Log(){}

        public static void d(String type, String msg){
            LogEx.d(TAGM, TAGC, "[" + type + "]" + msg);
        }

        public static void e(String type, String msg, Throwable e){
            LogEx.e(TAGM, TAGC, "[" + type + "]" + msg, e);
        }

        public static void e(String type, String msg){
            LogEx.e(TAGM, TAGC, "[" + type + "]" + msg);
        }
    }

    /**
     * Internal outcome codes, each carrying the int stored in mResultCode and the public
     * ResultCode sent to the observer. OK is 0, ABORTED is 1 and the rest are negative.
     * ERROR_CONTENT_INVALID and ABORTED both map to ResultCode.ERROR, so the observer cannot tell
     * them apart from a plain ERROR.
     */
    static enum InternalErrorCode{
        OK(0, ResultCode.OK),
        ERROR(-0x7fffffff, ResultCode.ERROR),
        ERROR_NETWORK(-0x7effffff, ResultCode.ERROR_NETWORK),
        ERROR_SERVER(-0x7efffffe, ResultCode.ERROR_SERVER),
        ERROR_SSL_VALIDATION(-0x7efffffd, ResultCode.ERROR_SSL_VALIDATION),
        ERROR_NO_SESSION_RIGHTS(-0x7dffffff, ResultCode.ERROR_NO_SESSION_RIGHTS),
        ERROR_LICENSE_EXPIRED(-0x7cffffff, ResultCode.ERROR_LICENSE_EXPIRED),
        ERROR_LICENSE_NOT_ACQUIRED(-0x7cfffffe, ResultCode.ERROR_LICENSE_NOT_ACQUIRED),
        ERROR_LICENSE_INVALID(-0x7cfffffd, ResultCode.ERROR_LICENSE_INVALID),
        ERROR_CONNECTION_GRACE_EXPIRED(-0x7cfffffc, ResultCode.ERROR_CONNECTION_GRACE_EXPIRED),
        ERROR_CONTENT_INVALID(-0x7bffffff, ResultCode.ERROR),
        ERROR_METERING_FULL(-0x7affffff, ResultCode.ERROR_METERING_FULL),
        ABORTED(1, ResultCode.ERROR);

        private final ResultCode mResultCode;

        private final int mValue;

        private InternalErrorCode(int value, ResultCode resultCode){
            this.mValue = value;
            this.mResultCode = resultCode;
        }

        /**
         * Linear search over the constants by int value, overloading the enum's built-in
         * valueOf(String) by parameter type; for example valueOf(1) gives ABORTED, and an int that
         * matches no constant gives null.
         */
        public static InternalErrorCode valueOf(int value){
            for(InternalErrorCode t : InternalErrorCode.values()){
                if(t.getIntValue() == value) return t;
            }
            return null;
        }

        public int getIntValue(){
            return this.mValue;
        }

        public ResultCode toResultCode(){
            return this.mResultCode;
        }
    }

    private final Context mContext;
    /**
     * Content ID returned by saveRights when the content came with a license; while non-null,
     * removeRights has rights to remove from the DRM helper.
     */
    private String mCurrentContentId;

    private final boolean COPY_CONTENT = false;
    /**
     * Used as the log type, the SyncObject name and part of the license, rights and content file
     * names in mCacheDir, so two wrappers sharing one cache directory need different names to keep
     * their files apart.
     */
    final String mName;
    private final File mCacheDir;
    private final ISodaMediaPlayer mPlayer;
    private PlayerWrapper.ResultCodeObserver mResultCodeObserver = null;
    private PlayerWrapper.UriUpdateListener mUriUpdateListener = null;

    private ISodaMediaPlayer.OnPreparedListener mOnPreparedListener = null;
    private ISodaMediaPlayer.OnErrorListener mOnErrorListener = null;
    private ISodaMediaPlayer.OnCompletionListener mOnCompletionListener = null;
    /**
     * Always a private copy made in setTrack; prepareInternal takes a further copy, and the stored
     * one only receives the stream type, quality and duration found during preparation.
     */
    TrackInfo mTrackInfo = null;
    /**
     * Set by the first prepareAsync and cleared by reset, or by stop after a successful prepare;
     * while set, prepareAsync queues no new task.
     */
    private boolean mPrepareCalled = false;
    /**
     * Volatile because getCurrentPosition and getDuration read it without holding mThis.
     */
    volatile boolean mPrepareSucceeded = false;

    /**
     * 現在のリザルトコード。
     */
    private final AtomicInteger mResultCode = new AtomicInteger(InternalErrorCode.OK.getIntValue());

    /**
     * Set just before a prepare task is queued and reset at the end of prepareInternal, so reset
     * can wait for a queued or running preparation, even one that has not started yet.
     */
    private final SyncObject mPrePrepareSync;

    /**
     * True for the whole of reset: prepareInternal turns any outcome into OK without storing an
     * error, onError swallows errors, and notifyResultCodeUpdate stays silent.
     */
    final AtomicBoolean mReseting = new AtomicBoolean(false);

    /**
     * Replaced under mHelperLock by setTrack and by the configuration listener; reset aborts it so
     * that a blocking query inside prepareInternal returns early.
     */
    WarpQueryHelper mHelper = null;
    final java.lang.Object mHelperLock = new java.lang.Object();

    /**
     * Set when the content URL came with a license; it skips proxy setup and makes license and
     * content errors mark the track unavailable. Only reset clears it.
     */
    boolean mOfflinePlayback = false;

    /**
     * A single thread, so prepare tasks run one at a time in the order they were queued.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Proxy last applied to the player; prepareInternal compares against it and calls setProxy
     * only when the configured proxy has changed.
     */
    private SodaProxy mProxy = null;

    public PlayerWrapper(String name,
            android.content.Context context,
            java.io.File cacheDir,
            byte[] certificate,
            boolean debug){
        this.mContext = context;
        this.mName = name;
        this.mCacheDir = cacheDir;
        this.mPrePrepareSync = new SyncObject(name);

        this.mPlayer = SodaMediaPlayerFactory.createPlayer(cacheDir, certificate, debug);
        this.mPlayer.setOnPreparedListener(new ISodaMediaPlayer.OnPreparedListener(){
            @Override
            public void onPrepared(ISodaMediaPlayer mp){
                // キャッシュ済みコンテンツの再生準備完了を通知する。
                DrmRegistration.Connection.finishCachedContentPreparation(PlayerWrapper.this.mThis);
                
                // During a URI replacement that follows a successful prepare, this branch resumes
                // playback itself. With duration 180000 and restart 60000, effect is false, the
                // player seeks to 60000, starts and reports finished(false); with restart 200000,
                // effect stays true, no seek happens and playback starts from the beginning.
                if(mUriReplacing.get()){
                    if(PlayerWrapper.this.mPrepareSucceeded){
                        boolean effect = true;

                        if(mp.getDuration() >= mRestartPosition){
                            effect = false;
                        }

                        if(!effect && mRestartPosition > 0){
                            PlayerWrapper.this.seekTo(mRestartPosition);
                        }
                        PlayerWrapper.this.start(0);

                        PlayerWrapper.this.notifyUriReplaceFinished(effect);
                        PlayerWrapper.this.mUriReplacing.set(false);
                        return;
                    }

                    // The earlier prepare had not succeeded, so replacement mode ends here and the
                    // callback goes on as an ordinary first prepare.
                    PlayerWrapper.this.mUriReplacing.set(false);
                }

                // An error already stored by onError or a failed prepareInternal keeps
                // mPrepareSucceeded false and stops the prepared event from reaching the outer
                // listener.
                InternalErrorCode errorCode = PlayerWrapper.this.getErrorCode();
                if(errorCode != InternalErrorCode.OK) return;

                synchronized(PlayerWrapper.this.mThis){
                    // The flag is set before getDuration is called below; otherwise getDuration
                    // would return 0.
                    PlayerWrapper.this.mPrepareSucceeded = true;

                    if(PlayerWrapper.this.mTrackInfo != null){
                        // The duration is kept in mBackupDuration so getDuration can still answer
                        // after changeUri resets the player.
                        PlayerWrapper.this.mBackupDuration = PlayerWrapper.this.getDuration();
                        PlayerWrapper.this.mTrackInfo.duration = PlayerWrapper.this.mBackupDuration;
                    }
                }
                notifyOnPrepared(mp);
            }
        });
        this.mPlayer.setOnErrorListener(new ISodaMediaPlayer.OnErrorListener(){
            @Override
            public boolean onError(ISodaMediaPlayer mp, ErrorCode errorCode, int arg){
                // キャッシュ済みコンテンツの再生準備完了を通知する。
                DrmRegistration.Connection.finishCachedContentPreparation(PlayerWrapper.this.mThis);
                
                // For offline playback, license and content errors record the track as unavailable
                // for play; the trackId is read under the lock because reset may clear mTrackInfo
                // at the same time.
                if(PlayerWrapper.this.mOfflinePlayback){
                    String trackId = null;
                    synchronized(PlayerWrapper.this.mThis){
                        trackId = (PlayerWrapper.this.mTrackInfo == null)
                                ? null
                                : PlayerWrapper.this.mTrackInfo.trackId;
                    }

                    if(trackId != null){
                        switch(errorCode){
                        case MEDIA_ERROR_LICENSE_INVALID:
                        case MEDIA_ERROR_CONTENT_INVALID:
                        case MEDIA_ERROR_LICENSE_NOT_ACQUIRED:
                            PlayerWrapper.this.markUnavailableForPlay(trackId);
                        }
                    }
                }

                // Rights are removed on every error, including errors raised while resetting.
                PlayerWrapper.this.removeRights();

                // During reset the error is consumed by returning true: no error code is stored
                // and no listener is told.
                if(PlayerWrapper.this.mReseting.get()){
                    return true;
                }else{
                    if(PlayerWrapper.this.mUriReplacing.get()){
                        Log.d(PlayerWrapper.this.mName, "exit UriReplace mode.");
                        PlayerWrapper.this.mUriReplacing.set(false);
                    }
                }

                // Maps the player's error to an internal code; MEDIA_ERROR_UNKNOWN and any
                // unlisted value both become ERROR.
                switch(errorCode){
                case MEDIA_ERROR_LICENSE_INVALID:
                    PlayerWrapper.this.setErrorCode(InternalErrorCode.ERROR_LICENSE_INVALID);
                    break;
                case MEDIA_ERROR_CONTENT_INVALID:
                    PlayerWrapper.this.setErrorCode(InternalErrorCode.ERROR_CONTENT_INVALID);
                    break;
                case MEDIA_ERROR_LICENSE_NOT_ACQUIRED:
                    PlayerWrapper.this.setErrorCode(InternalErrorCode.ERROR_LICENSE_NOT_ACQUIRED);
                    break;
                case MEDIA_ERROR_SERVER:
                    PlayerWrapper.this.setErrorCode(InternalErrorCode.ERROR_SERVER);
                    break;
                case MEIDA_ERROR_NETWORK:
                    PlayerWrapper.this.setErrorCode(InternalErrorCode.ERROR_NETWORK);
                    break;
                case MEDIA_ERROR_SSL_VALIDATION:
                    PlayerWrapper.this.setErrorCode(InternalErrorCode.ERROR_SSL_VALIDATION);
                    break;
                case MEDIA_ERROR_UNKNOWN:
                    PlayerWrapper.this.setErrorCode(InternalErrorCode.ERROR);
                    break;
                case MEDIA_ERROR_LICENSE_EXPIRED:
                    PlayerWrapper.this.setErrorCode(InternalErrorCode.ERROR_LICENSE_EXPIRED);
                    break;
                case MEDIA_ERROR_METERING_FULL:
                    PlayerWrapper.this.setErrorCode(InternalErrorCode.ERROR_METERING_FULL);
                    break;
                default:
                    PlayerWrapper.this.setErrorCode(InternalErrorCode.ERROR);
                }

                // Each branch above stores a non-OK code, so unless another thread has since
                // changed it, this re-read clears the prepare success flag; the outer listener's
                // return value, or false when none is set, goes back to the player.
                InternalErrorCode existErrorCode = PlayerWrapper.this.getErrorCode();
                if(existErrorCode != InternalErrorCode.OK){
                    synchronized(PlayerWrapper.this.mThis){
                        PlayerWrapper.this.mPrepareSucceeded = false;
                    }
                }
                return PlayerWrapper.this.notifyOnError(mp, errorCode, arg);
            }
        });
        this.mPlayer.setOnCompletionListener(new ISodaMediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(ISodaMediaPlayer mp){
                // Only the success flag is cleared, not mPrepareCalled, so a later prepareAsync
                // does nothing until reset or stop clears it.
                PlayerWrapper.this.mPrepareSucceeded = false;
                PlayerWrapper.this.removeRights();
                notifyOnCompletion(mp);
            }
        });
        this.mPlayer.setOnUriExpiredListener(new ISodaMediaPlayer.OnUriExpiredListener(){
            @Override
            public void onUriExpired(ISodaMediaPlayer mp, long position){
                // An expired stream URI starts a replacement at the position the player reported.
                PlayerWrapper.this.changeUri(position);
            }
        });

        // When the "customer" entry of the client configuration group changes, an existing helper
        // is aborted and rebuilt from the new configuration; if there is no helper yet, none is
        // created here because setTrack will build one.
        OmnifoneConfigurator.addListener(new Configurator.OnUpdateListener(){
            @Override
            public void onUpdate(String group, String changed){
                if(OmnifoneConfigurator.getGroupName().equals(group)){
                    if("customer".equals(changed)){
                        synchronized(PlayerWrapper.this.mHelperLock){
                            if(PlayerWrapper.this.mHelper != null){
                                PlayerWrapper.this.mHelper.abort();
                                PlayerWrapper.this.mHelper = new WarpQueryHelper(
                                        OmnifoneConfigurator.getClientConfig(),
                                        null
                                );
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 非同期で{@link #prepareInternal()}を実行します。
     */
    private void firePrepareTask(){
        // Failures are sent to the result observer straight away, while success is reported later
        // by the player's onPrepared callback.
        Runnable task = new Runnable(){
            @Override
            public void run(){
                InternalErrorCode result = PlayerWrapper.this.prepareInternal();
                if(result != InternalErrorCode.OK){
                    PlayerWrapper.this.notifyResultCodeUpdate(result);
                }
            }
        };
        // Setting the sync before execute lets a reset that arrives before the task starts still
        // see it and wait.
        this.mPrePrepareSync.set();
        this.mExecutor.execute(task);
    }

    /**
     * DRMコンテンツキャッシュ・ファイルのパスを返します。
     */
    private String getContentTempPath(){
        // Per-wrapper file path; with cache directory "/data/c" and name "p1" it gives
        // "/data/c/soda.drm.content.p1".
        return this.mCacheDir.getAbsolutePath() + "/soda.drm.content." + this.mName;
    }

    /**
     * Returns null only for an int that matches no constant; the writes shown store only constant
     * values.
     */
    final PlayerWrapper.InternalErrorCode getErrorCode(){
        return InternalErrorCode.valueOf(this.mResultCode.get());
    }

    /**
     * Marking is best effort: a failure from the operation is ignored and the error path goes on.
     */
    final void markUnavailableForPlay(String trackId){
        try{
            VigoOperations.setUnavailableForPlay(trackId);
        }catch(VigoException e){}
    }

    final void notifyOnCompletion(ISodaMediaPlayer mp){
        if(this.mOnCompletionListener != null){
            this.mOnCompletionListener.onCompletion(mp);
        }
    }

    /**
     * Returns false when no outer listener is set; from onError this value goes back to the
     * player.
     */
    final boolean notifyOnError(ISodaMediaPlayer mp, ErrorCode errorCode, int arg){
        if(this.mOnErrorListener != null){
            return this.mOnErrorListener.onError(mp, errorCode, arg);
        }else{
            return false;
        }
    }

    final void notifyOnPrepared(ISodaMediaPlayer mp){
        if(this.mOnPreparedListener != null){
            this.mOnPreparedListener.onPrepared(mp);
        }
    }

    /**
     * Silent during reset or when no observer is set; otherwise the internal code is reported as
     * its public ResultCode.
     */
    final void notifyResultCodeUpdate(InternalErrorCode result){
        if(!this.mReseting.get() && this.mResultCodeObserver != null){
            this.mResultCodeObserver.updateResultCode(this.mPlayer, result.toResultCode());
        }
    }

    final void notifyUriReplaceFinished(boolean effective){
        if(this.mUriUpdateListener != null){
            this.mUriUpdateListener.onUriUpdateFinished(this.mPlayer, effective);
        }
    }

    private void notifyUriReplaceStarted(){
        if(this.mUriUpdateListener != null){
            this.mUriUpdateListener.onUriUpdateStarted(this.mPlayer);
        }
    }

    /**
     * URLを取得し、MediaPlayer#setDataSourceを行います。
     */
    final InternalErrorCode prepareInternal(){
        // Runs on the executor thread. Each failed check sets errorCode and breaks out of the
        // labelled try, so every path reaches the shared clean-up after the catch blocks.
        InternalErrorCode errorCode = InternalErrorCode.OK;
        TrackInfo track = null;

        // 失敗時はbreakで後処理へ抜ける。
        prepare:
        try{
            if(this.mTrackInfo == null){
                errorCode = InternalErrorCode.ERROR;
                break prepare;
            }
            // Works on a copy so the content quality set below does not change the stored track.
            track = this.mTrackInfo.copy();
            if(this.mHelper == null){
                errorCode = InternalErrorCode.ERROR;
                break prepare;
            }

            // Online, the session must allow playback; offline, only a connection-grace expiry
            // stops preparation. getOfflineRemainingDays is called only for its exception, and
            // other prefetch error codes let preparation go on.
            boolean network = NetworkConfigurator.getConnectivity();
            if(network){
                if(!SessionRightsManager
                        .getInstance()
                        .allowPlay(this.mHelper, false)){
                    errorCode = InternalErrorCode.ERROR_NO_SESSION_RIGHTS;
                    break prepare;
                }
            }else{
                try{
                    PrefetchManager.getOfflineRemainingDays();
                }catch(SodaPrefetchServiceRuntimeException e){
                    if(e.errorCode == PrefetchErrorCode.CONNECTION_GRACE_EXPIRED){
                        errorCode = InternalErrorCode.ERROR_CONNECTION_GRACE_EXPIRED;
                        break prepare;
                    }
                }
            }

            // キャッシュ済みコンテンツの準備開始を通知する。
            DrmRegistration.Connection.beginCachedContentPreparation(this);
            
            // From beginCachedContentPreparation on, a failure must end the preparation; the block
            // after the catch blocks does that.
            PlaybackRule.ContentUri content = null;

            NpTicketUtils.Subscription sub = NpConfigurator.getSubscription();
            track.contentQuality = SodaOperations.getContentQuality(this.mContext);

            content = PlaybackRule.getContentUrl(this.mHelper, track, sub, network);
            if(content == null){
                errorCode = InternalErrorCode.ERROR;
                break prepare;
            }
            else{
                // A license comes with offline content: it is stored through the DRM helper and
                // its content ID kept for removeRights. A storage failure becomes
                // ERROR_LICENSE_INVALID, which also marks the track unavailable below.
                if(content.license != null){
                    try{
                        this.mCurrentContentId = this.saveRights(content.contentUri, content.license);
                    }catch(IOException e){
                        errorCode = InternalErrorCode.ERROR_LICENSE_INVALID;
                        break prepare;
                    }
                    this.mOfflinePlayback = true;
                }

                synchronized(this.mThis){
                    // The stored track is updated only if it is still set, because reset may have
                    // cleared it while the URL was being fetched.
                    if(this.mTrackInfo != null){
                        this.mTrackInfo.streamType = content.type;
                        this.mTrackInfo.contentQuality = content.quality;
                    }
                }
            }

            // Checked before the player is touched; ABORTED is turned into OK below, so a reset
            // leaves no stored error.
            if(this.mReseting.get()){
                errorCode = InternalErrorCode.ABORTED;
                break prepare;
            }

            if(!this.mOfflinePlayback){
                SodaProxy proxy = SodaProxy.fromConfiguration();
                // The proxy is applied only when it differs from the last one. Null then null
                // makes no call, null then a proxy sets it, and a proxy then null clears it with
                // an empty host and port 0; the comparison relies on SodaProxy.equals.
                if(this.mProxy != null ? !this.mProxy.equals(proxy) : proxy != null){
                    if(proxy != null){
                        this.mPlayer.setProxy(
                                proxy.getHost(), proxy.getPort(),
                                proxy.getAuthId(), proxy.getAuthPassword());
                    }else{
                        this.mPlayer.setProxy("", 0, null, null);
                    }
                    this.mProxy = proxy;
                }
            }

            // During a URI replacement the player gets changeDataSource instead of setDataSource.
            if(!this.mUriReplacing.get()){
                this.mPlayer.setDataSource(content.contentUri);
            }else{
                this.mPlayer.changeDataSource(content.contentUri);
            }

            // The outcome arrives later through onPrepared or onError.
            this.mPlayer.prepareAsync();

        }catch(OmniException e){
            errorCode = toInternalErrorCode(e);
        }catch(VigoException e){
            errorCode = toInternalErrorCode(e);
        }catch(java.io.IOException e){
            errorCode = InternalErrorCode.ERROR;
        }catch(IllegalStateException e){
            errorCode = InternalErrorCode.ERROR;
        }catch(Exception e){
            errorCode = InternalErrorCode.ERROR;
        }

        // beginCachedContentPreparation is paired with a finish call: here on failure, otherwise
        // in onPrepared, onError or reset().
        if(errorCode != InternalErrorCode.OK){
            // 準備に失敗した場合は準備終了を通知する。
            DrmRegistration.Connection.finishCachedContentPreparation(this);
        }
        if(errorCode == InternalErrorCode.ERROR_LICENSE_INVALID
                && track != null){
            this.markUnavailableForPlay(track.trackId);
        }
        // A reset during preparation always ends as OK, so no error is stored and firePrepareTask
        // reports nothing.
        if(this.mReseting.get()){
            errorCode = InternalErrorCode.OK;
        }

        if(errorCode != InternalErrorCode.OK){
            this.setErrorCode(errorCode);
        }
        // Releases a reset that is waiting on this preparation; every exception type is caught
        // above, so this line is reached on each of those paths.
        this.mPrePrepareSync.reset();
        return errorCode;
    }

    /**
     * このインスタンスが保持するDRM権利情報を削除します。
     * 該当する権利を消去するとともにNULLで初期化します。
     */
    final void removeRights(){
        // If the DRM helper is unavailable, the rights are not removed but the ID is still
        // cleared.
        if(this.mCurrentContentId != null){
            DrmClientHelper helper = DrmClientHelper.getInstance(null);

            if(helper != null){
                helper.removeRights(this.mCurrentContentId);
            }
            this.mCurrentContentId = null;
        }
    }

    /**
     * Writes the license bytes to a per-wrapper source file (deleted if the write fails), copies
     * it to temp.lic, reads the content ID from it and asks the DRM helper to save the rights into
     * a per-wrapper rights file. Every failure comes out as IOException, and the source file is
     * deleted in each case.
     */
    private String saveRights(String contentUri, byte[] license) throws java.io.IOException{
        String contentId = null;
        DrmClientHelper helper = DrmClientHelper.getInstance(null);

        String licenseSrc = this.mCacheDir.getAbsolutePath() + "/soda.player." + this.mName + ".lic";

        FileOutputStream fos = new FileOutputStream(licenseSrc);
        try{
            fos.write(license);
        }catch(IOException e){
            FileUtils.delete(licenseSrc);
            throw e;
        }finally{
            try{ fos.close();
            }catch(Exception e){}
        }

        String licenseAcq = this.mCacheDir.getAbsolutePath() + "/temp.lic";
        FileUtils.copyFile(licenseSrc, licenseAcq, true);
        
        contentId = LicenseUtils.getContentId(licenseSrc);

        String accountId = NpConfigurator.getAccountId();
        String entitlementId = NpConfigurator.getEntitlementId();
        Log.d(this.mName, "content="+contentUri);
        Log.d(this.mName, " rights="+licenseSrc);
        Log.d(this.mName, "accountId="+accountId);
        Log.d(this.mName, "contentId="+contentId);
        Log.d(this.mName, "entitlementId="+entitlementId);

        String licenseDst = this.mCacheDir.getAbsolutePath() + "/soda.drm.rights." + this.mName + ".lic";
        try{
            helper.saveRights(licenseSrc, licenseDst, accountId, entitlementId, contentId);
        }catch(NullPointerException e){
            Log.e(PlayerWrapper.this.mName, "NullPointerException.", e);
            throw new IOException("NullPointerException: " + e);
        }catch(com.draratro.snei.mu.middleware.soda.impl.drm.DrmNoInternetConnectionException e){
            Log.e(PlayerWrapper.this.mName, "DrmNoInternetConnectionException.", e);
            throw new IOException("DrmNoInternetConnectionException: " + e);
        }catch(DrmException e){
            Log.e(PlayerWrapper.this.mName, "DrmException.", e);
            throw new IOException("DrmException: " + e);
        }catch(IOException e){
            Log.e(PlayerWrapper.this.mName, "saveRights() failed. ", e);
            throw e;
        }finally{
            FileUtils.delete(licenseSrc);
        }

        return contentId;
    }

    final void setErrorCode(InternalErrorCode code){
        this.mResultCode.set(code.getIntValue());
    }

    /**
     * Maps errors from the content query to internal codes; a no-rights exception becomes
     * ERROR_SERVER and an abort becomes ABORTED, which prepareInternal turns into OK when it is
     * caused by reset.
     */
    private static InternalErrorCode toInternalErrorCode(OmniException e){
        return (e instanceof OmniNoRightsException) ? InternalErrorCode.ERROR_SERVER
                : (e instanceof OmniNetworkException) ? InternalErrorCode.ERROR_NETWORK
                : (e instanceof OmniServerException) ? InternalErrorCode.ERROR_SERVER
                : (e instanceof OmniSSLException) ? InternalErrorCode.ERROR_SSL_VALIDATION
                : (e instanceof OmniAbortedException) ? InternalErrorCode.ABORTED
                : InternalErrorCode.ERROR;
    }

    /**
     * Same mapping for the second exception family: network, HTTP, SSL and abort each have their
     * own code, and anything else becomes ERROR.
     */
    private static InternalErrorCode toInternalErrorCode(VigoException e){
        return (e instanceof VigoNetworkException) ? InternalErrorCode.ERROR_NETWORK
                : (e instanceof VigoHttpException) ? InternalErrorCode.ERROR_SERVER
                : (e instanceof VigoSslException) ? InternalErrorCode.ERROR_SSL_VALIDATION
                : (e instanceof VigoAbortedException) ? InternalErrorCode.ABORTED
                : InternalErrorCode.ERROR;
    }

    /**
     * Lock shared by the methods and the anonymous listeners; it is the same object as this, named
     * so the listener code can refer to it.
     */
    final PlayerWrapper mThis = this;

    /**
     * True from changeUri until onPrepared, onError or reset ends the replacement.
     */
    AtomicBoolean mUriReplacing = new AtomicBoolean();
    /**
     * Position to resume at after a URI replacement; it is also reported as the current position
     * while the replacement runs.
     */
    long mRestartPosition;
    /**
     * Duration saved at the last successful prepare, reported while the player is reset for a
     * replacement.
     */
    long mBackupDuration;

    /**
     * The flag and position are set before the player is reset and the prepare task queued, so
     * callbacks and getters already see replacement mode. mPrepareSucceeded is left set on
     * purpose, and onPrepared relies on it to take the resume branch.
     */
    public void changeUri(long initial){
        this.mUriReplacing.set(true);
        this.notifyUriReplaceStarted();
        this.mRestartPosition = initial;

        this.mPlayer.reset();
        this.firePrepareTask();
    }

    /**
     * Returns 0 until a prepare succeeds; during a replacement it returns the restart position
     * instead of asking the reset player.
     */
    public long getCurrentPosition(){
        if(!this.mPrepareSucceeded){
            return 0;
        }

        return this.mUriReplacing.get()
            ? this.mRestartPosition
            : this.mPlayer.getCurrentPosition();
    }

    /**
     * Replacing gives mBackupDuration; otherwise 0 before a successful prepare or during reset,
     * else the player's own duration.
     */
    public long getDuration(){
        return this.mUriReplacing.get()
            ? this.mBackupDuration
            : (!this.mPrepareSucceeded || this.mReseting.get())
                ? 0
                : this.mPlayer.getDuration();
    }

    /**
     * 現在設定されているTrackInfoを返します。
     *
     * @return TrackInfo。未セットの場合はnull。
     */
    public TrackInfo getTrackInfo(){
        synchronized(this.mThis){
            return this.mTrackInfo;
        }
    }

    /**
     * Identity check used to match a player passed to a callback with this wrapper.
     */
    public boolean isMine(ISodaMediaPlayer player){
        return this.mPlayer == player;
    }

    public boolean isOfflinePlayback(){
        return this.mOfflinePlayback;
    }

    public boolean isPrepareCalled(){
        synchronized(this.mThis){
            return this.mPrepareCalled;
        }
    }

    public boolean isPrepareSucceeded(){
        synchronized(this.mThis){
            return this.mPrepareSucceeded;
        }
    }

    /**
     * An illegal-state failure is passed to the outer error listener as an unknown error but is
     * not stored as the result code.
     */
    public void pause(long flushTime){
        try{
            this.mPlayer.pause(flushTime);
        }catch(IllegalStateException e){
            this.notifyOnError(this.mPlayer, ErrorCode.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * No track means ERROR goes to the observer. After an earlier call: a successful prepare does
     * nothing, a stored error is reported again, and a prepare still running does nothing. Only
     * the first call sets mPrepareCalled under the lock, and the task is queued outside it.
     */
    public void prepareAsync(){
        synchronized(this.mThis){
            if(this.mTrackInfo == null){
                this.notifyResultCodeUpdate(InternalErrorCode.ERROR);
                return;
            }

            if(this.mPrepareCalled){
                if(this.mPrepareSucceeded){
                    return;
                }

                InternalErrorCode errorCode = this.getErrorCode();
                if(errorCode != InternalErrorCode.OK){
                    this.notifyResultCodeUpdate(errorCode);
                    return;
                }
                return;
            }
            this.mPrepareCalled = true;
        }
        this.firePrepareTask();
    }

    /**
     * mReseting is raised first so a running preparation and the player's callbacks see it. A
     * pending preparation has its helper aborted and is awaited before the player is reset, and
     * the flag is lowered only after all state is cleared. mCurrentContentId and mHelper are not
     * touched here.
     */
    public void reset(){
        this.mReseting.set(true);
        if(this.mPrePrepareSync.isSet()){
            synchronized(this.mHelperLock){
                if(this.mHelper != null){
                    this.mHelper.abort();
                }
            }
            this.mPrePrepareSync.await();
        }
        synchronized(this.mThis){
            this.mPlayer.reset();
            // A prepare the player's reset cut ends here: its end callback is dropped during reset.
            DrmRegistration.Connection.finishCachedContentPreparation(this);
            this.mUriReplacing.set(false);
            this.mBackupDuration = 0;
            this.mOfflinePlayback = false;
            this.mTrackInfo = null;
            this.mPrepareCalled = false;
            this.mPrepareSucceeded = false;
            this.setErrorCode(InternalErrorCode.OK);
        }
        this.mReseting.set(false);
    }

    /**
     * Seeks only after a successful prepare and outside a reset; otherwise the call is silently
     * ignored. A failure is reported after the lock is released.
     */
    public void seekTo(long position){
        boolean error = false;
        synchronized(this.mThis){
            if(this.mPrepareSucceeded && !this.mReseting.get()){
                try{
                    this.mPlayer.seekTo(position);
                }catch(java.lang.IllegalStateException e){
                    error = true;
                }
            }
        }
        if(error){
            this.notifyOnError(this.mPlayer, ErrorCode.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setOnCompletionListener(ISodaMediaPlayer.OnCompletionListener listener){
        this.mOnCompletionListener = listener;
    }

    public void setOnErrorListener(ISodaMediaPlayer.OnErrorListener listener){
        this.mOnErrorListener = listener;
    }

    public void setOnPreparedListener(ISodaMediaPlayer.OnPreparedListener listener){
        this.mOnPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(ISodaMediaPlayer.OnSeekCompleteListener listener){
        this.mPlayer.setOnSeekCompleteListener(listener);
    }

    public void setResultCodeObserver(ResultCodeObserver observer){
        this.mResultCodeObserver = observer;
    }

    /**
     * A null track is ignored. Each call stores a copy and builds a fresh helper, but does not
     * clear mPrepareCalled, so a track set after a prepare is not prepared until reset or stop
     * clears that flag.
     */
    public void setTrack(TrackInfo track){
        if(track == null){
            return;
        }

        synchronized(this.mThis){
            this.mTrackInfo = track.copy();
            synchronized(this.mHelperLock){
                this.mHelper = new WarpQueryHelper(
                        OmnifoneConfigurator.getClientConfig(),
                        null);
            }
        }
    }

    public void setUriUpdateListener(UriUpdateListener listener){
        this.mUriUpdateListener = listener;
    }

    /**
     * When metering is full the player is not started and a metering-full error goes to the outer
     * listener.
     */
    public void start(long delay){
        if(OmnifoneConfigurator.isMeteringFull()){
            this.notifyOnError(this.mPlayer, ErrorCode.MEDIA_ERROR_METERING_FULL, 0);
        }else{
            try{
                this.mPlayer.start(delay);
            }catch(java.lang.IllegalStateException e){
                this.notifyOnError(this.mPlayer, ErrorCode.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Prepare flags are cleared only when a prepare had succeeded, so prepareAsync can prepare
     * again after a stop; a prepare still running keeps mPrepareCalled set. A stop failure is
     * reported after the lock is released.
     */
    public void stop(long flushTime){
        boolean error = false;

        try{
            this.mPlayer.stop(flushTime);
        }catch(java.lang.IllegalStateException e){
            error = true;
        }

        synchronized(this.mThis){
            if(this.mPrepareSucceeded){
                this.mPrepareCalled = false;
                this.mPrepareSucceeded = false;
            }
        }

        if(error){
            this.notifyOnError(this.mPlayer, ErrorCode.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Receives the public ResultCode for prepare failures, together with the wrapped player.
     */
    public static interface ResultCodeObserver{
        public void updateResultCode(ISodaMediaPlayer player, ResultCode result);
    }

    /**
     * Brackets a URI replacement: started is sent from changeUri and finished from onPrepared,
     * with the effect flag computed there.
     */
    public static interface UriUpdateListener{
        void onUriUpdateFinished(ISodaMediaPlayer mp, boolean effective);

        void onUriUpdateStarted(ISodaMediaPlayer mp);
    }
}
