/*
 * Runs start-up and customer registration for the media middleware. It picks an online or offline
 * path, prepares the external data directory and the Vigo engine, pushes the customer's identity
 * into NpConfigurator and OmnifoneConfigurator, then runs the registration steps in parallel
 * through the nested ProcessManager. Each registration method builds a ProcessManager with the set
 * of steps it expects, submits tasks built around this instance, and blocks in
 * waitForAllCompleation. A trusted-time vote is opened before the tasks and closed after them.
 * abort() may come from another thread: the shared mAborted flag and a creation lock stop a
 * manager made after an abort from being used. Static helpers handle AAC activation, moving
 * licenses between subscriptions and uploading metering.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import android.content.ContentValues;
import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaAbortRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaInvalidClockRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNewSdCardRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.depends.soda.WarpConnectionSoda;
import com.draratro.snei.mu.middleware.soda.impl.media.MediaServiceManager;
import com.draratro.snei.mu.middleware.soda.impl.media.SessionRightsManager;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchService;
import com.draratro.snei.mu.middleware.soda.impl.provider.ObjectCacheController;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessVigoSearchLibraryTracks;
import com.draratro.snei.mu.middleware.soda.impl.util.FileUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.SecurePropertiesEditor;
import com.draratro.snei.mu.middleware.soda.impl.util.SharedPreferencesManager;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoLoader;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoUtil;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoHttpException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoRightsException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoOperations;
import net.a.a.ticket.Entitlement;
import net.a.a.ticket.Ticket;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener.Process;
import java.util.LinkedList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class StartupOperation {

    /**
     * Module tag passed to LogEx; ProcessManager reuses it so its messages are logged under the
     * same module.
     */
    static final String TAGM = LogEx.modules.STARTUP.name();
    private static final String TAGC = StartupOperation.class.getSimpleName();

    /**
     * Number of whole days after the first boot during which an anonymous device may still
     * activate the AAC codec.
     */
    private static final long ANONYMOUS_AAC_ACTIVATION_GRACE_DAYS = 30;

    /**
     * Set once by abort() and never cleared, so one StartupOperation cannot be reused after an
     * abort. The register entry points check it to turn failures into abort exceptions.
     */
    final AtomicBoolean mAborted = new AtomicBoolean(false);

    /**
     * Class-wide lock, so only one thread at a time uploads queued events and resets the
     * metering-full flag.
     */
    private static final Object sSendQueuedEventsLock = new Object();
    private static final String KEY_METERING_FULL = "isMeteringFull";

    /**
     * Guards both the abort check and the creation of mProcMgr. abort() therefore either sees the
     * new manager and aborts it, or the creator sees the flag and throws before submitting
     * anything.
     */
    private final Object mAbortObjectsCreationLock = new Object();
    private WarpQueryHelper mQueryHelper = null;
    StartupOperation.ProcessManager mProcMgr = null;
    /**
     * Listener built around this operation and created with the instance, so tasks can share one
     * callback.
     */
    final DrmRegistration.Listener mDrmCallback = new AbortCheckListener(this);

    /**
     * The boolean graceDays chooses whether the 30-day window applies. The activated flag is
     * persisted only after activateDeviceForAacCount returns, so a throwing call leaves the device
     * to be tried again on the next start.
     */
    static void activateAacCodec(final Context aContext, final String deviceId,
            final String accountId, final boolean graceDays) {
        SharedPreferencesManager spm = new SharedPreferencesManager(aContext);
        boolean activated = spm.getBoolean(SharedPreferencesManager.KEYS.AAC_CODEC_ACTIVATED);
        if (!activated) {
            if (graceDays) {
                long firstBootTime = spm.getLong(SharedPreferencesManager.KEYS.FIRST_BOOT_TIME);
                long now = System.currentTimeMillis();
                // Integer division gives whole elapsed days. Example: 29.9 days since first boot
                // gives 29, so activation still goes ahead; exactly 30 days gives 30 and the
                // method returns. If FIRST_BOOT_TIME was never stamped (0), the day count is huge
                // and activation is skipped.
                long days = (now - firstBootTime) / (1000L * 60 * 60 * 24);
                if (days >= ANONYMOUS_AAC_ACTIVATION_GRACE_DAYS) {
                    return;
                }
            }
            AacQueryHelper warpQueryHelper = new AacQueryHelper();
            warpQueryHelper.activateDeviceForAacCount(deviceId, accountId);
            spm.set(SharedPreferencesManager.KEYS.AAC_CODEC_ACTIVATED, true);
        }
    }

    /**
     * Returns true only when the data directory had to be created. Callers use that to mark
     * existing content as unplayable. A missing directory is rejected with
     * SodaNewSdCardRuntimeException unless newSdCardAllowed is true.
     */
    private boolean initSdCard(String deviceId, boolean newSdCardAllowed) {
        String rootDir = VigoLoader.getExternalDataDir(deviceId.getBytes());
        boolean newSdCard = false;
        if (!FileUtils.exists(rootDir)) {
            if (!newSdCardAllowed) {
                throw new SodaNewSdCardRuntimeException("Detected a new sdcard");
            }
            VigoLoader.createVigoExternalDataDirs(rootDir);
            newSdCard = true;
        }
        return newSdCard;
    }

    /**
     * Reads the persisted metering-full flag, so the offline path can restore the in-memory state
     * from the last session.
     */
    private static boolean loadMeteringFullFlag() {
        SecurePropertiesEditor sp = SecurePropertiesEditor.getInstance(null);
        return sp.getBoolean(KEY_METERING_FULL);
    }

    /**
     * Finishes a license removal that was cut short. removeAllLicenses writes the subscription
     * name before unprefetching and deletes it afterwards, so a leftover name means the last
     * removal did not complete.
     */
    private static void checkLicenseRemovalDone(final Context aContext) {
        SharedPreferencesManager spm = new SharedPreferencesManager(aContext);
        String subName = spm.getString(SharedPreferencesManager.KEYS.LICENSE_FILE_REMOVING);
        if (subName == null) {
            return;
        }
        NpTicketUtils.Subscription sub = NpTicketUtils.Subscription.valueOf(subName);
        if (sub == null) {
            return;
        }
        removeAllLicenses(aContext, sub);
    }

    /**
     * Best effort: a VigoException is ignored, so start-up goes on even if cleanup fails. A null
     * subscription skips the check.
     */
    private static void cleanupContent(final NpTicketUtils.Subscription sub) {
        try {
            if (sub != null && VigoOperations.isCleanupContentNeeded(
                    VigoUtil.toVigoSubscriptionType(sub))) {
                VigoOperations.cleanupContent(VigoUtil.toVigoSubscriptionType(sub));
            }
        } catch (VigoException e) {
        }
    }

    /**
     * Can be called from any thread. The flag is set before the lock is taken, so a register call
     * that is about to create its manager sees it and throws instead.
     */
    public void abort() {
        mAborted.set(true);
        synchronized (mAbortObjectsCreationLock) {
            if (mQueryHelper != null) {
                mQueryHelper.abort();
            }
            if (mProcMgr != null) {
                mProcMgr.abort();
            }
        }
    }

    /**
     * Writes the current time only when no positive first-boot time is stored, so later calls keep
     * the original stamp.
     */
    public static void stampFirstBoot(final Context aContext) {
        SharedPreferencesManager spm = new SharedPreferencesManager(aContext);
        long firstBootTime = spm.getLong(SharedPreferencesManager.KEYS.FIRST_BOOT_TIME);
        if (firstBootTime <= 0) {
            spm.set(SharedPreferencesManager.KEYS.FIRST_BOOT_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Fire-and-forget wrapper: every exception from the upload is ignored, and the metering-full
     * flag stays set when the upload fails.
     */
    static void uploadMetering() {
        try {
            sendQueuedEvents();
        } catch (VigoException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Clears the votes from any earlier start-up and opens voting, so time samples collected while
     * the tasks run can be counted.
     */
    private void startTimeVote() {
        TimeUtils.TimeCollector.clear();
        TimeUtils.TimeCollector.setVotable(true);
    }

    /**
     * Closes voting before reading, so late samples cannot change the result. A positive time
     * becomes the trusted time. With no usable vote, a customer who has a subscription fails with
     * an invalid-clock error, while one without a subscription goes on using the device clock.
     */
    private void finishTimeVote() {
        TimeUtils.TimeCollector.setVotable(false);
        long time = TimeUtils.TimeCollector.getTime();
        if (time > 0) {
            TimeUtils.setTrustedTime((time));
        } else if (NpConfigurator.getSubscription() != null) {
            throw new SodaInvalidClockRuntimeException(
                    "failed to get trusted time (finishTimeVote).");
        }
    }

    /**
     * Empties both the object cache and the HTTP cache, so no data fetched for the previous
     * account or subscription survives.
     */
    private static void clearCache() {
        ObjectCacheController occ = ObjectCacheController.getSingleton();
        occ.clear();
        WarpConnectionSoda.clearHttpCache();
    }

    /**
     * The marker written first and removed last makes this step resumable through
     * checkLicenseRemovalDone. If the unprefetch throws, the marker stays behind and the Vigo
     * error is rethrown as a converted runtime exception.
     */
    private static void removeAllLicenses(final Context aContext, final NpTicketUtils.Subscription sub) {
        SharedPreferencesManager spm = new SharedPreferencesManager(aContext);
        spm.set(SharedPreferencesManager.KEYS.LICENSE_FILE_REMOVING, sub.name());
        try {
            VigoOperations.unPrefetchAllLicenses(VigoUtil.toVigoSubscriptionType(sub));
        } catch (VigoException e) {
            throw VigoUtil.convertException(e);
        }
        spm.remove(SharedPreferencesManager.KEYS.LICENSE_FILE_REMOVING);
    }

    /**
     * Does nothing unless both subscriptions are known and differ. It drops every license of the
     * old subscription, then prefetches each library track under the new one.
     */
    static void updateLicense(final Context aContext,
            final NpTicketUtils.Subscription osub, final NpTicketUtils.Subscription sub) {
        if (osub == null || sub == null || osub.equals(sub)) {
            return;
        }
        try {
            removeAllLicenses(aContext, osub);

            // An empty or null library leaves nothing to prefetch, but the old licenses have
            // already been removed by this point.
            List<String> allGuids = ProcessVigoSearchLibraryTracks.getAllTrackGuids(true);
            if (allGuids == null || allGuids.isEmpty()) {
                return;
            }

            int sb = VigoUtil.toVigoSubscriptionType(sub);
            for (String guid : allGuids) {
                // Failures are handled per track. An HTTP error keeps the track for a later
                // attempt, and a no-rights answer deletes the track's resources, with any deletion
                // failure ignored. Any other VigoException stops the loop and is converted below.
                try {
                    VigoOperations.prefetchTrackResources(guid, sb);
                } catch (VigoHttpException e) {
                } catch (VigoNoRightsException e) {
                    try {
                        VigoOperations.deleteTrackResources(guid);
                    } catch (VigoException e2) {
                    }
                }
            }
        } catch (VigoException e) {
            throw VigoUtil.convertException(e);
        }
    }

    /**
     * Best effort: used after a new data directory is created, so existing entries are not offered
     * for play. Failures are ignored.
     */
    private static void markAllContentUnavailable() {
        try {
            VigoOperations.setAllUnavailableForPlay();
        } catch (VigoException e) {
        }
    }

    /**
     * The prefetch mode chooses the path: online needs a ticket in customer, offline rebuilds
     * identity from stored user properties. If abort() was called, any SodaRuntimeException is
     * wrapped as an abort so the caller can tell cancellation from a real failure.
     */
    public void registerCustomer(final Context aContext,
                                 final ContentValues customer,
                                 final SodaOperations.RegistrationProgressListener listener,
                                 final boolean newSdCardAllowed) {
        try {
            if (PrefetchManager.getPrefetchMode()) {
                registerCustomerOnline(aContext, customer, listener, newSdCardAllowed);
            } else {
                registerCustomerOffline(aContext, customer, listener, newSdCardAllowed);
            }
        } catch (SodaRuntimeException soe) {
            if (mAborted.get()) {
                throw new SodaAbortRuntimeException(soe);
            }
            throw soe;
        }
    }

    /**
     * Offline start-up: identity comes from the properties stored by the last online registration.
     * No account id is passed to startVigo, and only DRM and player steps run.
     */
    private void registerCustomerOffline(final Context aContext,
                                         final ContentValues customer,
                                         final SodaOperations.RegistrationProgressListener listener,
                                         final boolean newSdCardAllowed) {

        UserProperty prop;
        String deviceId = customer.getAsString("deviceId");

        boolean newSdCard = initSdCard(deviceId, newSdCardAllowed);

        try {
            // startVigo must succeed before loadUserProperties, which reads its data using the
            // same device id bytes.
            VigoLoader.startVigo(aContext, deviceId.getBytes(), null, false);
        } catch (VigoException e) {
            throw VigoUtil.convertException(e);
        }

        prop = VigoLoader.loadUserProperties(aContext, deviceId.getBytes());
        String entitlementId = prop.entitlementId;
        long expiredDate = prop.entitlementExpiredDate;
        String accountId = prop.accountId;

        // A null language clears any language set by an earlier online session, and the ticket is
        // cleared the same way.
        OmnifoneConfigurator.setUserLanguage(null);

        NpConfigurator.setEntitlementId(entitlementId);
        // The stored entitlement expiry is used as the ticket expiry here, because the online path
        // stores the entitlement's date and not the ticket's.
        NpConfigurator.setTicketExpiredDate(expiredDate);
        NpConfigurator.setAccountId(accountId);
        NpConfigurator.setTicket(null);
        NpConfigurator.setDeviceId(deviceId);

        if (newSdCard) {
            markAllContentUnavailable();
        }

        Set<SodaOperations.RegistrationProgressListener.Process> processes =
                new HashSet<SodaOperations.RegistrationProgressListener.Process>();
        processes.add(SodaOperations.RegistrationProgressListener.Process.PLAYER_INITIALIZATION);
        processes.add(SodaOperations.RegistrationProgressListener.Process.DRM_REGISTRATION);

        // The abort check and the assignment share one lock with abort(), so an abort can never
        // miss this manager.
        synchronized (mAbortObjectsCreationLock) {
            if (mAborted.get()) {
                throw new SodaAbortRuntimeException();
            }
            mProcMgr = createProcessManager(listener, processes);
        }

        startTimeVote();

        // Restores the persisted metering-full state before tasks that may need it start.
        OmnifoneConfigurator.setMeteringFull(loadMeteringFullFlag());

        mProcMgr.submit(SodaOperations.RegistrationProgressListener.Process.DRM_REGISTRATION,
                new DrmOfflineTask(this, aContext, prop));

        mProcMgr.submit(SodaOperations.RegistrationProgressListener.Process.PLAYER_INITIALIZATION,
                new PlayerPrepareTask(this, aContext));

        // Runs on the calling thread while the two tasks work in the pool.
        PrefetchService.startUp(aContext);

        // Rethrows the first task failure. Because of that, finishTimeVote runs only when every
        // task succeeded.
        mProcMgr.waitForAllCompleation();

        finishTimeVote();
    }

    /**
     * Online start-up. The ticket from customer supplies the account, entitlement and locale. The
     * stored properties are compared with it to detect an account or subscription change, and they
     * are rewritten at the end with the new values.
     */
    private void registerCustomerOnline(final Context aContext,
                                        final ContentValues customer,
                                        final SodaOperations.RegistrationProgressListener listener,
                                        final boolean newSdCardAllowed) {

        OmniClientConfig clientConfig = null;

        String deviceId = customer.getAsString("deviceId");
        String signinId = customer.getAsString("signinId");
        String signinPasswd = customer.getAsString("signinPasswd");

        // Without the isNewTicket key the ticket is treated as new, which runs the full set of
        // registration steps.
        boolean newTicket = true;
        if (customer.containsKey("isNewTicket")) {
            newTicket = customer.getAsBoolean("isNewTicket");
        }

        byte[] ticketBytes = customer.getAsByteArray("ticket");
        NpTicketUtils.Subscription sub = null;
        Ticket t = ExceptionConverter.convertTicket(ticketBytes);
        Entitlement entitlement = NpTicketUtils.getMostValuableEntitlement(t);
        sub = NpTicketUtils.getSubscription(entitlement);

        String languageCode = NpTicketUtils.getLanguageCode(t);
        String countryCode = NpTicketUtils.getCountryCode(t);
        String customerUniqueId = NpTicketUtils.getCustomerUniqueId(t);
        String entitlementId = (entitlement == null) ? null : NpTicketUtils.getEntitlementId(entitlement);
        String accountId = NpTicketUtils.getAccountId(t);
        long expiredDate = (entitlement == null) ? 0 : entitlement.getExpiredDate();
        long ticketExpiredDate = t.getNotOnOrAfterDate();

        UserProperty prop = VigoLoader.loadUserProperties(aContext, deviceId.getBytes());
        // accountId must come from the ticket, since a null value fails here. A different account
        // wipes the Vigo directories before initSdCard, so initSdCard may then have to create the
        // directory again.
        if (!accountId.equals(prop.accountId)) {
            VigoLoader.stopVigo();
            VigoLoader.deleteVigoDirs(aContext, deviceId.getBytes());
        }

        boolean newSdCard = initSdCard(deviceId, newSdCardAllowed);

        // One retry after a full stop covers an engine left running in a bad state. Only the
        // retry's failure reaches the caller.
        try {
            VigoLoader.startVigo(aContext, deviceId.getBytes(), accountId.getBytes(), true);
        } catch (VigoException e) {
            VigoLoader.stopVigo();
            try {
                VigoLoader.startVigo(aContext, deviceId.getBytes(), accountId.getBytes(), true);
            } catch (VigoException retryException) {
                throw VigoUtil.convertException(retryException);
            }
        }

        if (newSdCard) {
            markAllContentUnavailable();
        }

        // The interrupted-removal check runs only after the engine has started, because the
        // removal calls into Vigo.
        cleanupContent(sub);
        checkLicenseRemovalDone(aContext);

        String oAccountId = prop.accountId;
        NpTicketUtils.Subscription osub = NpTicketUtils.getSubscription(prop.entitlementId);
        AtomicBoolean needRedownload = new AtomicBoolean(false);
        // prop still holds the values from before this login. An account change resets media
        // services and caches. A subscription change alone, counting both-null as no change,
        // clears caches and sets needRedownload.
        if (!accountId.equals(oAccountId)) {
            LogEx.d(TAGM, TAGC, "account changed, clearing cache");
            MediaServiceManager.resetAll();
            clearCache();
        } else if (!((sub == osub && sub == null) || (sub != null && sub.equals(osub)))) {
            LogEx.d(TAGM, TAGC, "subscription changed, clearing cache");
            clearCache();
            needRedownload.set(true);
        }

        // Example: language "en" and country "US" give the setting "en-US;en".
        String userLanguage = languageCode + "-" + countryCode;
        OmnifoneConfigurator.setUserLanguage(userLanguage + ";" + languageCode);
        NpConfigurator.setEntitlementId(entitlementId);
        NpConfigurator.setTicketExpiredDate(ticketExpiredDate);
        NpConfigurator.setAccountId(accountId);
        NpConfigurator.setTicket(ticketBytes);
        NpConfigurator.setDeviceId(deviceId);

        // needRedownload is handed to the Omnifone task as a shared AtomicBoolean. When it is
        // already set, the online DRM registration task is not submitted.
        if (newTicket) {
            Set<SodaOperations.RegistrationProgressListener.Process> processes =
                    new HashSet<SodaOperations.RegistrationProgressListener.Process>();
            processes.add(SodaOperations.RegistrationProgressListener.Process.AAC_ACTIVATION);
            processes.add(SodaOperations.RegistrationProgressListener.Process.PLAYER_INITIALIZATION);
            processes.add(SodaOperations.RegistrationProgressListener.Process.WARP_REGISTRATION);
            processes.add(SodaOperations.RegistrationProgressListener.Process.DRM_REGISTRATION);
            processes.add(SodaOperations.RegistrationProgressListener.Process.REVOKE_TRACKS);
            processes.add(SodaOperations.RegistrationProgressListener.Process.UPDATE_LICENSE);

            synchronized (mAbortObjectsCreationLock) {
                if (mAborted.get()) {
                    throw new SodaAbortRuntimeException();
                }
                mProcMgr = createProcessManager(listener, processes);
            }

            startTimeVote();

            {
                if (!needRedownload.get()) {
                    mProcMgr.submit(SodaOperations.RegistrationProgressListener.Process.DRM_REGISTRATION,
                            new DrmOnlineRegistrationTask(this, aContext, t,
                                    signinId, signinPasswd, prop));
                }

                mProcMgr.submit(SodaOperations.RegistrationProgressListener.Process.WARP_REGISTRATION,
                        new OmnifoneRegistrationTask(this, deviceId, customerUniqueId, countryCode,
                        ticketBytes, needRedownload, aContext, t, signinId, signinPasswd, prop));

                mProcMgr.submit(SodaOperations.RegistrationProgressListener.Process.PLAYER_INITIALIZATION,
                        new PlayerWarmupTask(this, aContext));

                mProcMgr.waitForAllCompleation();

                // Waits for anything left over and installs a fresh executor, but the step
                // counters are not reset, so the progress numbering carries on into the next
                // phase.
                mProcMgr.reset();

            }
            finishTimeVote();

            // Second phase: PrefetchTask gets both the old and the new subscription and runs only
            // after trusted time is settled.
            mProcMgr.submit(SodaOperations.RegistrationProgressListener.Process.REVOKE_TRACKS,
                    new PrefetchTask(this, entitlementId, aContext, osub, sub));

            mProcMgr.waitForAllCompleation();

        } else {
            // Not a new ticket: register with Omnifone only when no client config exists yet.
            if (OmnifoneConfigurator.getClientConfig() == null) {
                // The success flag is cleared first, so it is true only if this registration
                // returns a config.
                OmnifoneConfigurator.setRegistrationSuccess(false);
                clientConfig = doOmnifoneRegistration(deviceId, customerUniqueId, countryCode,
                        ticketBytes);
                OmnifoneConfigurator.setClientConfig(clientConfig);
                if (clientConfig != null) {
                    OmnifoneConfigurator.setRegistrationSuccess(true);
                }
            }
        }

        // Persisted only after every step succeeded. It records the entitlement's expiry date, not
        // the ticket's, and the next offline start reads these values.
        prop = new UserProperty();
        prop.accountId = accountId;
        prop.entitlementId = entitlementId;
        prop.entitlementExpiredDate = expiredDate;
        UserProperty.Loader.store(aContext, prop);

    }

    /**
     * Anonymous users have no stored identity, so the offline path is refused outright. The abort
     * wrapping works the same way as in registerCustomer.
     */
    public void registerAnonymous(final Context aContext,
                                  final ContentValues customer,
                                  final SodaOperations.RegistrationProgressListener listener) {
        try {
            if (PrefetchManager.getPrefetchMode()) {
                registerAnonymousOnline(aContext, customer, listener);
            } else {
                throw new SodaIllegalModeStateRuntimeException(
                        "anonymous user cannot use offline mode.");
            }
        } catch (SodaRuntimeException soe) {
            if (mAborted.get()) {
                throw new SodaAbortRuntimeException(soe);
            }
            throw soe;
        }
    }

    /**
     * Clears every ticket-derived identity in NpConfigurator, leaving only the device id. The DRM,
     * registration and player tasks then run in one phase.
     */
    public void registerAnonymousOnline(final Context aContext,
                                        final ContentValues customer,
                                        final SodaOperations.RegistrationProgressListener listener) {
        String deviceId = customer.getAsString("deviceId");

        NpConfigurator.setEntitlementId(null);
        NpConfigurator.setTicketExpiredDate(0);
        NpConfigurator.setAccountId(null);
        NpConfigurator.setTicket(null);
        NpConfigurator.setDeviceId(deviceId);

        Set<SodaOperations.RegistrationProgressListener.Process> processes =
                new HashSet<SodaOperations.RegistrationProgressListener.Process>();
        processes.add(SodaOperations.RegistrationProgressListener.Process.DRM_REGISTRATION);
        processes.add(SodaOperations.RegistrationProgressListener.Process.WARP_REGISTRATION);
        processes.add(SodaOperations.RegistrationProgressListener.Process.AAC_ACTIVATION);
        processes.add(SodaOperations.RegistrationProgressListener.Process.PLAYER_INITIALIZATION);

        synchronized (mAbortObjectsCreationLock) {
            if (mAborted.get()) {
                throw new SodaAbortRuntimeException();
            }
            mProcMgr = createProcessManager(listener, processes);
        }

        startTimeVote();

        mProcMgr.submit(SodaOperations.RegistrationProgressListener.Process.DRM_REGISTRATION,
                new DrmAnonymousTask(this, aContext));

        mProcMgr.submit(SodaOperations.RegistrationProgressListener.Process.WARP_REGISTRATION,
                new AnonymousRegistrationTask(this, aContext, deviceId));

        mProcMgr.submit(SodaOperations.RegistrationProgressListener.Process.PLAYER_INITIALIZATION,
                new PlayerInitTask(this, aContext));

        mProcMgr.waitForAllCompleation();

        finishTimeVote();
    }

    /**
     * Switches off automatic updates of session rights before fetching the customer from Vigo, and
     * leaves them off. Vigo errors are converted to runtime exceptions.
     */
    static OmniClientConfig doOmnifoneRegistration(final String deviceId, final String customerUniqueId,
            final String countryCode, final byte[] ticketBytes) {
        SessionRightsManager.getInstance().enableAutoUpdate(false);

        try {
            ContentValues values = VigoOperations.getCustomer(deviceId, customerUniqueId,
                    countryCode, ticketBytes);
            return new CustomerFromValues(values);
        } catch (VigoException e) {
            throw VigoUtil.convertException(e);
        }
    }

    /**
     * The flag is cleared in memory and in storage only after the upload returns. A throwing
     * upload leaves both as they were and passes the VigoException to the caller.
     */
    public static void sendQueuedEvents() throws VigoException {
        synchronized (sSendQueuedEventsLock) {
            VigoOperations.sendQueuedEvents();
            OmnifoneConfigurator.setMeteringFull(false);
            storeMeteringFullFlag(false);
        }
    }

    /**
     * Persists through SecurePropertiesEditor under the same key that loadMeteringFullFlag reads.
     */
    public static void storeMeteringFullFlag(final boolean isFull) {
        SecurePropertiesEditor sp = SecurePropertiesEditor.getInstance(null);
        sp.set(KEY_METERING_FULL, isFull);
    }

    private StartupOperation.ProcessManager createProcessManager(
            final SodaOperations.RegistrationProgressListener aListener,
            final Set<SodaOperations.RegistrationProgressListener.Process> processes) {
        return new StartupOperation.ProcessManager(aListener, processes);
    }

    /**
     * Runs registration Tasks on a five-thread pool and keeps their futures in submission order.
     * It reports start and finish counts to an optional listener, measured against the fixed set
     * of expected steps. mFirstThrowable and mFirstThrowableLock are package-visible so the task
     * runner can record the first failure.
     */
    static class ProcessManager {

    	private static final String TAGC = StartupOperation.ProcessManager.class.getSimpleName();

    	private final SodaOperations.RegistrationProgressListener mListener;
    	private final Set<SodaOperations.RegistrationProgressListener.Process> mProcesses;

    	private ExecutorService mExecutor;
    	private static final int NUM_WORKER_THREADS = 5;
    	private final List<Future<?>> mFutures = new LinkedList<Future<?>>();
    	private final Object mFuturesLockObj = new Object();
    	final AtomicBoolean mAborted = new AtomicBoolean(false);
    	/**
    	 * Counters grow only through fireOnStarted and fireOnFinished and are never reset, so they
    	 * count across phases.
    	 */
    	private int mStartedProcessCount = 0;
    	private int mFinishedProcessCount = 0;
    	Throwable mFirstThrowable = null;
    	final Object mFirstThrowableLock = new Object();

    	public ProcessManager(final SodaOperations.RegistrationProgressListener aListener,
    			final Set<SodaOperations.RegistrationProgressListener.Process> processes) {
    		mListener = aListener;
    		mProcesses = processes;
    		mExecutor = Executors.newFixedThreadPool(NUM_WORKER_THREADS);
    	}

    	/**
    	 * A process outside the expected set is rejected, which keeps the reported count within
    	 * the total. Example: the third start out of six steps reports (process, 3, 6).
    	 */
    	final synchronized void fireOnStarted(final SodaOperations.RegistrationProgressListener.Process process) {
    		if (!mProcesses.contains(process)) {
    			throw new SodaRuntimeException("unexpected process: "
    					+ process.name());

    		}
    		++mStartedProcessCount;
    		if (mListener != null) {
    			mListener.onProgress(process,
    					mStartedProcessCount, mProcesses.size());
    		}
    	}

    	final synchronized void fireOnFinished(final SodaOperations.RegistrationProgressListener.Process process) {
    		if (!mProcesses.contains(process)) {
    			throw new SodaRuntimeException("unexpected process: "
    					+ process.name());

    		}
    		++mFinishedProcessCount;
    		if (mListener != null) {
    			mListener.onStepCompleted(process,
    					mFinishedProcessCount, mProcesses.size());
    		}
    	}

    	/**
    	 * Takes both the instance monitor and the futures lock, so no submit can slip in while the
    	 * pool is replaced. shutdownNow interrupts the running tasks, and a new pool is created
    	 * even if termination times out after 60 seconds.
    	 */
    	final synchronized void shutdown() {
    		synchronized (mFuturesLockObj) {
    			mExecutor.shutdown();
    			try {
    				mExecutor.shutdownNow();
    				if (!mExecutor.awaitTermination(60, TimeUnit.SECONDS)) {
    					LogEx.w(StartupOperation.TAGM, TAGC, "failed to terminate executor.");
    				}
    				mExecutor = Executors.newFixedThreadPool(NUM_WORKER_THREADS);
    			} catch (final InterruptedException ie) {
    				mExecutor.shutdownNow();
    				Thread.currentThread().interrupt();
    			}
    		}
    	}

    	/**
    	 * The flag is set before shutdown, so waitForAllCompleation's finally skips a second
    	 * shutdown and later submit calls fail at once.
    	 */
    	public void abort() {
    		mAborted.set(true);
    		shutdown();
    	}

    	/**
    	 * Fails after an abort. Otherwise it waits for futures still pending, then installs a new
    	 * executor for the next phase.
    	 */
    	public synchronized void reset() {
    		if (mAborted.get()) {
    			throw new SodaAbortRuntimeException("aborted. reset() failed.");
    		}
    		synchronized (mFuturesLockObj) {
    			if (!mFutures.isEmpty()) {
    				waitForAllCompleation();
    			}
    		}
    		mExecutor = Executors.newFixedThreadPool(NUM_WORKER_THREADS);
    	}

    	public void submit(final SodaOperations.RegistrationProgressListener.Process process,
    			final StartupOperation.ProcessManager.Task task) {
    		// Checked before taking the lock, so a submit after abort() never reaches the
    		// executor.
    		if (mAborted.get()) {
    			throw new SodaAbortRuntimeException("Aborted. submit(" + process
    					+ ") is failed.");
    		}
    		synchronized (mFuturesLockObj) {
    			// The task is wrapped in TaskRunnerCallable together with this manager and its
    			// process, so the runner can report progress and failures back here.
    			mFutures.add(mExecutor.submit(new TaskRunnerCallable(this, process, task)));
    		}
    	}

    	/**
    	 * Awaits futures in submission order. An interrupted get restores the interrupt and throws. The
    	 * first execution failure ends the wait; the finally then drops the remaining futures and,
    	 * unless aborted, shuts the pool down, interrupting them.
    	 */
    	public void waitForAllCompleation() {
    		try {
    			LogEx.d(StartupOperation.TAGM, TAGC, "waiting for compleation...");
    			while (true) {
    				Future<?> f = null;
    				synchronized (mFuturesLockObj) {
    					if (mFutures.isEmpty()) {
    						break;
    					}
    					// The head is removed under the lock but awaited outside it, so other
    					// threads can still submit while this one blocks.
    					f = mFutures.get(0);
    					mFutures.remove(f);
    				}
    				if (f != null) {
    					try {
    						f.get();
    					} catch (final InterruptedException ie) {
    						Thread.currentThread().interrupt();
    						throw new SodaAbortRuntimeException("interrupted while waiting for startup tasks.");
    					}
    				}
    			}
    		} catch (final ExecutionException ee) {
    			final Throwable t = ee.getCause();
    			// A null cause ends the wait without throwing, and the finally still runs.
    			if (t != null) {
    				Throwable oneOfThem = null;
    				synchronized (mFirstThrowableLock) {
    					if (mFirstThrowable != null) {
    						oneOfThem = mFirstThrowable;
    					}
    				}
    				// the first recorded throwable takes precedence over this future's cause.
    				if (oneOfThem == null) {
    					oneOfThem = t;
    				}
    				// SodaRuntimeException subclasses such as the abort exception reach the caller
    				// unchanged. Anything else is wrapped with its cause.
    				if (oneOfThem instanceof SodaRuntimeException) {
    					throw (SodaRuntimeException) oneOfThem;
    				} else {
    					throw new SodaRuntimeException("unexpected Throwable.",
    							oneOfThem);
    				}
    			}
    		} finally {
    			// After an abort, abort() has already shut the pool down, so doing it again here
    			// is skipped.
    			if (!mAborted.get()) {
    				shutdown();
    			}
    			synchronized (mFuturesLockObj) {
    				mFutures.clear();
    			}
    		}
    	}

        /**
         * run may throw InterruptedException, which is what a task sees when shutdown interrupts
         * it through shutdownNow.
         */
        public interface Task {
            public void run() throws InterruptedException;
        }
    }
}
