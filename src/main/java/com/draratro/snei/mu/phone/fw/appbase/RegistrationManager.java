/*
 * Registers this device with the Soda middleware and turns each outcome into an AuthResult, often
 * alongside an error broadcast and analytics events. The credential path checks the license,
 * stores the user type, reports subscription changes and then calls registerWithTicket, which
 * turns prefetch mode on and runs registerInternal under a static lock. The anonymous path uses
 * registerAnonymously instead, while the device-id-only register and unregister paths turn
 * prefetch mode off first. One shared instance holds three pieces of state: the last license
 * exception, a show-errors flag set with it, and an abort flag that startRegistration polls before
 * it returns.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaAbortRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaDRMDUIDDuplicationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaDRMDeviceBanRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaDRMRegistrationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIORuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaInvalidClockRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaInvalidLicenseRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNewSdCardRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPlayerInitFailedRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerMaintenanceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaUnsupportedCountryRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniAreaNotSupportedException;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.common.DeviceInfo;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.LicenseError;
import com.draratro.snei.mu.phone.fw.license.LicenseException;
import com.draratro.snei.mu.phone.fw.license.LicenseUpdateResult;
import com.draratro.snei.mu.phone.fw.license.ProductLevel;
import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;
import com.draratro.snei.mu.phone.np.reasoncode.AccountEvent;
import com.draratro.snei.mu.phone.np.reasoncode.NpException;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.AppRestarter;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An encapsulation of the registration process at login and startup.
 *
 *
 */
class RegistrationManager implements RegistrationService {

    /**
     * Created on the first getInstance call and returned to every later caller. It is typed as the
     * interface, so callers see only RegistrationService methods.
     */
    private static RegistrationService instance = null;

    /**
     * Static monitor held around each registerInternal call in registerWithTicket, so two threads
     * registering at once run that middleware call one after the other. The anonymous and
     * device-id-only register calls do not take it.
     */
    private static final Object lock = new Object();
    /**
     * Set only through setShowErrors, which registerWithCredentials calls on a NO_LICENSE failure.
     * It is read by isRegistered and by the maintenance catch of registerCustomerOnline. It starts
     * false, so the flag-false choices apply until that failure happens.
     */
    private boolean showErrors;
    /**
     * Holds the exception last passed to setException; registerWithCredentials passes its
     * NO_LICENSE LicenseException here. getLastError hands it out, and it stays null until the
     * first store.
     */
    private Exception lastException;

    /**
     * Wait flag for startRegistration, which loops while this is false and resets it to false once
     * the loop ends. That method sets it itself only for an ABORTED or FAILED result. For any
     * other result, the loop ends only when other code with access to this package-private field
     * sets it to true.
     */
    boolean abortRequested = false;

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private RegistrationManager() {
    }

    /**
     * Gets the singleton instance of this class.
     *
     * @return a reference to the singleton instance of {@code RegistrationManager}.
     */
    static RegistrationService getInstance() {
        // The first call builds the object and later calls reuse it, so fields such as
        // lastException and abortRequested are shared by everyone who calls getInstance.
        if(instance == null) {
            instance = new RegistrationManager();
        }
        return instance;
    }


