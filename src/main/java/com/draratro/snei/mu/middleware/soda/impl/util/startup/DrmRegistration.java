/*
 * Brings a device's DRM state in line with the signed-in account. registerOffline only checks an
 * existing license against the DRM trusted clock. registerOnline compares the server ticket with
 * the stored UserProperty, encodes the needed steps as bits in resultFlag, then runs them in a
 * fixed order: link deletion, personalization, trusted-time update and license check, subscription
 * deregistration and registration, and a final strict license check. Connection holds process-wide
 * static state that makes the registration step wait for cached-content preparation. DRM failures
 * pass through doPostDrmExceptionProcesses for cleanup and toSodaRumtimeException for the
 * exception type callers see.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import android.content.ContentValues;
import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaAbortRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaDRMDUIDDuplicationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaDRMDeviceBanRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaDRMRegistrationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaInvalidClockRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaInvalidLicenseRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPlayerInitFailedRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerMaintenanceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.media.PlayerController;
import com.draratro.snei.mu.middleware.soda.impl.drm.DrmClientHelper;
import com.draratro.snei.mu.middleware.soda.impl.drm.DrmException;
import com.draratro.snei.mu.middleware.soda.impl.drm.DrmNoInternetConnectionException;
import com.draratro.snei.mu.middleware.soda.impl.drm.DrmServerMaintenanceException;
import com.draratro.snei.mu.middleware.soda.impl.media.MediaServiceManager;
import com.draratro.snei.mu.middleware.soda.impl.media.PlayerControllerImpl;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.util.FileUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.SharedPreferencesManager;
import com.draratro.snei.mu.middleware.soda.impl.util.SharedPreferencesManager.KEYS;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils.TimeCollector;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils.TimeCollector.Level;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DRM registrationに関する処理をまとめたクラス。
 */
public class DrmRegistration {
	/*
	 * Trusted time の更新頻度
	 * 更新API呼び出し 20回に一回の場合のみ更新を実行します。
	 */
	private static final int UPDATE_TT_FREQUENCY = 20;
	
    private static final String TAGM = modules.STARTUP.name();
    private static final String TAGC = DrmRegistration.class.getSimpleName();

    /**
     * An anonymous user is rejected. When the DRM client holds constraints, the trusted time and
     * the license expiry must both exist and the expiry must not be earlier than the trusted time.
     * When getConstraints returns null the method returns without any check.
     */
    public static void registerOffline(Context context, boolean anonymousMode, String accountId,
            String clientUUID) {
    	boolean isAnonymousMode = anonymousMode;
    	
        if (isAnonymousMode) {
            throw new SodaRuntimeException("anonymous user cannot use offline mode.");
        }

        final DrmClientHelper drmClientHelper;
        try {
            drmClientHelper = DrmClientHelper.getInstance(context);
        } catch (UnsatisfiedLinkError e) {
            // UnsatisfiedLinkError is raised when native code cannot be linked; here it is
            // rethrown as a player initialisation failure.
            throw new SodaPlayerInitFailedRuntimeException("Cannot get DrmClientHelper instance", e);
        }

        final android.content.ContentValues linkPlayConstraints = drmClientHelper.getConstraints(
                accountId, clientUUID);
        /* TRUSTED_TIME */
        if (linkPlayConstraints != null) {
            final Date secureClock = DrmClientHelper.getDateFromExtendedMetadata(
                    linkPlayConstraints
                        .getAsByteArray("extended_metadata"),
                    "Play: Trusted Current Time");
            if (secureClock == null) {
                throw new SodaInvalidClockRuntimeException(
                        "failed to get trusted time (registerOffline).");
            }
            final Date expireDate = DrmClientHelper.getDateFromContentValues(linkPlayConstraints,
                    "license_expiry_time");
            if (expireDate == null) {
                throw new SodaInvalidLicenseRuntimeException("failed to get expiry date.");
            }
            /*
             * 取得されたsecureClockとライセンスのExpirednessチェック
             */
            if (secureClock.after(expireDate)) {
                throw new SodaInvalidLicenseRuntimeException(
                        "DRM license is expired (registerOffline).");
            }
            // The trusted time is reported to TimeCollector at HIGH level only after the license
            // passed both checks.
            TimeCollector.vote(Level.HIGH, secureClock.getTime());
        }
    }

