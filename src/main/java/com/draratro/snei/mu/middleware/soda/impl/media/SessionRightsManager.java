/*
 * Keeps the latest session rights fetched from the server in one shared instance, answers whether
 * play is allowed, and refreshes those rights on a background thread. updateSessionRights fetches
 * rights, or clears them when offline or without a subscription, and stores them. When the rights
 * lack an expiry or deny play, it drops them and notifies listeners; otherwise it schedules itself
 * to run again near the expiry. allowPlay triggers that refresh when forced or when the stored
 * rights are missing or stale, then reads what was stored. The instance monitor guards the rights
 * and the listener list, while a separate lock guards the pending scheduled refresh.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniSessionRightsObject;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniAbortedException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NetworkConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Checks current rights to play media, based on the subscription status.
 * 
 */
public class SessionRightsManager
{
    private static final String TAGM = LogEx.modules.MEDIA.name();
    private static final String TAGC = SessionRightsManager.class.getSimpleName();

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static SessionRightsManager mSingleton = null;

    /**
     * Static flag: when false, the scheduled task does nothing and no further refresh is
     * scheduled, but allowPlay can still refresh directly.
     */
    static final AtomicBoolean mAutoUpdate = new AtomicBoolean(true);

    /**
     * When true, each fetched rights object gets its expiresDate set to 60000 ms after the current
     * time, so refreshes recur about once a minute.
     */
    private static boolean fakeExpiresDate = false;

    public static interface OnSessionRightsExpiredListener
    {
        /**
         * Called when session rights is expired.
         */
        void onSessionRightsExpired();

        void onFatal();
    }

    private OmniSessionRightsObject mSessionRights = null;
    private List mListeners = new LinkedList();

    /**
     * A single thread, so scheduled refreshes never overlap each other, though a refresh started
     * through allowPlay can run beside one.
     */
    private ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture mScheduledFuture = null;
    /**
     * Passes a null helper, so updateSessionRights builds one from the configured client config.
     */
    private Runnable mUpdateTask = new Runnable()
    {
        @Override
        public void run() {
            if (mAutoUpdate.get()) {
                updateSessionRights(null);
            }
        }
    };

    /**
     * Guards only mScheduledFuture, separate from the instance monitor that guards the rights and
     * listeners.
     */
    private Object mSyncObj = new Object();

    protected SessionRightsManager() {

    }

    public synchronized static SessionRightsManager getInstance() {
        if (mSingleton == null) {
            mSingleton = new SessionRightsManager();
        }
        return mSingleton;
    }

    /**
     * Listeners run on the calling thread, which for a scheduled refresh is the executor thread,
     * while the instance lock is held.
     */
    private synchronized void notifyExpired() {
        for (Iterator i = mListeners.iterator(); i.hasNext();) {
            final OnSessionRightsExpiredListener listener = (OnSessionRightsExpiredListener)i
                    .next();
            listener.onSessionRightsExpired();
        }
    }

    private synchronized void notifyFatal() {
        for (Iterator iter = mListeners.iterator(); iter.hasNext();) {
            final OnSessionRightsExpiredListener listener = (OnSessionRightsExpiredListener)iter
                    .next();
            listener.onFatal();
        }
    }

