/*
 * Coordinates playback across two PlayerWrapper instances: the primary plays the current track
 * while the secondary preloads the next reserved track or holds a paused channel stream, and
 * setTrack swaps them. Wrapper callbacks enter through static nested listener classes. These drop
 * events from whichever wrapper is not primary at that moment and pass the rest to notify methods,
 * which call the single app listener of each kind under mListenersLock. MeteringInfo records are
 * stamped on start, pause, error, completion and track change, then handed to MeteringRegister; a
 * channel-to-history switch parks the channel record and enters resume mode. A ScheduledPrefetcher
 * prepares the reserved track on the secondary 30 s before the primary ends, and an AutoStopper
 * thread halts a preview-limited seek at 30 s. The constructor wires everything up, and release
 * tears it down and leaves the object unusable.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController;
import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;
import com.draratro.snei.mu.middleware.soda.impl.net.KeyStoreUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NetworkConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController.ResultCode;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator.OnUpdateListener;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PlayerControllerImpl implements PlayerController {

    /**
     * Read once at class load from group "player" with a default of 30. It is the signal count
     * given to PreviewCounterObserver, so NOTIFICATION_PREVIEW is raised after that many
     * consecutive preview preparations.
     */
    static final int PREVIEW_NOTIFICATION_COUNT = Configurator.getInt(
            "player", "preview_notification_count", 30);

    /**
     * Signal count for ErrorCounterObserver, with a default of 5. notifyOnError adds at most one
     * increment per track, and every successful prepare resets the counter, so this is a run of
     * failing tracks with no prepared track between them.
     */
    static final int FATAL_NOTIFICATION_COUNT = Configurator.getInt(
            "player", "fatal_notification_count", 5);

    /**
     * Module and class tags passed to every LogEx call in this class and its nested listeners.
     */
    static final String TAGM = LogEx.modules.MEDIA.name();

    static final String TAGC = PlayerControllerImpl.class.getSimpleName();

    /**
     * Guards reads and swaps of mPrimaryPlayer and mSecondaryPlayer. It is package-visible because
     * the nested listeners and the prefetch task lock it too.
     */
    Object mPlayersLock = new Object();

    /**
     * Taken by swapPlayers before mPlayersLock, and by reset on its own, so a reset of the
     * wrappers never interleaves with a swap. Any code that needs both locks must take this one
     * first.
     */
    private Object mPlayersLockReset = new Object();

    private MeteringRegister            mMeteringRegister = null;

    /**
     * Record for the track set by the latest setTrack. It is null once submitted, and every read
     * or write happens under mMeteringLock.
     */
    MeteringInfo            mMeteringInfo = null;

    /**
     * Channel record parked while a history track plays in resume mode. setTrack submits or
     * discards it on the return to a channel, and reset submits it.
     */
    private MeteringInfo    mSuspendedMeteringInfo = null;

    final Object mMeteringLock = new Object();

    /**
     * Limits each track to one increment of mErrorCounter however many errors it raises; setTrack
     * clears it.
     */
    private boolean mErrorHandled = false;

    /**
     * Set by a preview-only seek so that getDuration reports 30 s instead of the real length;
     * setTrack clears it.
     */
    private AtomicBoolean mFakeDuration = new AtomicBoolean(false);

    /**
     * At most one stopper exists. It is created and destroyed only inside methods synchronized on
     * this.
     */
    private PlayerControllerImpl.AutoStopper mStopper = null;

    /**
     * Computed by PlaybackRule on each prepare, and forced to false by reset and setTrack.
     */
    private AtomicBoolean mSliderBarAvailable = new AtomicBoolean();

    private PlayerController.OnPreparedListener mOnPreparedListener = null;

    private PlayerController.OnErrorListener mOnErrorListener = null;

    private PlayerController.OnNotificationListener mOnNotificationListener = null;

    private PlayerController.OnSeekCompleteListener mOnSeekCompleteListener = null;

    private PlayerController.OnCompletionListener mOnCompletionListener = null;

    private Object mListenersLock = new Object();

    /**
     * Built during field initialisation with a reference to this. Its executor thread lives until
     * release shuts it down.
     */
    private PlayerControllerImpl.ScheduledPrefetcher mPrefetcher = new PlayerControllerImpl.ScheduledPrefetcher(this);

    private SessionRightsManager mSessionRightsManager = null;

    /**
     * True while a history track interrupts a channel. In this mode setTrack loads the primary
     * directly, reset leaves the secondary alone, and reserveTrack ignores reservations, all so
     * the paused channel stream in the secondary survives. It is volatile because reserveTrack and
     * reset read it without a lock.
     */
    private volatile boolean mResumeMode = false;

    /**
     * Ensures NOTIFICATION_PREVIEW_WARNING fires only once, until the configurator's "customer"
     * key is updated again.
     */
    boolean mPreviewPlayed = false;

    /**
     * Last known connectivity. ConfiguratorUpdateListener compares against it to detect an
     * on-to-off change.
     */
    boolean mConnectivity = false;

    /**
     * Copy of the last setTrack argument. The next setTrack uses it as the old track to detect
     * channel and history transitions.
     */
    private TrackInfo mCurrentTrack = null;

    PlayerWrapper mPrimaryPlayer;

    PlayerWrapper mSecondaryPlayer;

    private final Counter mPreviewCounter;

    private final Counter mErrorCounter;

    private static final int DEFAULT_FADEIN_DURATION = 500;

    private static final int DEFAULT_FADEOUT_DURATION = 500;

    /**
     * 30 000 ms. It serves both as the fake duration and as the AutoStopper stop position.
     */
    private static final long PREVIEW_TRACK_DURATION = 30 * 1000L;

    private final SessionRightsManager.OnSessionRightsExpiredListener
        mOnSessionRightsExpiredListener;

    /**
     * Kept in a field so release can unregister exactly this instance.
     */
    private final Configurator.OnUpdateListener mOnConfiguratorUpdateListener;

    /**
     * Listeners are registered with the session rights manager and both configurators before the
     * wrappers exist. Each wrapper starts offline when connectivity is off. Both wrappers receive
     * the same listener instances, which is why every listener checks isPrimaryPlayer before
     * acting.
     */
    public PlayerControllerImpl(Context context) {
        File sonarDir = context.getDir("wmmedia", Context.MODE_PRIVATE);

        mMeteringRegister = new MeteringRegister(context, new PlayerControllerImpl.MeteringFullListener(this));

        mPreviewCounter = new Counter("PreviewCounter", new PlayerControllerImpl.PreviewCounterObserver(this));

        mErrorCounter = new Counter("ErrorCounter", new PlayerControllerImpl.ErrorCounterObserver(this));

        mOnSessionRightsExpiredListener = new PlayerControllerImpl.SessionRightsListener(this);

        mSessionRightsManager = SessionRightsManager.getInstance();
        mSessionRightsManager.addListener(mOnSessionRightsExpiredListener);

        mConnectivity = NetworkConfigurator.getConnectivity();

        mOnConfiguratorUpdateListener = new PlayerControllerImpl.ConfiguratorUpdateListener(this);

        OmnifoneConfigurator.addListener(mOnConfiguratorUpdateListener);
        NetworkConfigurator.addListener(mOnConfiguratorUpdateListener);

        byte[] cdnCertificate = KeyStoreUtils.getCertificateBytes(
                context, "cdn");

        // Both wrappers share the private directory and the certificate bytes; "p1" and "p2" are
        // only their labels.
        mPrimaryPlayer = new PlayerWrapper("p1", context,
                sonarDir, cdnCertificate, !mConnectivity);
        mSecondaryPlayer = new PlayerWrapper("p2", context,
                sonarDir, cdnCertificate, !mConnectivity);

        PlayerControllerImpl.PreparedListener preparedListener = new PlayerControllerImpl.PreparedListener(this);

        mPrimaryPlayer.setOnPreparedListener(preparedListener);
        mSecondaryPlayer.setOnPreparedListener(preparedListener);

        PlayerControllerImpl.ErrorListener errorListener = new PlayerControllerImpl.ErrorListener(this);

        mPrimaryPlayer.setOnErrorListener(errorListener);
        mSecondaryPlayer.setOnErrorListener(errorListener);

        PlayerControllerImpl.CompletionListener completionListener = new PlayerControllerImpl.CompletionListener(this);

        mPrimaryPlayer.setOnCompletionListener(completionListener);
        mSecondaryPlayer.setOnCompletionListener(completionListener);

        PlayerControllerImpl.SeekCompleteListener seekCompleteListener = new PlayerControllerImpl.SeekCompleteListener(this);

        mPrimaryPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mSecondaryPlayer.setOnSeekCompleteListener(seekCompleteListener);

        PlayerControllerImpl.PrimaryResultCodeObserver resultCodeObserver = new PlayerControllerImpl.PrimaryResultCodeObserver(this);

        mPrimaryPlayer.setResultCodeObserver(resultCodeObserver);
        mSecondaryPlayer.setResultCodeObserver(resultCodeObserver);

        PlayerControllerImpl.PrimaryUriUpdateListener uriUpdateListener = new PlayerControllerImpl.PrimaryUriUpdateListener(this);

        mPrimaryPlayer.setUriUpdateListener(uriUpdateListener);
        mSecondaryPlayer.setUriUpdateListener(uriUpdateListener);

    }

    /**
     * Synchronized on this, like startStopper and setTrack. Dropping the reference means the next
     * startStopper builds a fresh thread instead of reusing a terminated one.
     */
    private synchronized void destoryStopper() {
        if (this.mStopper != null) {
            this.mStopper.destory();
            this.mStopper = null;
        }
    }

    /**
     * The check is made under mPlayersLock so that a concurrent swap cannot change the answer
     * halfway through. Only the wrapper that is primary at this moment yields true.
     */
    final boolean isPrimaryPlayer(ISodaMediaPlayer mp) {
        boolean isPrimary = false;

        synchronized (mPlayersLock) {
            if (mPrimaryPlayer.isMine(mp)) {
                isPrimary = true;
            }
        }

        return isPrimary;
    }

    final void notifyOnCompletion(TrackInfo track) {
        synchronized (mListenersLock) {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this, track);
            }
        }
    }

    /**
     * Codes that ResultCode.isNotification accepts are rerouted to the notification listener. Real
     * errors go to the error listener, and all except ERROR_FATAL and ERROR_METERING_FULL then
     * count toward the fatal threshold once per track. Example: five tracks in a row fail before
     * preparing, with the default count of 5. ErrorCounterObserver then calls back in with
     * ERROR_FATAL, which is excluded from counting, so the callback cannot loop.
     */
    final void notifyOnError(PlayerController.ResultCode resultCode) {
        if (!PlayerController.ResultCode.isNotification(resultCode)) {
            // notify app components about serious errors
            synchronized (mListenersLock) {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(this, resultCode);
                }
            }

            /* count the errors */
            if (resultCode != PlayerController.ResultCode.ERROR_FATAL
                    && resultCode != PlayerController.ResultCode.ERROR_METERING_FULL) {

                // handle once
                if (!mErrorHandled) {
                    mErrorCounter.increment();
                    mErrorHandled = true;
                }
            }
        } else {
            notifyOnNotification(resultCode);
        }
    }

    final void notifyOnNotification(PlayerController.ResultCode resultCode) {
        synchronized (mListenersLock) {
            if (mOnNotificationListener != null) {
                mOnNotificationListener.onReceiveNotification(this, resultCode);
            }
        }
    }

    /**
     * A null track passes a null source to PlaybackRule. A preview increments the preview counter
     * and any other stream type resets it, so the counter measures consecutive previews. The error
     * streak ends on any prepare. The prefetcher is rescheduled last, because the duration is only
     * known from this point.
     */
    final void notifyOnPrepared(final TrackInfo track) {
        NpTicketUtils.Subscription plan = NpConfigurator.getSubscription();
        TrackInfo.PlayedFromType playedFrom = track == null ? null : track.playedFrom;
        mSliderBarAvailable.set(PlaybackRule.isSeekBarAvailable(plan, playedFrom));

        if (track != null) {
            if (track.streamType == TrackInfo.StreamType.PREVIEW) {
                mPreviewCounter.increment();

                if (!mPreviewPlayed) {
                    mPreviewPlayed = true;
                    notifyOnNotification(PlayerController.ResultCode.NOTIFICATION_PREVIEW_WARNING);
                }

            } else {
                mPreviewCounter.reset();
            }
        }

        // clear counters
        mErrorCounter.reset();

        synchronized (mListenersLock) {
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this, track);
            }
        }

        mPrefetcher.reschedule();
    }

    /**
     * A seek moves the position, so the prefetch delay is recomputed from the new position.
     */
    final void notifyOnSeekComplete() {

        synchronized (mListenersLock) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        }

        mPrefetcher.reschedule();
    }

    /**
     * Creates the stopper only if none is running, so repeated preview seeks share one watcher
     * with a fixed 30 000 ms stop position.
     */
    private synchronized void startStopper() {
        if (this.mStopper == null) {
            this.mStopper = new PlayerControllerImpl.AutoStopper(this, PREVIEW_TRACK_DURATION);
            this.mStopper.start();
        }
    }

    /**
     * Callers often already hold mMeteringLock, and the nested lock is reentrant. A null record is
     * ignored, and so is every submit after release has nulled the register.
     */
    final void submit(MeteringInfo info) {
        synchronized (mMeteringLock) {
            if ((mMeteringRegister != null) && (info != null)) {
                mMeteringRegister.submit(info);
            }
        }
    }

    /**
     * Lock order is mPlayersLockReset, then mPlayersLock. Readers that take only mPlayersLock
     * never see one wrapper in both roles.
     */
    private void swapPlayers() {
        synchronized (mPlayersLockReset) {
            synchronized (mPlayersLock) {
                PlayerWrapper mTmp = mPrimaryPlayer;
                mPrimaryPlayer = mSecondaryPlayer;
                mSecondaryPlayer = mTmp;
            }
        }
    }

    /**
     * Any error code without a case here, or added later, maps to the generic ERROR. Example:
     * MEDIA_ERROR_SERVER becomes ERROR_SERVER.
     */
    static PlayerController.ResultCode translate(ISodaMediaPlayer.ErrorCode what) {
        PlayerController.ResultCode resultCode = PlayerController.ResultCode.ERROR;

        switch (what) {
            case MEDIA_ERROR_SERVER:
                resultCode = PlayerController.ResultCode.ERROR_SERVER;
                break;
            case MEIDA_ERROR_NETWORK:
                resultCode = PlayerController.ResultCode.ERROR_NETWORK;
                break;
            case MEDIA_ERROR_SSL_VALIDATION:
                resultCode = PlayerController.ResultCode.ERROR_SSL_VALIDATION;
                break;
            case MEDIA_ERROR_LICENSE_EXPIRED:
                resultCode = PlayerController.ResultCode.ERROR_LICENSE_EXPIRED;
                break;
            case MEDIA_ERROR_LICENSE_NOT_ACQUIRED:
                resultCode = PlayerController.ResultCode.ERROR_LICENSE_NOT_ACQUIRED;
                break;
            case MEDIA_ERROR_LICENSE_INVALID:
                resultCode = PlayerController.ResultCode.ERROR_LICENSE_INVALID;
                break;
            case MEDIA_ERROR_METERING_FULL:
                resultCode = PlayerController.ResultCode.ERROR_METERING_FULL;
                break;
        }
        return resultCode;
    }

    /**
     * Reads the track from the primary wrapper rather than from mCurrentTrack, so the answer
     * follows the swap made in setTrack.
     */
    @Override
    public TrackInfo getCurrentTrack() {
        synchronized (mPlayersLock) {
            return mPrimaryPlayer.getTrackInfo();
        }
    }

    /**
     * After a preview-only seek this returns 30 000 ms whatever the real length is. The UI and the
     * prefetch delay therefore both see the shortened track.
     */
    @Override
    public long getDuration() {

        long duration;

        if (mFakeDuration.get()) {
            duration = PREVIEW_TRACK_DURATION;
        } else {
            synchronized (mPlayersLock) {
                duration = mPrimaryPlayer.getDuration();
            }
        }

        return duration;
    }

    @Override
    public long getPlaybackPosition() {
        synchronized (mPlayersLock) {
            return mPrimaryPlayer.getCurrentPosition();
        }
    }

    @Override
    public boolean isSliderBarAvailable() {
        return mSliderBarAvailable.get();
    }

    /**
     * Fades out over 500 ms. The end date and position stamped here let reset keep the pause time
     * as the end of play. Suspending the prefetcher keeps the reserved track, and start
     * reschedules it.
     */
    @Override
    public void pause() {
        synchronized (mPlayersLock) {
            mPrimaryPlayer.pause(DEFAULT_FADEOUT_DURATION);
        }

        synchronized (mMeteringLock) {
            if (mMeteringInfo != null) {
                mMeteringInfo.endDate = TimeUtils.getCurrentTime();
                mMeteringInfo.lastPosition = getPlaybackPosition();
            }
        }

        mPrefetcher.suspend();
    }

    /**
     * Session rights auto-update is on only when online. If the primary was already prepared, as
     * happens after the prefetcher readied it while it was the secondary, prepared is reported at
     * once instead of preparing again.
     */
    @Override
    public void prepare() {
        boolean onlineMode = NetworkConfigurator.getConnectivity();
        SessionRightsManager.getInstance().enableAutoUpdate(onlineMode);

        synchronized (mMeteringLock) {
            if (mMeteringInfo != null) {
                mMeteringInfo.preparedDate = TimeUtils.getCurrentTime();
                mMeteringInfo.onlinePlay = onlineMode;
            }
        }

        synchronized (mPlayersLock) {
            if (mPrimaryPlayer.isPrepareSucceeded()) {
                notifyOnPrepared(mPrimaryPlayer.getTrackInfo());
            } else {
                mPrimaryPlayer.prepareAsync();
            }
        }
    }

    /**
     * reset runs first because it still uses both wrappers. Then the rights and configurator
     * listeners are removed, prefetching and the stopper are stopped, the wrappers are detached
     * and dropped, and the metering register is released. Nothing else may be called afterwards,
     * because the player fields are null.
     */
    @Override
    public void release() {
        reset();

        if (mSessionRightsManager != null) {
            SessionRightsManager.getInstance().enableAutoUpdate(false);
            mSessionRightsManager.removeListener(mOnSessionRightsExpiredListener);
        }

        if (mOnConfiguratorUpdateListener != null) {
            Configurator.removeListener(mOnConfiguratorUpdateListener);
        }

        mPrefetcher.clear();
        // clear has already cancelled any pending task; shutdown ends the worker thread.
        mPrefetcher.mExecutor.shutdown();

        destoryStopper();


        synchronized (mPlayersLock) {
            if (mPrimaryPlayer != null) {
                mPrimaryPlayer.setOnPreparedListener(null);
                mPrimaryPlayer.setOnSeekCompleteListener(null);
                mPrimaryPlayer.setOnErrorListener(null);
                mPrimaryPlayer.setOnCompletionListener(null);
                mPrimaryPlayer = null;
            }
            if (mSecondaryPlayer != null) {
                mSecondaryPlayer.setOnPreparedListener(null);
                mSecondaryPlayer.setOnSeekCompleteListener(null);
                mSecondaryPlayer.setOnErrorListener(null);
                mSecondaryPlayer.setOnCompletionListener(null);
                mSecondaryPlayer = null;
            }
        }

        synchronized (mMeteringLock) {
            if (mMeteringRegister != null) {
                mMeteringRegister.release();
                mMeteringRegister = null;
            }
        }

    }

    /**
     * The track is copied so that later changes by the caller do not reach the prefetcher.
     * Reservations are ignored in resume mode, so the prefetcher cannot overwrite the secondary
     * that holds the paused channel stream.
     */
    @Override
    public void reserveTrack(TrackInfo track) {
        if (!mResumeMode) {
            mPrefetcher.schedule(track.copy());
        }
    }

    @Override
    public void reset() {
        reset(false);
    }

    /**
     * Stops the stopper and prefetching, then closes out metering: the current record is finished
     * and submitted, and any parked channel record is submitted too. The secondary is kept in
     * resume mode because it holds the paused channel stream; forceomReset set to true resets it
     * anyway.
     */
    public void reset(boolean forceomReset) {
        destoryStopper();

        mPrefetcher.clear();

        synchronized (mMeteringLock) {
            if (mMeteringInfo != null) {
                // An endDate above 0 stamped by a pause or an error is kept unless the position
                // moved since that stamp.
                long position = mPrimaryPlayer.getCurrentPosition();
                // Example: pause stamps endDate T1 with lastPosition 42000. If the position is
                // still 42000 at reset, T1 stays, so time spent paused is not counted. If the
                // position has become 50000, both are restamped now.
                if (mMeteringInfo.endDate <= 0 || mMeteringInfo.lastPosition != position) {
                    mMeteringInfo.endDate = TimeUtils.getCurrentTime();
                    mMeteringInfo.lastPosition = position;
                }

                submit(mMeteringInfo);
                mMeteringInfo = null;
            }

            submit(mSuspendedMeteringInfo);
            mSuspendedMeteringInfo = null;
        }

        // Only mPlayersLockReset is held, which excludes swapPlayers but not readers that take
        // mPlayersLock.
        synchronized (mPlayersLockReset) {
            mPrimaryPlayer.reset();

            if (!mResumeMode || forceomReset) {
                // free media player resources
                mSecondaryPlayer.reset();
            }
        }

        mSliderBarAvailable.set(false);

        // clear session rights
        SessionRightsManager.getInstance().enableAutoUpdate(false);
    }

    @Override
    public void setOnCompletionListener(PlayerController.OnCompletionListener listener) {
        synchronized (mListenersLock) {
            mOnCompletionListener = listener;
        }
    }

    @Override
    public void setOnErrorListener(PlayerController.OnErrorListener listener) {
        synchronized (mListenersLock) {
            mOnErrorListener = listener;
        }
    }

    @Override
    public void setOnNotificationListener(PlayerController.OnNotificationListener listener) {
        synchronized (mListenersLock) {
            mOnNotificationListener = listener;
        }
    }

    @Override
    public void setOnPreparedListener(PlayerController.OnPreparedListener listener) {
        synchronized (mListenersLock) {
            mOnPreparedListener = listener;
        }
    }

    @Override
    public void setOnSeekCompleteListener(PlayerController.OnSeekCompleteListener listener) {
        synchronized (mListenersLock) {
            mOnSeekCompleteListener = listener;
        }
    }

    /**
     * Without a track, or when PlaybackRule forbids the move, seek completion is still reported so
     * the caller is not left waiting. AllowedButPreview seeks and then caps the track at 30 s:
     * fake duration, a stopper at 30 000 ms, DURATION_CHANGED, and a prefetch reschedule against
     * the 30 s duration. Listeners called from here run while mPlayersLock is held.
     */
    @Override
    public void setPlaybackPosition(long position) {

        NpTicketUtils.Subscription plan = NpConfigurator.getSubscription();

        synchronized (mPlayersLock) {
            TrackInfo trackInfo = mPrimaryPlayer.getTrackInfo();

            if (trackInfo == null) {
                notifyOnSeekComplete();
            } else {
                PlaybackRule.SeekBehavior behavior = PlaybackRule.allowSeeking(plan, trackInfo.playedFrom,
                    mPrimaryPlayer.getCurrentPosition(), position);

                if (PlaybackRule.SeekBehavior.NotAllowed.equals(behavior)) {
                    notifyOnSeekComplete();
                } else {
                    mPrimaryPlayer.seekTo(position);

                    if (PlaybackRule.SeekBehavior.AllowedButPreview.equals(behavior)) {
                        mFakeDuration.set(true);
                        startStopper();
                        notifyOnNotification(PlayerController.ResultCode
                            .NOTIFICATION_DURATION_CHANGED);
                        mPrefetcher.reschedule();
                    }
                }
            }
        }
    }

    /**
     * Synchronized on this and rejects null with SodaRuntimeException. The order matters: stop the
     * old stream or pause it for resume, adjust the preview counter, settle metering, load and
     * swap the wrappers, and only then set resume mode and clear per-track state.
     */
    @Override
    public synchronized void setTrack(TrackInfo trackInfo) {

        if (trackInfo == null) {
            throw new SodaRuntimeException("setTrack() invalid track info: null");
        }

        destoryStopper();

        TrackInfo oldTrack = mCurrentTrack;
        mCurrentTrack = trackInfo.copy();

        boolean enteringResumeMode = false;

        // Resume mode begins only when a channel track is followed directly by a history track.
        if ((oldTrack != null) && (oldTrack.playedFrom == TrackInfo.PlayedFromType.CHANNEL) &&
                (trackInfo.playedFrom == TrackInfo.PlayedFromType.HISTORY)) {
            enteringResumeMode = true;
        }

        // Resume mode is left as soon as a non-history track arrives. Clearing it before the load
        // step sends the call down the swap path, which can bring the paused channel wrapper back
        // from the secondary.
        if (mResumeMode && (trackInfo.playedFrom != TrackInfo.PlayedFromType.HISTORY)) {
            mResumeMode = false;
        }

        // pause or stop the old stream
        if (enteringResumeMode) {
            // Paused without fade instead of reset, so the channel stream can continue later; the
            // swap below moves this wrapper into the secondary.
            mPrimaryPlayer.pause(0);

            synchronized (mMeteringLock) {
                if (mMeteringInfo != null) {
                    // pause
                    mMeteringInfo.endDate = TimeUtils.getCurrentTime();
                    mMeteringInfo.lastPosition = mPrimaryPlayer.getCurrentPosition();
                }
            }

        } else {
            synchronized (mMeteringLock) {
                if (mMeteringInfo != null) {
                    long position = mPrimaryPlayer.getCurrentPosition();

                    // Stamps only when the position moved since the last stamp, so an earlier
                    // pause stamp survives an idle track change.
                    if (mMeteringInfo.lastPosition != position) {
                        // seek
                        mMeteringInfo.endDate = TimeUtils.getCurrentTime();
                        mMeteringInfo.lastPosition = mPrimaryPlayer.getCurrentPosition();
                    }
                }
            }

            // stop
            mPrimaryPlayer.reset();
        }

        // The preview counter restarts when the source changes, except on channel to history, or
        // when the title changes within one source. Example: channel previews A, then history B,
        // then channel A again keep one running count.
        if (oldTrack != null) {
            if (oldTrack.playedFrom != trackInfo.playedFrom) {
                if (!((oldTrack.playedFrom == TrackInfo.PlayedFromType.CHANNEL) &&
                    (trackInfo.playedFrom == TrackInfo.PlayedFromType.HISTORY))) {
                    mPreviewCounter.reset();
                }

            } else if (oldTrack.title != null && !oldTrack.title.equals(trackInfo.title)) {
                mPreviewCounter.reset();
            }

        }

        synchronized (mMeteringLock) {
            if (oldTrack != null) {
                // The channel record is parked rather than submitted, because the channel may
                // resume.
                if ((oldTrack.playedFrom == TrackInfo.PlayedFromType.CHANNEL) &&
                        (trackInfo.playedFrom == TrackInfo.PlayedFromType.HISTORY)) {
                    // stack current metering info
                    mSuspendedMeteringInfo = mMeteringInfo;
                    mMeteringInfo = null;

                    LogEx.d(TAGM, TAGC, "metering info was stacked.");

                } else {
                    // Returning from history to channel settles the parked record before the
                    // history record is submitted below.
                    if ((mSuspendedMeteringInfo != null) &&
                        (oldTrack.playedFrom ==
                        TrackInfo.PlayedFromType.HISTORY) &&
                        (trackInfo.playedFrom == TrackInfo.PlayedFromType.CHANNEL)) {
                        // A null trackInfo.title counts as different. The same title means the channel
                        // track plays again, and its new record replaces the suspended one.
                        if (trackInfo.title != null && trackInfo.title.equals(oldTrack.title)) {
                            // discard suspended metering info having same title track
                            mSuspendedMeteringInfo = null;

                        } else {
                            // submit suspended metering info having different title track
                            submit(mSuspendedMeteringInfo);
                            mSuspendedMeteringInfo = null;
                        }
                    }

                    submit(mMeteringInfo);
                    mMeteringInfo = null;
                }
            }

            // Every call starts a fresh record, including right after a record was parked.
            mMeteringInfo = new MeteringInfo(trackInfo);
        }

        // In resume mode the history track is loaded into the primary, and the secondary keeps the
        // paused channel. Otherwise the secondary is reloaded only if it holds a different track;
        // a matching prefetched track or paused channel keeps its state. The swap then makes it
        // primary.
        if (this.mResumeMode) {
            mPrimaryPlayer.setTrack(trackInfo);

        } else {
            if (!trackInfo.equals(mSecondaryPlayer.getTrackInfo())) {
                mSecondaryPlayer.reset();
                mSecondaryPlayer.setTrack(trackInfo);
            }
            swapPlayers();
        }

        // Set after the swap, so the call that enters resume mode still moves the paused channel
        // wrapper into the secondary.
        if (enteringResumeMode) {
            this.mResumeMode = true;
        }

        // The reservation refers to the old track's successor, so it is dropped; the caller must
        // reserve again.
        mPrefetcher.clear();

        mErrorHandled = false;
        mFakeDuration.set(false);
        mSliderBarAvailable.set(false);
    }

    /**
     * Fades in over 500 ms. startDate is set only when it is still 0 or less, so resuming after a
     * pause keeps the original start. Zeroing endDate and lastPosition makes reset stamp a fresh
     * end.
     */
    @Override
    public void start() {
        synchronized (mPlayersLock) {
            mPrimaryPlayer.start(DEFAULT_FADEIN_DURATION);
        }

        synchronized (mMeteringLock) {
            if ((mMeteringInfo != null) && (mMeteringInfo.startDate <= 0)) {
                mMeteringInfo.startDate = TimeUtils.getCurrentTime();
                mMeteringInfo.endDate = 0;
                mMeteringInfo.lastPosition = 0;
            }
        }

        mPrefetcher.reschedule();
    }

    /**
     * Only a primary in offline playback gets its URI changed, at the current position so that
     * progress is kept.
     */
    public void updatePlaybackUriIfOffline() {
        synchronized (mPlayersLock) {
            if (mPrimaryPlayer.isOfflinePlayback()) {
                long position = mPrimaryPlayer.getCurrentPosition();
                mPrimaryPlayer.changeUri(position);
            }
        }
    }

    /**
     * When the register runs out of storage, the full flag is set in the configurator and
     * persisted by StartupOperation. ERROR_METERING_FULL is then raised, and notifyOnError leaves
     * it out of the error count.
     */
    static class MeteringFullListener implements MeteringRegister.NoStorageErrorListener {

        final PlayerControllerImpl controller;

        MeteringFullListener(PlayerControllerImpl controller) {
            this.controller = controller;
        }

        @Override
        public void onNoStorageError() {
            OmnifoneConfigurator.setMeteringFull(true);
            StartupOperation.storeMeteringFullFlag(true);
            controller.notifyOnError(PlayerController.ResultCode.ERROR_METERING_FULL);
        }
    }

    /**
     * Forwards result codes from the primary only. notifyOnError sends notification codes on to
     * the notification listener.
     */
    static class PrimaryResultCodeObserver implements PlayerWrapper.ResultCodeObserver {

        final PlayerControllerImpl controller;

        PrimaryResultCodeObserver(PlayerControllerImpl controller) {
            this.controller = controller;
        }

        @Override
        public void updateResultCode(ISodaMediaPlayer mp, PlayerController.ResultCode resultCode) {
            if (controller.isPrimaryPlayer(mp)) {
                controller.notifyOnError(resultCode);
            }
        }
    }

    /**
     * Reports buffering around a URI change of the primary. A changed duration triggers an extra
     * DURATION_CHANGED after the buffering end.
     */
    static class PrimaryUriUpdateListener implements PlayerWrapper.UriUpdateListener {

        final PlayerControllerImpl controller;

        PrimaryUriUpdateListener(PlayerControllerImpl controller) {
            this.controller = controller;
        }

        @Override
        public void onUriUpdateFinished(ISodaMediaPlayer mp, boolean durationChanged) {
            if (controller.isPrimaryPlayer(mp)) {
                controller.notifyOnError(PlayerController.ResultCode.NOTIFICATION_BUFFERING_END);
                if (durationChanged) {
                    controller.notifyOnError(PlayerController.ResultCode.NOTIFICATION_DURATION_CHANGED);
                }
            }
        }

        @Override
        public void onUriUpdateStarted(ISodaMediaPlayer mp) {
            if (controller.isPrimaryPlayer(mp)) {
                controller.notifyOnError(PlayerController.ResultCode.NOTIFICATION_BUFFERING_START);
            }
        }
    }

    /**
     * The counter is reset before notifying. With the default of 30, every 30th consecutive
     * preview preparation raises one NOTIFICATION_PREVIEW.
     */
    static class PreviewCounterObserver implements Counter.Observer {

        final PlayerControllerImpl controller;

        PreviewCounterObserver(PlayerControllerImpl controller) {
            this.controller = controller;
        }

        @Override
        public int getSignalCount() {
            return PlayerControllerImpl.PREVIEW_NOTIFICATION_COUNT;
        }

        @Override
        public void onSignal(Counter counter, int value) {
            counter.reset();
            controller.notifyOnNotification(PlayerController.ResultCode.NOTIFICATION_PREVIEW);
        }
    }

    /**
     * Resets the counter and raises ERROR_FATAL, which notifyOnError does not count, so the signal
     * cannot repeat itself.
     */
    static class ErrorCounterObserver implements Counter.Observer {

        final PlayerControllerImpl controller;

        ErrorCounterObserver(PlayerControllerImpl controller) {
            this.controller = controller;
        }

        @Override
        public int getSignalCount() {
            return PlayerControllerImpl.FATAL_NOTIFICATION_COUNT;
        }

        @Override
        public void onSignal(Counter counter, int value) {
            counter.reset();
            controller.notifyOnError(PlayerController.ResultCode.ERROR_FATAL);
        }
    }

    /**
     * Expired rights raise ERROR_NO_SESSION_RIGHTS, which counts toward the fatal threshold like
     * other errors. A fatal report from the manager raises ERROR_FATAL directly.
     */
    static class SessionRightsListener
            implements SessionRightsManager.OnSessionRightsExpiredListener {

        final PlayerControllerImpl controller;

        SessionRightsListener(PlayerControllerImpl controller) {
            this.controller = controller;
        }

        @Override
        public void onFatal() {
            controller.notifyOnError(PlayerController.ResultCode.ERROR_FATAL);
        }

        @Override
        public void onSessionRightsExpired() {
            controller.notifyOnError(PlayerController.ResultCode.ERROR_NO_SESSION_RIGHTS);
        }
    }

    static class ConfiguratorUpdateListener implements Configurator.OnUpdateListener {

        final PlayerControllerImpl controller;

        ConfiguratorUpdateListener(PlayerControllerImpl controller) {
            this.controller = controller;
        }

        /**
         * A "customer" update re-arms the one-time preview warning. A connectivity change from on
         * to off stops rights auto-update at once; a change from off to on is only recorded, and
         * the next prepare turns auto-update back on.
         */
        @Override
        public void onUpdate(String group, String key) {
            LogEx.d(PlayerControllerImpl.TAGM, PlayerControllerImpl.TAGC,
                    "onUpdate() group=" + group + ", key=" + key);
            if (OmnifoneConfigurator.getGroupName().equals(group)) {
                if ("customer".equals(key)) {
                    controller.mPreviewPlayed = false;
                }
            }

            if (NetworkConfigurator.getGroupName().equals(group)) {
                if ("connectivity".equals(key)) {
                    boolean connectivity = NetworkConfigurator.getConnectivity();
                    if (controller.mConnectivity != connectivity) {
                        if (controller.mConnectivity) {
                            // clear session rights because connectivity
                            // changes from ON to OFF
                            SessionRightsManager.getInstance().enableAutoUpdate(false);
                        }
                        controller.mConnectivity = connectivity;
                    }
                }
            }
        }
    }

    static class PreparedListener implements ISodaMediaPlayer.OnPreparedListener {

        final PlayerControllerImpl controller;

        PreparedListener(PlayerControllerImpl controller) {
            this.controller = controller;
        }

        /**
         * A prepare finished by the secondary, such as a prefetch, is ignored here; prepare
         * reports it later, after a swap. A primary without a track raises a generic ERROR.
         */
        @Override
        public void onPrepared(ISodaMediaPlayer mp) {
            if (controller.isPrimaryPlayer(mp)) {
                TrackInfo track;
                synchronized (controller.mPlayersLock) {
                    track = controller.mPrimaryPlayer.getTrackInfo();
                }
                if (track != null) {
                    controller.notifyOnPrepared(track);
                } else {
                    controller.notifyOnError(PlayerController.ResultCode.ERROR);
                }
            }
        }
    }

    static class ErrorListener implements ISodaMediaPlayer.OnErrorListener {

        final PlayerControllerImpl controller;

        ErrorListener(PlayerControllerImpl controller) {
            this.controller = controller;
        }

        /**
         * Metering is stamped with the position only when the primary failed; rights auto-update is
         * switched off even when the secondary failed. Only primary errors reach the listeners.
         */
        @Override
        public boolean onError(ISodaMediaPlayer mp, ISodaMediaPlayer.ErrorCode what, int extra) {
            LogEx.w(PlayerControllerImpl.TAGM, PlayerControllerImpl.TAGC,
                    "onError(" + what + "," + extra + ") mp=" + mp);

            // Read once so that the metering stamp and the notification act on the same answer,
            // even if a swap happens in between.
            boolean isPrimary = controller.isPrimaryPlayer(mp);

            synchronized (controller.mMeteringLock) {
                if (isPrimary && controller.mMeteringInfo != null) {
                    controller.mMeteringInfo.endDate = TimeUtils.getCurrentTime();
                    controller.mMeteringInfo.lastPosition = mp.getCurrentPosition();
                }
            }

            // clear session rights
            SessionRightsManager.getInstance().enableAutoUpdate(false);

            if (isPrimary) {
                controller.notifyOnError(PlayerControllerImpl.translate(what));
            }
            return true;
        }
    }

    static class CompletionListener implements ISodaMediaPlayer.OnCompletionListener {

        final PlayerControllerImpl controller;

        CompletionListener(PlayerControllerImpl controller) {
            this.controller = controller;
        }

        /**
         * The final stamp and submit clear the record, so a later reset does not submit it twice.
         * The track is read under mPlayersLock before the app listener is called.
         */
        @Override
        public void onCompletion(ISodaMediaPlayer mp) {
            if (controller.isPrimaryPlayer(mp)) {
                synchronized (controller.mMeteringLock) {
                    if (controller.mMeteringInfo != null) {
                        controller.mMeteringInfo.endDate = TimeUtils.getCurrentTime();
                        controller.mMeteringInfo.lastPosition = mp.getCurrentPosition();

                        controller.submit(controller.mMeteringInfo);
                        controller.mMeteringInfo = null;
                    }
                }

                // clear session rights
                SessionRightsManager.getInstance().enableAutoUpdate(false);

                TrackInfo track;
                synchronized (controller.mPlayersLock) {
                    track = controller.mPrimaryPlayer.getTrackInfo();
                }

                controller.notifyOnCompletion(track);
            }
        }
    }

    static class SeekCompleteListener implements ISodaMediaPlayer.OnSeekCompleteListener {

        final PlayerControllerImpl controller;

        SeekCompleteListener(PlayerControllerImpl controller) {
            this.controller = controller;
        }

        /**
         * notifyOnSeekComplete also reschedules prefetching, so only the primary's seeks move the
         * prefetch timer.
         */
        @Override
        public void onSeekComplete(ISodaMediaPlayer mp) {
            if (controller.isPrimaryPlayer(mp)) {
                controller.notifyOnSeekComplete();
            }
        }
    }

    /**
     * Owns one thread that polls the primary's position once a second. When the position reaches
     * stopPosition, it pauses without fade and reports completion, so the end of a preview looks
     * to the app like the track ending. Example: at 29 500 ms it waits one second, reads about 30
     * 500, and stops.
     */
    static class AutoStopper {

        final PlayerControllerImpl controller;

        long stopPosition;

        Object syncObj = new Object();

        AtomicBoolean terminated = new AtomicBoolean(false);

        private Thread thread = null;

        public AutoStopper(PlayerControllerImpl controller, long stopPosition) {
            this.controller = controller;
            this.stopPosition = stopPosition;
        }

        /**
         * The flag is set before notifyAll, so the woken thread sees it and exits at its next loop
         * check. The method does not wait for the thread to finish.
         */
        public void destory() {
            terminated.set(true);
            synchronized (syncObj) {
                syncObj.notifyAll();
            }
            thread = null;
        }

        /**
         * A second start on the same instance does nothing while a thread reference is held.
         */
        public void start() {
            if (thread == null) {
                this.thread = new Thread(new PlayerControllerImpl.AutoStopper.PositionWatcher(this));
                thread.start();
            }
        }

        static class PositionWatcher implements Runnable {

            final PlayerControllerImpl.AutoStopper stopper;

            PositionWatcher(PlayerControllerImpl.AutoStopper stopper) {
                this.stopper = stopper;
            }

            /**
             * An interrupt only ends the current wait, and the loop then checks the flag again.
             * After a stop the loop breaks, so completion is reported at most once.
             */
            @Override
            public void run() {
                while (!stopper.terminated.get()) {
                    long pos = stopper.controller.mPrimaryPlayer.getCurrentPosition();
                    if (pos >= stopper.stopPosition) {
                        TrackInfo info = stopper.controller.mPrimaryPlayer.getTrackInfo();
                        stopper.controller.mPrimaryPlayer.pause(0);
                        stopper.controller.notifyOnCompletion(info);
                        break;
                    } else {
                        try {
                            synchronized (stopper.syncObj) {
                                stopper.syncObj.wait(1000);
                            }
                        } catch (InterruptedException ex) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds one reserved track and one pending future. The task is timed to fire mPrecursorTime
     * before the primary's end.
     */
    static class ScheduledPrefetcher {

        final PlayerControllerImpl controller;

        private ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();

        private ScheduledFuture mScheduledFuture = null;

        Object mTrackLockObj = new Object();

        TrackInfo mReservedTrack = null;

        private long mPrecursorTime = 30 * 1000L;

        private Runnable prefetchTask = new PlayerControllerImpl.ScheduledPrefetcher.PrefetchTask(this);

        ScheduledPrefetcher(PlayerControllerImpl controller) {
            this.controller = controller;
        }

        /**
         * Drops the reservation first, then cancels, so a task firing in between finds no track.
         */
        public void clear() {
            synchronized (mTrackLockObj) {
                mReservedTrack = null;
            }
            suspend();
        }

        /**
         * Cancels any pending run, then gives up if nothing is reserved or the duration is unknown
         * (0 or less). Duration and position are read under mPlayersLock so they come from the
         * same primary. Example: duration 240000 and position 60000 give 150000 ms. Fake duration
         * 30000 at 10000 goes negative and runs at once.
         */
        public void reschedule() {

            suspend();

            synchronized (mTrackLockObj) {
                if (mReservedTrack == null) {
                    return;
                }
            }

            long delay = 0;

            synchronized (controller.mPlayersLock) {
                long duration = controller.getDuration();

                if (duration <= 0) {
                    return;
                }

                long pos = controller.getPlaybackPosition();

                delay = duration - pos - mPrecursorTime;
            }

            if (delay < 0) {
                delay = 0;
            }

            // Shares the monitor with suspend, so a cancel cannot miss a future being stored.
            synchronized (this) {
                mScheduledFuture =
                        mExecutor.schedule(prefetchTask, delay, TimeUnit.MILLISECONDS);
            }
        }

        /**
         * Replaces any earlier reservation and schedules it against the current primary.
         */
        public void schedule(TrackInfo track) {

            synchronized (mTrackLockObj) {
                mReservedTrack = track;
            }

            reschedule();
        }

        /**
         * cancel(false) lets a task already running finish, while a waiting task never starts.
         */
        public void suspend() {
            synchronized (this) {
                if (mScheduledFuture != null) {
                    mScheduledFuture.cancel(false);
                }
            }
        }

        static class PrefetchTask implements Runnable {

            final PlayerControllerImpl.ScheduledPrefetcher prefetcher;

            PrefetchTask(PlayerControllerImpl.ScheduledPrefetcher prefetcher) {
                this.prefetcher = prefetcher;
            }

            /**
             * The reservation is taken and cleared atomically, so each reserved track is prepared
             * once. The secondary is loaded and prepared under mPlayersLock so this cannot race
             * with a swap. When setTrack later receives this track, its equals check keeps the
             * prepared wrapper and promotes it.
             */
            @Override
            public void run() {
                TrackInfo track;

                synchronized (prefetcher.mTrackLockObj) {
                    track = prefetcher.mReservedTrack;
                    prefetcher.mReservedTrack = null;
                }

                if (track != null) {
                    synchronized (prefetcher.controller.mPlayersLock) {
                        prefetcher.controller.mSecondaryPlayer.setTrack(track);
                        prefetcher.controller.mSecondaryPlayer.prepareAsync();
                    }
                }
            }
        }
    }
}