    /**
     * Deletes the DRM home directory returned by DrmClientHelper.getNpHomeDir.
     */
    private static void deleteNphomeDir(Context context) {
        final boolean ret = FileUtils.delete(DrmClientHelper.getNpHomeDir(context));
        if (!ret) {
        }
    }

    /**
     * Deletes only the sdata subdirectory inside that home directory.
     */
    private static void deleteSdataDir(Context context) {
        final boolean ret = FileUtils.delete(DrmClientHelper.getNpHomeDir(context) + "/sdata");
        if (!ret) {
        }
    }

    /**
     * DRMのエラーコードを元に、DRM Clientを解放して該当ディレクトリを削除する。
     */
    private static void doPostDrmExceptionProcesses(DrmException e, Context context) {
        // The two switches are independent: an exception carrying both reason 29 and error 68
        // releases the client twice and deletes the whole home directory, then its sdata
        // subdirectory.
        switch (e.getMdsReasonCode()) {
        case 29:
            DrmClientHelper.release();
            deleteNphomeDir(context);
            break;

        default:
        }
        switch (e.getNautilusErrorCode()) {
        case 68:
            DrmClientHelper.release();
            deleteSdataDir(context);
            break;

        default:
        }
    }

    /**
     * A missing listener never aborts; otherwise a false return makes each caller throw
     * SodaAbortRuntimeException.
     */
    private static boolean fireOnProgress(Listener listener) {
        if (listener == null) {
            return true;
        }
        return listener.onProgress();
    }

    /**
     * registerOnline polls this before each DRM step and again inside the subscription block, so a
     * listener can stop the run between steps but not during one.
     */
    public static interface Listener {
        /**
         * 処理進行を受けるListener
         *
         * @return 処理の進行を中断したいときに false を返す。
         */
        public boolean onProgress();
    }

    /**
     * サブスクリプション更新中の状態と、キャッシュ済みコンテンツの準備処理との調停を行うクラス。
     */
    public static class Connection {
        /**
         * These fields are static, so the renewal flag and the set of pending cached contents are
         * shared by every caller in the process.
         */
        private static final AtomicBoolean subscriptionRenewing = new AtomicBoolean(false);
        private static final Object cachedContentPreparationSync = new Object();
        /**
         * Holds the content objects being prepared and is guarded by its own monitor, while
         * cachedContentPreparationSync is the monitor that waiters sleep on.
         */
        private static final Set cachedContentPreparationCount = new HashSet();

        public static boolean isSubscriptionRenewing() {
            return subscriptionRenewing.get();
        }

        /**
         * registerOnline sets this just before waiting for cached content and clears it in a
         * finally block.
         */
        public static void beginSubscriptionRenewal() {
            subscriptionRenewing.set(true);
        }

        public static void finishSubscriptionRenewal() {
            subscriptionRenewing.set(false);
        }

        /**
         * Adds under the set's monitor only; no notify is needed because waiters wake only to see
         * the set become empty. An object already present is kept once, so one finish call removes
         * it however many begins preceded it.
         */
        public static void beginCachedContentPreparation(Object cacedContent) {

            final Set cacheContentPreparationSio = cachedContentPreparationCount;

            synchronized (cacheContentPreparationSio) {
                if (!cachedContentPreparationCount.contains(cacedContent)) {
                    cachedContentPreparationCount.add(cacedContent);
                }
            }
        }

        /**
         * Removes under both monitors and notifies while still holding
         * cachedContentPreparationSync. The waiter checks emptiness and calls wait while holding
         * that same monitor, so a removal cannot slip in between and be missed. Removing an object
         * that is not in the set still wakes every waiter, which then rechecks.
         */
        public static void finishCachedContentPreparation(Object cachedContent) {
            synchronized (cachedContentPreparationSync) {
                synchronized (cachedContentPreparationCount) {
                    cachedContentPreparationCount.remove(cachedContent);
                }
                cachedContentPreparationSync.notifyAll();
            }
        }