    final void updateSessionRights(WarpQueryHelper jwarpHelper) {
        synchronized (mSyncObj) {

            // Cancels any pending refresh without interrupting one already running, so a direct
            // call replaces the scheduled refresh rather than adding a second one.
            if (mScheduledFuture != null) {
                mScheduledFuture.cancel(false);
            }
        }

        OmniSessionRightsObject rights = null;

        // Offline or without a subscription, the stored rights are cleared, and because rights
        // stays null nothing is notified or scheduled.
        if (!NetworkConfigurator.getConnectivity()) {
            setSessionRights(rights);
        } else if (NpConfigurator.getSubscription() == null) {
            setSessionRights(rights);
        } else {
            // Update session rights if jwarp helper passed in otherwise use
            // OmnifoneConfigurator's client config
            if (jwarpHelper == null) {
                final OmniClientConfig config = OmnifoneConfigurator.getClientConfig();
                jwarpHelper = new WarpQueryHelper(config, null);
            }

            try {
                // Any exception from the fetch is swallowed and leaves rights null, which clears
                // the stored rights below.
                rights = jwarpHelper.getSessionRightsObject();
                if (fakeExpiresDate == true) {
                    final Date future = new Date(TimeUtils.getCurrentTime() + 60000);
                    LogEx.d(TAGM, TAGC, "hacking expiresDate." + " org=" + rights.expiresDate
                            + ", hacked=" + future);
                    rights.expiresDate = future;
                }
            } catch (OmniServerException e) {
            } catch (OmniNetworkException e) {
            } catch (OmniAbortedException e) {
            } catch (OmniException e) {
            } catch (Exception e) {
            }

            setSessionRights(rights);
        }

        if (rights != null) {
            final Date current = new Date(TimeUtils.getCurrentTime());

            // Rights without an expiry, or rights that deny play, are dropped and listeners are
            // told to stop playback; no refresh is scheduled in this case.
            if (rights.expiresDate == null || rights.allowPlay == false) {
                // NuLL expiresdate or no rights so user should stop playing any
                // current playback music
                setSessionRights(null);
                notifyExpired();
            } else if (mAutoUpdate.get()) { // Play so schedule next update
                                            // between now and expiry
                long delay = rights.expiresDate.getTime() - current.getTime();
                // An expiry already in the past would give a negative delay, so maxAge is used
                // instead; for example, a maxAge of 300 retries after 300000 ms.
                if (rights.expiresDate.before(current)) {

                    delay = rights.maxAge * 1000; // convert from secs to ms

                    LogEx.d(TAGM, TAGC, "SessionRights: allowPlay=true, however now=" + current
                            + " expiry=" + rights.expiresDate);
                }
                synchronized (mSyncObj) {
                    // A zero or negative delay, such as from a maxAge of 0, schedules nothing, so
                    // the next refresh waits for allowPlay.
                    if (delay > 0) {
                        mScheduledFuture = mExecutor.schedule(mUpdateTask, delay,
                                TimeUnit.MILLISECONDS);
                    }
                }
            }
        }
    }

    protected synchronized OmniSessionRightsObject getSessionRights() {
        return this.mSessionRights;
    }

    protected synchronized void setSessionRights(OmniSessionRightsObject rights) {
        this.mSessionRights = rights;
    }

    public synchronized void addListener(OnSessionRightsExpiredListener listener) {
        this.mListeners.add(listener);
    }

    /**
     * Without a subscription, play is allowed and no refresh happens. Otherwise rights are
     * refreshed when forced, or when they are missing, lack an expiry, or have expired. Rights
     * that deny play or lack an expiry are not kept by the refresh but reported through
     * onSessionRightsExpired, and an empty store reads as allowed.
     */
    public boolean allowPlay(WarpQueryHelper jwarpHelper, boolean forceUpdate) {
        if (NpConfigurator.getSubscription() == null) {
            return true;

        } else {
            final Date current = new Date(TimeUtils.getCurrentTime());

            if (forceUpdate) {
                updateSessionRights(jwarpHelper);

            } else {
                OmniSessionRightsObject rights = getSessionRights();

                if (rights == null || rights.expiresDate == null || rights.expiresDate.before(current)) {
                    updateSessionRights(jwarpHelper);
                }
            }

            OmniSessionRightsObject rights = getSessionRights();

            if (rights == null || rights.expiresDate == null) {
                return true;
            } else {
                return rights.allowPlay;
            }
        }
    }

    public void enableAutoUpdate(boolean enable) {
        mAutoUpdate.set(enable);
    }

    public synchronized void removeListener(OnSessionRightsExpiredListener listener) {
        this.mListeners.remove(listener);
    }
}