    /**
     * Blocking sign-in from stored credentials. With a non-empty stored id, it runs
     * registerWithCredentials with showErrors false and a RenewalProgressListener bound to this
     * object, then waits on abortRequested. With no id, it restarts the app and reports FAILED
     * without contacting the middleware. The value returned is the one registerWithCredentials
     * gave, not anything learned during the wait.
     */
    @Override
    public AuthResult startRegistration(final Context context) {
        final String userName = SettingsManager.getSignInId(context);
        final String password = SettingsManager.getSignInPasswd(context);
        // The explicit-contents setting becomes the localShowErrors argument of
        // registerWithCredentials, which forwards it unchanged to registerWithTicket. It is
        // separate from the showErrors argument, which is fixed to false here.
        final boolean localShowErrors = SettingsManager.isExplicitContents(context);

        AuthResult result;
        // Both null and the empty string count as no account; for example, a cleared id of "" goes
        // straight to the restart branch.
        if(userName != null && !userName.equals("")) {
            result = registerWithCredentials(context, userName, password, false, new RenewalProgressListener(this), localShowErrors);

            // ABORTED and FAILED need no wait, so the flag is raised at once and the loop below
            // exits on its first check. SUCCEEDED, SUBS_CHANGED and INVALID_OR_NO_LICENSE leave it
            // false.
            if (result == AuthResult.ABORTED || result == AuthResult.FAILED) {
                abortRequested =true;
            }

            // Polls every 200 ms and blocks the calling thread until the flag turns true. An
            // interrupt is logged and the loop carries on, so interruption alone does not end the
            // wait.
            while(!abortRequested) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Logger.error("Exception", e);
                }
            }
            // Resetting here leaves the flag false for the next startRegistration call, which
            // would otherwise skip its wait.
            abortRequested = false;
        } else {
            // The restart is handed the application object. The cast assumes the application
            // context is a QriocityMusicApplication and throws ClassCastException if it is not.
            final QriocityMusicApplication appContext = (QriocityMusicApplication) context.getApplicationContext();
            AppRestarter.restartApp(appContext, false);
            result = AuthResult.FAILED;
        }
        return result;
    }

    /**
     * Anonymous online registration with a caller-supplied listener. It delegates to
     * registerCustomerOnline and returns that result, or FAILED when a LicenseException reaches
     * the catch, which only logs it.
     */
    @Override
    public AuthResult startRegistrationWithListener(final Context context, final RegistrationProgressListener listener) {
        AuthResult authResult = AuthResult.FAILED;
        try {
            // keeps the catch of the checked LicenseException valid
            if (false) {
                throw (LicenseException) null;
            }
            authResult =registerCustomerOnline(context, listener);
        } catch(LicenseException e) {
            Logger.warn(e.getMessage(), e);
        }
        return authResult;
    }

    /**
     * Registers by device id alone through SodaOperations.register, after switching prefetch mode
     * off. The showErrors argument only affects the 4119 broadcasts for prefetch failures.
     * Registration failures below either return INVALID_TIME silently or record analytics and
     * return FAILED, with no broadcast.
     */
    @Override
    public AuthResult startRegistrationWithOptions(final Context context, final RegistrationProgressListener listener, final boolean showErrors) {
        // The DUID is preferred, and the Wi-Fi MAC address is used when it is null. The same
        // fallback appears in each register and unregister method of this class.
        String deviceId = DeviceInfo.getDuid(context);

        if (deviceId == null) {
            deviceId = DeviceInfo.getWifiMacAddress(context);
        }
        ContentValues values = null;
        final QriocityMusicApplication musicApplication = (QriocityMusicApplication)context.getApplicationContext();
        final PrefetchHelper prefetchHelper = musicApplication.getPrefetchHelper();
        // A missing prefetch helper is not an error; registration then runs without touching
        // prefetch mode.
        if (prefetchHelper !=null) {
            try {
                Logger.debug("Set prefetch Mode false");
                prefetchHelper.setPrefetchMode(false);
            }
            catch (SodaPrefetchServiceRuntimeException e) {
                // This catch sits before the general SodaRuntimeException catch, so
                // prefetch-service failures match here first. Only the UNKNOWN_ERROR code produces
                // the 4119 broadcast; any other prefetch error code returns FAILED with nothing
                // shown.
                if (e.errorCode == PrefetchErrorCode.UNKNOWN_ERROR) {
                    ErrorBroadcaster.sendErrorBroadcast(context, 4119, showErrors);
                }
                return AuthResult.FAILED;
            } catch (SodaRuntimeException e) {
                // Any other middleware failure while changing prefetch mode broadcasts 4119 and
                // stops the method before registration is attempted.
                ErrorBroadcaster.sendErrorBroadcast(context, 4119, showErrors);
                return AuthResult.FAILED;
            }
        }

        values = new ContentValues();
        // Only the deviceId key is sent. registerWithTicket also sends the sign-in id, password,
        // ticket and new-ticket flag.
        values.put("deviceId", deviceId);
        Logger.debug("Register Customer Offline");
        try {
            // A normal return means SUCCEEDED; progress reaches the caller only through the
            // listener passed in.
            SodaOperations.register(context,  values, listener);
        } catch (SodaInvalidClockRuntimeException e) {
            // A clock failure gives INVALID_TIME, a result distinct from FAILED, and no broadcast
            // or analytics is sent for it.
            return AuthResult.INVALID_TIME;
        } catch (SodaRuntimeException e) {
            // Any other middleware failure is reported to two analytics sinks: AnalyticsTracker,
            // and AnalyticsHelper.tracker when it has been set, hence the null check. The same
            // reporting block recurs in most catches below.
            Logger.debug(e.toString(),this);
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            final EventPayload payload = new EventPayload();
            payload.setCategory("REGISTER_CUSTOMER_EXCEPTION");
            payload.setDeviceType("MOBILE");
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "+e.getMessage(), e.getClass());
            }
            return AuthResult.FAILED;

        }
        return AuthResult.SUCCEEDED;
    }

    /**
     * Signs in with a user name and password in three stages. First checkLicense refreshes the
     * license; then the new product level is stored and any subscription change is broadcast; then
     * registerWithTicket registers with the refreshed ticket. The final result merges the switch
     * result with the registration result. Exceptions map to FAILED, ABORTED,
     * INVALID_OR_NO_LICENSE, or the value authResult held when the exception was thrown.
     */
    @Override
    public AuthResult registerWithCredentials(Context context, String username, String password, boolean showErrors, RegistrationProgressListener listener, boolean localShowErrors) {
        // Default and fallback value: FAILED until the switch below assigns another. Catches that
        // return authResult therefore give FAILED for a failure inside checkLicense. For a failure
        // thrown later from registerWithTicket, they give the switch value, for example
        // SUBS_CHANGED.
        AuthResult authResult = AuthResult.FAILED;

        // One payload is shared by the catches below; each sets its own category and label before
        // logging it.
        final EventPayload payload = new EventPayload();
        payload.setDeviceType("MOBILE");
        AuthResult result;
        try {
            final QriocityMusicApplication appContext = (QriocityMusicApplication) context.getApplicationContext();
            // Read before checkLicense, so the flag passed to registerWithTicket reflects the
            // ticket state before this update.
            final boolean newTicketFlag =  appContext.getLicenseManager().isValid();
            // If checkLicense throws, neither the user-type preference nor registration is
            // touched, and control goes straight to the matching catch below.
            final LicenseUpdateResult updateResult = appContext.getLicenseManager().checkLicense(username, password);
            final ProductLevel currentProductLevel = appContext.getLicenseManager().getProductLevel();
            // Maps the product level to the integer user type stored for the browser. PREMIUM,
            // BASIC, NONE and WEB_SUB each map to their constant, and any other level keeps
            // noneType.
            int value = QriocityMusicApplication.noneType;
            if (currentProductLevel == ProductLevel.PREMIUM) {
                value = QriocityMusicApplication.premiumType;
            } else if (currentProductLevel == ProductLevel.BASIC) {
                value = QriocityMusicApplication.basicType;
            } else if (currentProductLevel == ProductLevel.NONE) {
                value = QriocityMusicApplication.noneType;
            } else if (currentProductLevel == ProductLevel.WEB_SUB) {
                value = QriocityMusicApplication.webSubType;
            }

            // Stored before the switch, so the level is recorded even when UPDATE_NEEDED returns
            // early or registration later fails.
            BrowserPrefs.putInt(context, "PREF_FILE_BROWSER", "KEY_USER_TYPE", value);
            // Worked example: DOWNGRADED broadcasts 4109 at level NONE and 4122 at any other
            // level, both giving SUBS_CHANGED. UPGRADED broadcasts 4123 for BASIC or PREMIUM and
            // nothing for other levels, also giving SUBS_CHANGED. Trial and paid upgrades and NONE
            // give SUCCEEDED. Any value not listed keeps FAILED.
            switch (updateResult) {
                case DOWNGRADED:
                    if(currentProductLevel == ProductLevel.NONE)
                        ErrorBroadcaster.sendErrorBroadcastAndWait(context, 4109, showErrors);
                    else
                        ErrorBroadcaster.sendErrorBroadcastAndWait(context, 4122, showErrors);
                    authResult = AuthResult.SUBS_CHANGED;
                    break;
                case UPGRADED:
                    if(currentProductLevel == ProductLevel.BASIC)
                        ErrorBroadcaster.sendErrorBroadcastAndWait(context, 4123, showErrors);
                    else if(currentProductLevel == ProductLevel.PREMIUM)
                        ErrorBroadcaster.sendErrorBroadcastAndWait(context, 4123, showErrors);

                    authResult = AuthResult.SUBS_CHANGED;
                    break;
                case UPGRADED_TRIAL:
                    Logger.debug("Subscription upgraded to Premium UPGRADED_TRIAL");
                    // The message is skipped once KEY_SUBS_UPGRADE_PREMIUM_TRIAL reads true in the
                    // browser preferences, and a missing key reads as false. This method only
                    // reads the flag; it never writes it.
                    if (!BrowserPrefs.getBoolean(context.getApplicationContext(), "PREF_FILE_BROWSER", "KEY_SUBS_UPGRADE_PREMIUM_TRIAL", false)) {
                        ErrorBroadcaster.sendErrorBroadcastAndWait(context, 4165, showErrors);
                    }

                    authResult = AuthResult.SUCCEEDED;
                    break;
                case UPGRADED_PAID:
                    Logger.debug("Subscription upgraded to Premium UPGRADED_PAID");
                    // Same rule as the trial case, with its own preference key and broadcast 4166.
                    if (!BrowserPrefs.getBoolean(context.getApplicationContext(), "PREF_FILE_BROWSER", "KEY_SUBS_UPGRADE_PREMIUM_PAID", false)) {
                        ErrorBroadcaster.sendErrorBroadcastAndWait(context, 4166, showErrors);
                    }

                    authResult = AuthResult.SUCCEEDED;
                    break;
                case UPDATE_NEEDED:
                    // The update message is broadcast with its show flag forced to true. The
                    // method then returns ABORTED before registerWithTicket, so no registration
                    // happens, and startRegistration ends its wait at once.
                    ErrorBroadcaster.sendErrorBroadcast(context, 4162, true);
                    return AuthResult.ABORTED;
                case NONE:
                    // No license change gives plain SUCCEEDED, so the final result follows
                    // registerWithTicket.
                    authResult = AuthResult.SUCCEEDED;
                    break;
                default:
                    break;
            }

            // The ticket is read again after checkLicense, so the updated ticket is the one
            // registered.
            result = registerWithTicket(context, appContext.getLicenseManager().getData(), localShowErrors, listener ,username, password, showErrors, newTicketFlag);
            // A non-SUCCEEDED registration result is returned as is. Example: DOWNGRADED at level
            // BASIC sets authResult to SUBS_CHANGED; if registerWithTicket then returns SUCCEEDED,
            // BASIC passes the level test and SUBS_CHANGED is returned. A SUCCEEDED registration
            // with a level other than BASIC, PREMIUM or WEB_SUB returns FAILED.
            if (result != AuthResult.SUCCEEDED) {

                Logger.debug("#### Register Customer Failed");
            } else if ((currentProductLevel == ProductLevel.BASIC) || (currentProductLevel == ProductLevel.PREMIUM)
                    || (ProductLevel.WEB_SUB == currentProductLevel)) {
                // authResult may still be FAILED here when checkLicense returned a value that the
                // switch does not list.
                result = authResult;
            } else {
                return AuthResult.FAILED;
            }
        } catch (NpException e) {
            // The log text names a different method; the failure comes from checkLicense or a
            // later step that throws NpException.
            Logger.warn("renewSyncAndRegisterAsync() ticket download failed.", e, this);
            // Account failures: a null account event skips straight to analytics. NETWORK_ERROR
            // only broadcasts the connectivity intent and leaves auto sign-in alone. Every other
            // code turns auto sign-in off and gets a ticket error broadcast.
            AccountEvent accountEvent = e.getAccountEvent();
            if (accountEvent != null) {
                AccountErrorCode errCode = accountEvent.getErrorCode();
                if (errCode == AccountErrorCode.NETWORK_ERROR) {
                    Logger.debug("Send broadcast to NetworkChangeReceiver", this);
                    // The broadcast carries two booleans: connectivity set to false, and
                    // network-from-startup copied from showErrors.
                    Intent intent = new Intent("com.draratro.snei.mu.phone.CONNECTIVITY_CHANGE");
                    intent.putExtra("connectivity", false);
                    intent.putExtra("network-from-startup", showErrors);
                    context.sendBroadcast(intent);
                } else {
                    SettingsManager.setAutoSignIn(context, false);
                    if (errCode == AccountErrorCode.INVALID_ACCOUNT) {
                        // For INVALID_ACCOUNT, all four branches below store the same values: the
                        // id is kept and the stored password becomes the empty string. The
                        // remember-password and network checks do not change that outcome.
                        if(SettingsManager.isRememberSignInPasswd(((QriocityMusicApplication)context.getApplicationContext()))) {
                            if (SettingsManager.hasNetworkConnection(((QriocityMusicApplication)context.getApplicationContext())) != true) {
                                SettingsManager.setSignInId(((QriocityMusicApplication)context.getApplicationContext()), username);
                                SettingsManager.setSignInPasswd(((QriocityMusicApplication)context.getApplicationContext()), "");
                            } else {
                                SettingsManager.setSignInId(((QriocityMusicApplication)context.getApplicationContext()), username);
                                SettingsManager.setSignInPasswd(((QriocityMusicApplication)context.getApplicationContext()), "");
                            }
                        } else {
                            if (SettingsManager.hasNetworkConnection(((QriocityMusicApplication)context.getApplicationContext())) != true) {
                                SettingsManager.setSignInId(((QriocityMusicApplication)context.getApplicationContext()), username);
                                SettingsManager.setSignInPasswd(((QriocityMusicApplication)context.getApplicationContext()), "");
                            } else {
                                SettingsManager.setSignInId(((QriocityMusicApplication)context.getApplicationContext()), username);
                                SettingsManager.setSignInPasswd(((QriocityMusicApplication)context.getApplicationContext()), "");
                            }
                        }
                        if(errCode == AccountErrorCode.UNIFIED_ID_IMPORT_ERROR) {
                            if (SettingsManager.hasNetworkConnection(((QriocityMusicApplication)context.getApplicationContext())) != true) {
                                SettingsManager.setSignInId(((QriocityMusicApplication)context.getApplicationContext()), username);
                                SettingsManager.setSignInPasswd(((QriocityMusicApplication)context.getApplicationContext()), password);
                            } else {
                                SettingsManager.setSignInId(((QriocityMusicApplication)context.getApplicationContext()), username);
                                SettingsManager.setSignInPasswd(((QriocityMusicApplication)context.getApplicationContext()), password);
                            }
                        }
                    }

                    // Sent for every non-network account error, including INVALID_ACCOUNT after
                    // the stored password has been cleared.
                    ErrorBroadcaster.sendTicketErrorBroadcast(context, errCode, showErrors);
                }
            }
            // Analytics are recorded for every NpException, whether or not it carried an account
            // event.
            AnalyticsTracker.trackEvent(context, "TICKET_DOWNLOAD_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_DOWNLOADING_TICKET_DURING_SIGN_IN "+e.getMessage() , 0, true, null, 0);
            payload.setCategory("TICKET_DOWNLOAD_EXCEPTION");
            payload.setLabel("EXCEPTION_WHILE_DOWNLOADING_TICKET_DURING_SIGN_IN "+e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("TICKET_DOWNLOAD_EXCEPTION", "EXCEPTION_WHILE_DOWNLOADING_TICKET_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }
            // When checkLicense threw, authResult is still FAILED, and that is what is returned.
            result = authResult;

        } catch (LicenseException e) {
            Logger.debug("renewSyncAndRegisterAsync() invalid license ", e, this);
            // NO_LICENSE gets no broadcast. The exception and this call's showErrors are kept on
            // the shared instance, and INVALID_OR_NO_LICENSE is returned. registerWithTicket
            // throws this error after a successful registration at a level other than the three
            // paid ones, so such a user ends here.
            if (e.getError() == LicenseError.NO_LICENSE) {
                setException(e);
                setShowErrors(showErrors);
                result = AuthResult.INVALID_OR_NO_LICENSE;
            } else {
                // Any other license error is turned into a dialog id by ticketErrorToDialogId and
                // broadcast with this call's showErrors, and FAILED is returned.
                ErrorBroadcaster.sendErrorBroadcast(context, HandleErrorActivity.ticketErrorToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setCategory("REGISTER_CUSTOMER_EXCEPTION");
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_DOWNLOADING_TICKET_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                result = AuthResult.FAILED;
            }
        } catch(SodaAbortRuntimeException e) {
            // On abort, analytics are written first and then the app's own process is killed.
            // Nothing after killProcess, including the ABORTED result, can be relied on to reach a
            // caller.
            Logger.debug("SodaAbortRuntimeException", this);
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setCategory("REGISTER_CUSTOMER_EXCEPTION");
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_DOWNLOADING_TICKET_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }
            /* Close the QUMU */
            Process.killProcess(Process.myPid());
            result = AuthResult.ABORTED;
        } catch(SodaRuntimeException e) {
            // For any other middleware failure, the fallback mapper picks the dialog when
            // showErrors is true and the plain mapper when it is false. The result is whatever
            // authResult held, which is FAILED if checkLicense threw.
            Logger.warn("renewSyncAndRegisterAsync() SODA error ", e, this);
            ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);

            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setCategory("REGISTER_CUSTOMER_EXCEPTION");
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_DOWNLOADING_TICKET_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }
            result = authResult;
        } catch(Exception e) {
            // Anything else is only logged at error level; no broadcast or analytics is sent, and
            // authResult is returned.
            result = authResult;
            Logger.error("renewSyncAndRegisterAsync() Generic error ", e, this);
        }
        return result;
    }

    /**
     * Registers the customer online with the given ticket.
     * @throws LicenseException if the current product level grants no license.
     */
    public AuthResult registerWithTicket(Context context, byte[] licenseTicket, boolean localShowErrors, RegistrationProgressListener listener, String username ,String password, boolean showErrors, boolean isNewTicket)
            throws LicenseException {

        // Resolves the device id and turns prefetch mode on, then builds the request and runs
        // registerInternal under the lock on one of two paths. Finally it turns the current
        // product level into SUCCEEDED or a LicenseException. Each matched middleware failure ends
        // in ABORTED or FAILED rather than an exception. All but a player-init failure on the
        // new-ticket path also clear the license manager's data.
        final int productLevel = ProductLevel.NONE.getLevel();
        // Mutable copy of isNewTicket, read and cleared inside the lock on the new-ticket path;
        // the existing-ticket path uses the plain parameter.
        final AtomicBoolean isNewTicketForOffline = new AtomicBoolean(isNewTicket);

        String deviceId = DeviceInfo.getDuid(context);
        if (deviceId == null) {
            deviceId = DeviceInfo.getWifiMacAddress(context);
        }

        final QriocityMusicApplication appContext = (QriocityMusicApplication) context.getApplicationContext();
        QriocityMusicApplication.lastErrorMessage = password;
        // Read after registerWithCredentials has already run checkLicense, so it reflects the
        // refreshed license. It decides the result once registration has gone through.
        final ProductLevel currentProductLevel = appContext.getLicenseManager().getProductLevel();

        // Prefetch mode is turned on before online registration, the opposite of the
        // device-id-only paths. A failure here returns FAILED before any values are built, with
        // 4119 broadcast under the same rules as in startRegistrationWithOptions.
        final PrefetchHelper prefetchHelper = appContext.getPrefetchHelper();
        if (prefetchHelper !=null) {
            try {
                Logger.debug("Set prefetch Mode true");
                prefetchHelper.setPrefetchMode(true);
            }
            catch (SodaPrefetchServiceRuntimeException e) {
                if (e.errorCode == PrefetchErrorCode.UNKNOWN_ERROR) {
                    ErrorBroadcaster.sendErrorBroadcast(context, 4119, showErrors);
                }
                return AuthResult.FAILED;
            } catch (SodaRuntimeException e) {
                ErrorBroadcaster.sendErrorBroadcast(context, 4119, showErrors);
                return AuthResult.FAILED;
            }

        } else {
            // Without a helper, the call goes on and registers anyway; this log line is the only
            // trace.
            Logger.debug("Account - Getting Prefetch Helper - NULL");
        }

        // The request carries the device id, the sign-in id and password, the raw ticket bytes and
        // the isNewTicket flag. The flag is overwritten in this same object on the retry below.
        ContentValues values = new ContentValues();
        values.put("deviceId", deviceId);
        values.put("signinId", username);
        values.put("signinPasswd", password);
        values.put("ticket", licenseTicket);
        values.put("isNewTicket",isNewTicket);

        final EventPayload payload = new EventPayload();
        payload.setCategory("REGISTER_CUSTOMER_EXCEPTION");
        payload.setDeviceType("MOBILE");
        // Two paths. With an existing ticket, registration is tried once with isNewTicket false;
        // if that throws anything, it is tried once more with the flag true, and only failures of
        // that second attempt are mapped below. With a new ticket, there is a single attempt and
        // no retry.
        if(!isNewTicket)
        {
        try {
            Logger.debug("Register Customer Online");

            // Held on the static lock so concurrent callers do not run registerInternal at the
            // same time. The last argument is true on every call in this method.
            synchronized (lock) {
                SodaOperations.registerInternal(context, values, listener, true);

            }
        } catch (Exception e1) {
            // The first failure is swallowed after a debug log, whatever its type, and its details
            // are not kept.
            Logger.debug("SodaAbortRuntimeException", this);

            // An exception that matches none of the catches below leaves this method.
            // registerWithCredentials then logs it in its generic catch and returns its
            // authResult.
            try {
                Logger.debug("Register Customer Online");
                // The retry reuses the same values object with the flag switched to true. For
                // example, a first attempt that throws with isNewTicket false is repeated as if
                // the ticket were new.
                values.put("isNewTicket",true);
                synchronized (lock) {
                    SodaOperations.registerInternal(context, values, listener, true);
                }
            } catch (SodaAbortRuntimeException e) {
                // Abort clears the license data and records analytics, then returns ABORTED with
                // no broadcast. registerWithCredentials passes ABORTED on, and startRegistration
                // treats it as the end of its wait.
                Logger.debug("SodaAbortRuntimeException", this);
                appContext.getLicenseManager().clear();
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.ABORTED;
            } catch (SodaDRMDUIDDuplicationRuntimeException e) {
                Logger.debug("SodaDRMDUIDDuplicationRuntimeException", this);
                appContext.getLicenseManager().clear();
                // The dialog id depends on showErrors: mapSodaExceptionToDialogIdFallback when
                // true, mapSodaExceptionToDialogId when false. showErrors is also passed as the
                // broadcast's own flag, and the same choice recurs in most catches below.
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaUnsupportedCountryRuntimeException e) {
                Logger.debug("SodaUnsupportedCountryRuntimeException", this);
                appContext.getLicenseManager().clear();
                // Besides clearing the license data, an unsupported country turns auto sign-in
                // off, the only catch on this path that does so.
                SettingsManager.setAutoSignIn(context, false);
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaDRMRegistrationRuntimeException e) {
                Logger.debug("SodaDRMRegistrationRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaPrefetchServiceRuntimeException e) {
                Logger.debug("SodaPrefetchServiceRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaSSLValidationRuntimeException e) {
                Logger.debug("SodaSSLValidationRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaInvalidClockRuntimeException e) {
                Logger.debug("SodaInvalidClockRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaDRMDeviceBanRuntimeException e) {
                Logger.debug("SodaDRMDeviceBanRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaInvalidLicenseRuntimeException e) {
                Logger.debug("SodaInvalidLicenseRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaNetworkRuntimeException e) {
                Logger.debug("SodaNetworkRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }

                return AuthResult.FAILED;
            }  catch (SodaNewSdCardRuntimeException e) {
                Logger.debug("SodaServerRuntimeException", this);
                appContext.getLicenseManager().clear();
                // The dialog id is chosen the usual way from showErrors and then broadcast below.
                int dialogOption = showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e);
                if(SettingsManager.isOfflineMode(context)) {
                }
                ErrorBroadcaster.sendErrorBroadcast(context, dialogOption, showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }

                return AuthResult.FAILED;
            } catch (SodaPlayerInitFailedRuntimeException e) {
                Logger.debug("SodaServerRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaServerMaintenanceRuntimeException e) {
                Logger.debug("SodaServerMaintenanceRuntimeException", this);
                appContext.getLicenseManager().clear();
                // Maintenance chooses its dialog differently. With showErrors true, it uses 4154
                // when isNetworkAvailable reports a connected or connecting network, and 4112 when
                // it does not; with showErrors false, it uses the plain mapper. For example,
                // showErrors true on a device with no active network broadcasts 4112.
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? (isNetworkAvailable(context) ? 4154 : 4112) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaServerRuntimeException e) {
                Logger.debug("SodaServerRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaIORuntimeException e) {
                appContext.getLicenseManager().clear();
                // Storage failures use the fixed id 4142 whatever showErrors is, while showErrors
                // is still passed as the broadcast flag.
                ErrorBroadcaster.sendErrorBroadcast(context, 4142, showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaRuntimeException e) {
                // Being last in the chain, this catch receives only middleware failures that none
                // of the catches above matched. It clears the license data and uses the usual
                // showErrors-based dialog choice.
                appContext.getLicenseManager().clear();
                Logger.debug("SodaRuntimeException", this);
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }

                return AuthResult.FAILED;
            }
        }
        }
        else
        {
            // New-ticket path: a single attempt with no retry, so any failure here is final.
            try {
                Logger.debug("Register Customer Online");

                synchronized (lock) {
                    // The flag sent is the atomic's current value, true on entry to this path. It
                    // is set to false only after registerInternal returns normally, all inside the
                    // lock.
                    values.put("isNewTicket",isNewTicketForOffline.get());
                    SodaOperations.registerInternal(context, values, listener, true);
                    isNewTicketForOffline.set(false);
                }
            } catch (SodaAbortRuntimeException e) {
                // The catches here mirror those of the retry above, with three differences.
                // Prefetch failures report their error code to AnalyticsTracker. Invalid-license
                // and network failures report only to AnalyticsTracker. A player-init failure
                // leaves the license data in place.
                Logger.debug("SodaAbortRuntimeException", this);
                appContext.getLicenseManager().clear();
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " + e.getMessage(), 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " + e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION",payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.ABORTED;
            } catch (SodaDRMDUIDDuplicationRuntimeException e) {
                Logger.debug("SodaDRMDUIDDuplicationRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaUnsupportedCountryRuntimeException e) {
                Logger.debug("SodaUnsupportedCountryRuntimeException", this);
                appContext.getLicenseManager().clear();
                SettingsManager.setAutoSignIn(context, false);
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaDRMRegistrationRuntimeException e) {
                Logger.debug("SodaDRMRegistrationRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaPrefetchServiceRuntimeException e) {
                Logger.debug("SodaPrefetchServiceRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                // The prefetch error's numeric code is passed where the other catches pass 0.
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , e.errorCode.getCode(), true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaSSLValidationRuntimeException e) {
                Logger.debug("SodaSSLValidationRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaInvalidClockRuntimeException e) {
                Logger.debug("SodaInvalidClockRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaDRMDeviceBanRuntimeException e) {
                Logger.debug("SodaDRMDeviceBanRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaInvalidLicenseRuntimeException e) {
                Logger.debug("SodaInvalidLicenseRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                // Only AnalyticsTracker records this failure; AnalyticsHelper.tracker is not
                // called.
                return AuthResult.FAILED;
            } catch (SodaNetworkRuntimeException e) {
                Logger.debug("SodaNetworkRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                // As in the invalid-license catch, only one analytics sink records the failure.
                return AuthResult.FAILED;
            } catch (SodaNewSdCardRuntimeException e) {
                Logger.debug("SodaServerRuntimeException", this);
                appContext.getLicenseManager().clear();
                int dialogOption = showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e);
                if(SettingsManager.isOfflineMode(context)) {
                }
                ErrorBroadcaster.sendErrorBroadcast(context, dialogOption, showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaPlayerInitFailedRuntimeException e) {
                // There is no clear() call here, so after a player-init failure the license data
                // is kept, while the error is still broadcast and FAILED returned.
                Logger.debug("SodaServerRuntimeException", this);
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaServerMaintenanceRuntimeException e) {
                Logger.debug("SodaServerMaintenanceRuntimeException", this);
                appContext.getLicenseManager().clear();
                // Same network-dependent choice between 4154 and 4112 as in the maintenance catch
                // of the retry.
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? (isNetworkAvailable(context) ? 4154 : 4112) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaServerRuntimeException e) {
                Logger.debug("SodaServerRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaIORuntimeException e) {
                appContext.getLicenseManager().clear();
                // Fixed id 4142, as on the existing-ticket path.
                ErrorBroadcaster.sendErrorBroadcast(context, 4142, showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }
                return AuthResult.FAILED;
            } catch (SodaRuntimeException e) {
                Logger.debug("SodaRuntimeException", this);
                appContext.getLicenseManager().clear();
                ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
                AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
                payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
                if(AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("EXCEPTION", payload);
                    AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                            + e.getMessage(), e.getClass());
                }

                return AuthResult.FAILED;
            }
        }

        // Reached only after registerInternal returned normally. A paid level (BASIC, PREMIUM or
        // WEB_SUB) means SUCCEEDED, and any other level falls through to a LicenseException.
        if (( currentProductLevel == ProductLevel.BASIC) || (currentProductLevel == ProductLevel.PREMIUM) || (ProductLevel.WEB_SUB == currentProductLevel)) {
            return AuthResult.SUCCEEDED;
        }

        // productLevel still holds the level of NONE here. So a successful registration at a level
        // other than the three paid ones throws LicenseException with NO_LICENSE, which
        // registerWithCredentials turns into INVALID_OR_NO_LICENSE.
        if (productLevel == ProductLevel.NONE.getLevel()) {
            throw new LicenseException((LicenseError.NO_LICENSE));
        } else {
            throw new LicenseException((LicenseError.LICENSE_EXPIRED));
        }
    }

    /**
     * Gets the last error.
     * @return last error.
     */
    @Override
    public Exception getLastError() {
        // Returns the exception last passed to setException, or null if none has been stored in
        // this process.
        return lastException;
    }


    /**
     * Sets the last exception.
     * @param exception the last exception.
     */
    public void setException(final Exception exception) {
        // Overwrites the stored exception; a later call replaces the earlier value, and nothing in
        // this class clears it.
        this.lastException = exception;
    }


    /**
     * Sets whether or not to show errors.
     * @param show toggle showing errors.
     */
    public void setShowErrors(final boolean show) {
        // Sets the field read by isRegistered and by the maintenance catch of
        // registerCustomerOnline.
        this.showErrors = show;
    }


    /**
     * Whether or not errors are to be shown.
     * @return {@code true} if errors are to be shown.
     */
    @Override
    public boolean isRegistered() {
        // Returns the showErrors field: false until setShowErrors is called, then the last value
        // passed. One such value is the showErrors argument of a registerWithCredentials call that
        // failed with NO_LICENSE.
        return showErrors;
    }

    /**
     * Device-id-only register call with prefetch mode off, using a RegistrationProgressAdapter
     * bound to this object. A failure to change prefetch mode returns FAILED with nothing
     * broadcast. An illegal mode state returns FAILED with analytics, an abort kills the process,
     * and a storage failure broadcasts 4142. Any other exception is recorded but still reported as
     * SUCCEEDED.
     */
    @Override
    public AuthResult unregister(Context context) {

        String deviceId = DeviceInfo.getDuid(context);
        if(deviceId == null) {
            deviceId = DeviceInfo.getWifiMacAddress(context);
        }
        final QriocityMusicApplication musicApplication = (QriocityMusicApplication)context.getApplicationContext();
        final PrefetchHelper prefetchHelper = musicApplication.getPrefetchHelper();

        ContentValues values = null;
        RegistrationProgressAdapter listener = new RegistrationProgressAdapter(this);

        if (prefetchHelper !=null) {
            try {
                Logger.debug("Set prefetch Mode false");
                prefetchHelper.setPrefetchMode(false);
            }
            catch (Exception e1) {
                return AuthResult.FAILED;
            }
        }
        values = new ContentValues();
        // As in startRegistrationWithOptions, only the device id is sent; the two differ in the
        // listener and in how failures are handled.
        values.put("deviceId", deviceId);
        Logger.debug("Register Customer Offline");
        final EventPayload payload = new EventPayload();
        payload.setCategory("REGISTER_CUSTOMER_EXCEPTION");
        payload.setDeviceType("MOBILE");
        try {
            SodaOperations.register(context, values, listener);
        } catch (SodaIllegalModeStateRuntimeException e) {
            // An illegal mode state is reported as FAILED with analytics only; no dialog is
            // broadcast for it.
            Logger.debug("Vigo cannot be started. Once need to go online");
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }

            return AuthResult.FAILED;

        } catch (SodaAbortRuntimeException e) {
            // Abort ends the app process after analytics, the same handling as in
            // registerWithCredentials.
            Logger.debug("SodaAbortRuntimeException", this);
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }

            /* Close the QUMU */
            Process.killProcess(Process.myPid());
            return AuthResult.ABORTED;
        } catch (SodaIORuntimeException e) {
            // The 4142 broadcast uses true as its flag, since this method takes no showErrors
            // argument.
            ErrorBroadcaster.sendErrorBroadcast(context, 4142, true);
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }

            return AuthResult.FAILED;
        } catch (Exception e) {
            // Any exception not matched above is recorded in analytics and then counted as
            // success: the method returns SUCCEEDED, the same as when register completes.
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }

            return AuthResult.SUCCEEDED;
        }

        return AuthResult.SUCCEEDED;

    }

    /**
     * Null-safe connectivity check used by the maintenance catches. A null context, a missing
     * ConnectivityManager or no active network all give false.
     */
    private boolean isNetworkAvailable(final Context context) {
        if(context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // A network that is still connecting counts as available, so in the maintenance
                // catches a link being set up picks 4154 rather than 4112.
                return activeNetworkInfo.isConnectedOrConnecting();
            }
        }
        return false;
    }

    /**
     * Anonymous online registration: device id only, prefetch mode on, then
     * SodaOperations.registerAnonymously. Unlike registerWithTicket, it takes no lock and clears
     * no license data. It shows errors with the flag forced to true, except for server
     * maintenance, which follows the showErrors field.
     */
    public AuthResult registerCustomerOnline(final Context context, final RegistrationProgressListener listener) {
        String deviceId = DeviceInfo.getDuid(context);

        if (deviceId == null) {
            deviceId = DeviceInfo.getWifiMacAddress(context);
        }
        ContentValues values = null;
        values = new ContentValues();
        values.put("deviceId", deviceId);


        final QriocityMusicApplication appContext = (QriocityMusicApplication) context.getApplicationContext();
        final PrefetchHelper prefetchHelper = appContext.getPrefetchHelper();

        // Prefetch failures here return FAILED with no broadcast, including UNKNOWN_ERROR, which
        // the other methods answer with 4119.
        if (prefetchHelper !=null) {
            try {
                Logger.debug("Set prefetch Mode true");
                prefetchHelper.setPrefetchMode(true);
            }
            catch (SodaPrefetchServiceRuntimeException e) {
                if (e.errorCode == PrefetchErrorCode.UNKNOWN_ERROR) {
                }
                return AuthResult.FAILED;
            } catch (SodaRuntimeException e) {
                return AuthResult.FAILED;
            }
        } else {
            // A missing helper is logged, and registration goes ahead.
            Logger.debug("Account - Getting Prefetch Helper - NULL");
        }
        final EventPayload payload = new EventPayload();
        payload.setCategory("REGISTER_CUSTOMER_EXCEPTION");
        payload.setDeviceType("MOBILE");
        try {
            // This method takes no lock of its own around the call, unlike the registerInternal
            // calls in registerWithTicket.
            SodaOperations.registerAnonymously(context, values,listener);
        }  catch (SodaServerMaintenanceRuntimeException e) {
            Logger.debug("SodaServerRuntimeException", this);
            // showErrors here is the instance field, not an argument. While it is false, its
            // starting value, the plain mapper picks the dialog. After setShowErrors(true), the
            // choice depends on the network: 4154 if available, 4112 if not.
            ErrorBroadcaster.sendErrorBroadcast(context, showErrors ? (isNetworkAvailable(context) ? 4154 : 4112) : HandleErrorActivity.mapSodaExceptionToDialogId(e), showErrors);
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }
            return AuthResult.FAILED;
        } catch(SodaUnsupportedCountryRuntimeException e) {
            Logger.debug("SodaUnsupportedCountryRuntimeException", this);
            // From here on, every catch broadcasts with the flag forced to true regardless of the
            // showErrors field, and all but the storage and general catches use the fallback
            // mapper.
            ErrorBroadcaster.sendErrorBroadcast(context, HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e), true);
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }

            return AuthResult.FAILED;
        }catch(SodaSSLValidationRuntimeException e) {
            Logger.debug("SodaSSLValidationRuntimeException", this);
            ErrorBroadcaster.sendErrorBroadcast(context, HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e), true);
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }
            return AuthResult.FAILED;
        }catch (SodaNetworkRuntimeException e) {
            Logger.debug("SodaNetworkRuntimeException", this);
            ErrorBroadcaster.sendErrorBroadcast(context, HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e), true);
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }
            return AuthResult.FAILED;
        } catch (SodaPlayerInitFailedRuntimeException e) {
            Logger.debug("SodaServerRuntimeException", this);
            ErrorBroadcaster.sendErrorBroadcast(context, HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e), true);
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }
            return AuthResult.FAILED;
        } catch (SodaServerRuntimeException e) {
            Logger.debug("SodaServerRuntimeException", this);
            ErrorBroadcaster.sendErrorBroadcast(context, HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e), true);
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }
            return AuthResult.FAILED;
        } catch (SodaIORuntimeException e) {
            // Storage failures use the fixed id 4142, as in the other register methods.
            ErrorBroadcaster.sendErrorBroadcast(context, 4142, true);
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }

            return AuthResult.FAILED;
        } catch(SodaRuntimeException e) {
            Logger.debug("SodaRuntimeException", this);
            // If the failure's cause is an OmniAreaNotSupportedException, the fixed id 4163 is
            // broadcast; otherwise the fallback mapper chooses. For example, a wrapped area error
            // gives 4163 whatever the outer exception would map to.
            ErrorBroadcaster.sendErrorBroadcast(context, (e.getCause() instanceof OmniAreaNotSupportedException) ? 4163 : HandleErrorActivity.mapSodaExceptionToDialogIdFallback(e), true);
            AnalyticsTracker.trackEvent(context, "REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage() , 0, true, null, 0);
            payload.setLabel("EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN " +e.getMessage());
            if(AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("EXCEPTION", payload);
                AnalyticsHelper.tracker.register("REGISTER_CUSTOMER_EXCEPTION", "EXCEPTION_WHILE_REGISTER_CUSTOMER_DURING_SIGN_IN "
                        + e.getMessage(), e.getClass());
            }
            return AuthResult.FAILED;
        }
        // Reached only when registerAnonymously returned normally.
        return AuthResult.SUCCEEDED;
    }
}