        /**
         * Blocks until the set is empty and rechecks after every wake-up. An interrupt ends the
         * wait early with the interrupt status kept, and break leaves the do loop with the lock
         * released.
         */
        public static void waitCachedContentPreparationDone() {

            do {
                synchronized (cachedContentPreparationSync) {
                    synchronized (cachedContentPreparationCount) {
                        if (cachedContentPreparationCount.isEmpty()) {
                            break;
                        }
                    }
                    // wait releases cachedContentPreparationSync; the set's monitor was already
                    // released when the inner block ended, so a finish call can take both.
                    try {
                        cachedContentPreparationSync.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            } while (true);
        }

    }

    /**
     * Null and zero-length strings count as empty; whitespace does not.
     */
    private static boolean isEmpty(String s) {
        return s == null || s.length() <= 0;
    }

    /**
     * オンラインでDRMのregistrationを行う。
     *
     * @throws InterruptedException
     */
    public static void registerOnline(final Context context, net.a.a.ticket.Ticket npticket,
            String drmAccountId, String drmClientUuid,
            UserProperty user, Listener listener) throws InterruptedException {

        // 既存のentitlementIdがない場合は事前チェックを行わず、更新カウンタもリセットする。
        boolean isRenewalUpdateNeeded = user == null || isEmpty(user.entitlementId);

        final DrmClientHelper drmClientHelper;
        try {
            drmClientHelper = DrmClientHelper.getInstance(context);
        } catch (UnsatisfiedLinkError e) {
            throw new SodaPlayerInitFailedRuntimeException("Cannot get DrmClientHelper instance", e);
        }

        net.a.a.ticket.Entitlement applicableEntitlement = null;

        final UserProperty ticketUser;
        int resultFlag;
        if (npticket != null) {
            // A ticket without an entitlement yields null here, which selects the branch below
            // that compares only account ids.
            applicableEntitlement = NpTicketUtils.getMostValuableEntitlement(npticket);
        }
        // Without a ticket every branch gives 0 and ticketUser stays null, so no DRM step runs and
        // only the trusted-time counter is stored at the end.
        if (npticket == null) {
            ticketUser = null;
            if (user == null) {
                resultFlag = 0;
            } else if (isEmpty(user.accountId)) {
                resultFlag = 0;
            } else {
                if (isEmpty(user.entitlementId)) {
                    resultFlag = 0;
                } else {
                    resultFlag = 0;
                }
            }
        } else {
            // For a ticket without an entitlement, a changed account id yields 1, which deletes
            // all links and the prefetch store. The same account with a stored entitlement
            // deactivates the prefetch device and yields 0.
            if (applicableEntitlement == null) {
                ticketUser = new UserProperty();
                ticketUser.accountId = NpTicketUtils.getAccountId(npticket);
                if (user == null) {
                    resultFlag = 0;
                } else {
                    final String accountId = user.accountId;
                    if (isEmpty(accountId)) {
                        resultFlag = 0;
                    } else {
                        if (!accountId.equals(ticketUser.accountId)) {
                            /*
                             * ticket中のaccount Id
                             * が変わっているのでアカウントを切り替えている場合
                             */
                            if (isEmpty(user.entitlementId)) {
                                resultFlag = 1;
                            } else {
                                resultFlag = 1;
                            }
                        } else {
                            if (isEmpty(user.entitlementId)) {
                                resultFlag = 0;
                            } else {
                                /* アカウントを切り替えていない場合。 */
                                try {
                                    // A failure to deactivate is swallowed so registration still
                                    // completes.
                                    PrefetchManager.deactivateDevice();
                                } catch (SodaRuntimeException e) {
                                    // nothing do
                                }
                                resultFlag = 0;
                            }
                        }
                    }
                }
            } else {
                // For a ticket with an entitlement, ticketUser takes the account, entitlement id
                // and expiry from the ticket, and every flag chosen below includes bits 2, 4 and
                // 8.
                ticketUser = new UserProperty();
                ticketUser.accountId = NpTicketUtils.getAccountId(npticket);
                ticketUser.entitlementId = NpTicketUtils.getEntitlementId(applicableEntitlement);
                ticketUser.entitlementExpiredDate = applicableEntitlement.getExpiredDate();
                if (user != null && !isEmpty(user.entitlementId)) {
                    // A different account gives 31, that is 1+2+4+8+16: delete links, update
                    // trusted time, check constraints, personalize and register the ticket's
                    // subscription.
                    if (!user.accountId.equals(ticketUser.accountId)) {
                        // アカウントが切り替わった場合
                        resultFlag = 31;
                    } else {
                        final NpTicketUtils.Subscription common = NpTicketUtils.getSubscription(user.entitlementId);
                        final NpTicketUtils.Subscription applicable = NpTicketUtils.getSubscription(ticketUser.entitlementId);
                        // The same subscription and the same expiry value give 14, that is 2+4+8,
                        // with no registration. Any difference gives 62, that is 2+4+8+16+32,
                        // which deregisters and registers again and marks the run as a renewal.
                        if (common == applicable
                                && user.entitlementExpiredDate == ticketUser.entitlementExpiredDate) {
                            // the serviceLevel and the expired date have not changed.
                            resultFlag = 14;
                        } else {
                            resultFlag = 62;
                            isRenewalUpdateNeeded = true;
                        }
                    }
                } else {
                    // A missing stored user or entitlement also gives 31.
                    resultFlag = 31;
                }
            }
        }

        final SharedPreferencesManager shared = new SharedPreferencesManager(context);
        // In renewal mode the counter restarts at 0, so the frequency check below keeps bit 2 on
        // this run.
        long updateTTCount = isRenewalUpdateNeeded ? 0L : shared
                .getLong(KEYS.UPDATE_TT_COUNT);
        /*
         * resultFlag:
         * 1	deleteAllLinks / prefetch store の削除
         * 2	updateTT
         * 4	getConstraints によるライセンスと trusted time のチェック
         * 8	personalization
         * 16	subscriptionRegistration
         * 32	subscriptionDeregistration
         */
        if ((resultFlag & 2) == 2) {
            // updateTT stays scheduled only when the counter is a multiple of 20. A stored count
            // of 5 gives 5 % 20 = 5, so bit 2 is cleared and 6 is stored, while counts 0, 20 and
            // 40 keep the bit. The count advances either way.
            if (updateTTCount % UPDATE_TT_FREQUENCY != 0) {
                resultFlag = resultFlag & ~2;
            }
            updateTTCount++;
            if (shared != null) {
                shared.set(KEYS.UPDATE_TT_COUNT, updateTTCount);
            }
        }
        // Deletes every DRM link, ignoring DrmException, and empties the prefetch store. It also
        // switches to renewal mode, so the early trusted-time and license pass is skipped and done
        // after registration instead.
        if ((resultFlag & 1) == 1) {
            if (!fireOnProgress(listener)) {
                throw new SodaAbortRuntimeException();
            }
            try {
                drmClientHelper.deleteAllLinks();
            } catch (DrmException e) {
            }
            PrefetchManager.emptyPrefetchStore();
            isRenewalUpdateNeeded = true;
        }

        // A personalization failure ends the run: cleanup by error code runs first, then the
        // mapped exception is thrown.
        if ((resultFlag & 8) == 8) {
            if (!fireOnProgress(listener)) {
                throw new SodaAbortRuntimeException();
            }
            try {
                drmClientHelper.personalization(drmAccountId, drmClientUuid);
            } catch (DrmException e) {
                doPostDrmExceptionProcesses(e, context);
                throw toSodaRumtimeException(e, "personalization failed.");
            }
        }

        boolean updatedTT = false;
        boolean checkedConstraints = false;
        // This early pass runs only without a pending renewal. It updates trusted time and
        // inspects the license, then either marks both done or adds the registration bits.
        if (!isRenewalUpdateNeeded) {
            if ((resultFlag & 2) == 2) {
                if (!fireOnProgress(listener)) {
                    throw new SodaAbortRuntimeException();
                }
                try {
                    // A failure leaves updatedTT false, so the trusted-time step after the
                    // subscription block tries once more.
                    drmClientHelper.updateTT();
                    updatedTT = true;
                } catch (DrmException e) {
                }
            }
            if ((resultFlag & 4) == 4) {
                if (!fireOnProgress(listener)) {
                    throw new SodaAbortRuntimeException();
                }
                // ticketUser is non-null here because bit 4 comes only from 14, 31 or 62, all
                // chosen in the ticket-with-entitlement branch.
                final android.content.ContentValues linkPlayConstraints = drmClientHelper
                        .getConstraints(ticketUser.accountId, ticketUser.entitlementId);
                if (linkPlayConstraints != null) {
                    final Date secureClock = DrmClientHelper.getDateFromExtendedMetadata(
                            linkPlayConstraints.getAsByteArray("extended_metadata"),
                            "Play: Trusted Current Time");
                    final Date expireDate = DrmClientHelper.getDateFromContentValues(
                            linkPlayConstraints,
                            "license_expiry_time");
                    // If either date is missing nothing is decided here: checkedConstraints stays
                    // false and the strict check at the end handles it.
                    if (secureClock != null && expireDate != null) {
                        if (secureClock.after(expireDate)) {
                            // ライセンス期限切れのため subscription を登録し直す
                            resultFlag |= 0x30;
                        } else {
                            TimeCollector.vote(Level.HIGH, secureClock.getTime());
                            checkedConstraints = true;
                        }
                    }
                } else {
                    resultFlag |= 0x30;
                }
            }
        }


        // if with account changing, update_subscription
        if ((resultFlag & 32) == 32 || (resultFlag & 16) == 16) {
            if (!fireOnProgress(listener)) {
                throw new SodaAbortRuntimeException();
            }
            try {
                Connection.beginSubscriptionRenewal();
                // The wait returns early on interrupt with the interrupt status kept;
                // Thread.interrupted then clears that status and turns it into the
                // InterruptedException this method declares.
                Connection.waitCachedContentPreparationDone();
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                if (!fireOnProgress(listener)) {
                    throw new SodaAbortRuntimeException();
                }
                // Playback is paused and the playback URI updated only when the controller is a
                // PlayerControllerImpl.
                final PlayerController mediaServiceManager = MediaServiceManager.getPlayerController(context);
                if(mediaServiceManager instanceof PlayerControllerImpl) {
                    PlayerControllerImpl mediaServiceManagerImpl = (PlayerControllerImpl) mediaServiceManager;
                    mediaServiceManagerImpl.pause();
                    mediaServiceManagerImpl.updatePlaybackUriIfOffline();
                }
                // Bit 32 comes only from flag 62 or from the early pass, which runs only with flag
                // 14; both need a non-null user with an entitlement id. Both the stored and the
                // ticket subscriptions are deregistered, and DrmException is ignored so the run
                // goes on.
                if ((resultFlag & 32) == 32) {
                    if (!fireOnProgress(listener)) {
                        throw new SodaAbortRuntimeException();
                    }

                    try {
                        drmClientHelper.subscriptionDeregistration(
                                drmAccountId,
                                user.accountId,
                                drmClientUuid,
                                user.entitlementId);
                    } catch (DrmException e) {
                        // nothing do.
                    }

                    try {
                        drmClientHelper.subscriptionDeregistration(
                                drmAccountId,
                                ticketUser.accountId,
                                drmClientUuid,
                                ticketUser.entitlementId);
                    } catch (DrmException e) {
                        // nothing do.
                    }
                }
                if ((resultFlag & 16) == 16) {
                    if (!fireOnProgress(listener)) {
                        throw new SodaAbortRuntimeException();
                    }
                    try {
                        drmClientHelper.subscriptionRegistration(
                                drmAccountId,
                                ticketUser.accountId,
                                drmClientUuid,
                                ticketUser.entitlementId);
                        // A successful registration counts as a trusted-time update, so the later
                        // updateTT step is skipped.
                        updatedTT = true;
                    } catch (DrmException e) {
                        // A registration failure ends the run after the same cleanup as
                        // personalization.
                        doPostDrmExceptionProcesses(e, context);
                        throw toSodaRumtimeException(e, "subscription registration failed. ");
                    }
                }
            } finally {
                Connection.finishSubscriptionRenewal();
            }
        }
        /* trustedTime updater */
        if (!updatedTT && (resultFlag & 2) == 2) {
            if (!fireOnProgress(listener)) {
                throw new SodaAbortRuntimeException();
            }
            try {
                drmClientHelper.updateTT();
            } catch (DrmException e) {
            }
        }
        // This strict check runs when bit 4 is set and the early pass did not confirm the license;
        // unlike that pass, any missing value here throws.
        if (!checkedConstraints && (resultFlag & 4) == 4) {
            if (!fireOnProgress(listener)) {
                throw new SodaAbortRuntimeException();
            }
            android.content.ContentValues linkPlayConstraints = drmClientHelper
                    .getConstraints(ticketUser.accountId, ticketUser.entitlementId);
            if (linkPlayConstraints == null) {
                // A null result releases the client and deletes the home directory before
                // throwing.
                DrmClientHelper.release();
                deleteNphomeDir(context);
                throw new SodaInvalidLicenseRuntimeException("getConstraints() returned null.");
            }

            final byte[] eXtendedMetaData = linkPlayConstraints
                    .getAsByteArray("extended_metadata");
            if (eXtendedMetaData == null) {
                throw new SodaInvalidLicenseRuntimeException("no extended_metadata.");
            }
            Date secureClock = DrmClientHelper.getDateFromExtendedMetadata(
                    eXtendedMetaData,
                    "Play: Trusted Current Time");
            // A missing trusted time gets one retry: reset the counter, update trusted time (a
            // failure throws), read the constraints again and require both the metadata and the
            // time.
            if (secureClock == null) {
                // trusted time を更新して再取得する
                shared.set(KEYS.UPDATE_TT_COUNT, 0L);
                try {
                    drmClientHelper.updateTT();
                } catch (DrmException e) {
                    throw new SodaInvalidClockRuntimeException("updateTT failed.");
                }
                linkPlayConstraints = drmClientHelper
                        .getConstraints(ticketUser.accountId, ticketUser.entitlementId);
                if (linkPlayConstraints == null) {
                    throw new SodaInvalidLicenseRuntimeException("getConstraints() returned null.");
                }
                final byte[] eXtendedMetaData2 = linkPlayConstraints
                        .getAsByteArray("extended_metadata");
                if (eXtendedMetaData2 == null) {
                    throw new SodaInvalidLicenseRuntimeException("no extended_metadata.");
                }
                secureClock = DrmClientHelper.getDateFromExtendedMetadata(eXtendedMetaData2,
                        "Play: Trusted Current Time");
                if (secureClock == null) {
                    throw new SodaInvalidClockRuntimeException("failed to get secure clock.");
                }
            }
            /*
             * 取得されたsecureClockのexpirednessチェック
             */
            TimeCollector.vote(Level.HIGH, secureClock.getTime());
            final Date expireDate = DrmClientHelper.getDateFromContentValues(
                    linkPlayConstraints,
                    "license_expiry_time");
            if (expireDate == null) {
                throw new SodaInvalidLicenseRuntimeException("failed to get expiry date.");
            }
            // A trusted time equal to the expiry passes; only one strictly after it rejects the
            // license.
            if (secureClock.after(expireDate)) {
                throw new SodaInvalidLicenseRuntimeException(
                        "DRM license is expired (registerOnline).");
            }
        }

        // Persists the counter computed near the top, which was incremented when bit 2 was set; in
        // renewal mode without bit 2 this stores 0.
        shared.set(KEYS.UPDATE_TT_COUNT, updateTTCount);
    }

    /**
     * Exception type takes precedence over reason code: no internet maps to a network exception
     * and server maintenance to a maintenance exception before any code is looked at. Reason 29
     * then maps to SodaDRMDUIDDuplicationRuntimeException, 27 to SodaDRMDeviceBanRuntimeException,
     * and any other code to a generic registration failure.
     */
    private static SodaRuntimeException toSodaRumtimeException(DrmException e, String message) {
        SodaRuntimeException ret;
        if (e instanceof DrmNoInternetConnectionException) {
            ret = new SodaNetworkRuntimeException(message, e);
        } else if (e instanceof DrmServerMaintenanceException) {
            ret = new SodaServerMaintenanceRuntimeException(message, e);
        } else {
            switch (e.getMdsReasonCode()) {
            case 29:
                ret = new SodaDRMDUIDDuplicationRuntimeException(message, e);
                break;

            case 27:
                ret = new SodaDRMDeviceBanRuntimeException(message, e);
                break;

            default:
                ret = new SodaDRMRegistrationRuntimeException(message, e);
                break;
            }
        }
        return ret;
    }
}
