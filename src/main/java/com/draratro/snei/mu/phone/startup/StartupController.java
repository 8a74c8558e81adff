/*
 * Runs the app's startup sequence as a state machine driven by message codes. Background checks go
 * to executor as runnables built with this controller, and dispatchMessage switches on the codes
 * posted to the static handler to start the next check or report an onProgress code to the
 * StartupCallback. Codes 3 and 15 carry a NetworkStatus, 17 carries the market-release flag
 * response, 18 continues into the force-update decision, and 9 ends in decideStartupScreen. A
 * second handler, uiHandler, takes the deactivation and cache-deletion codes that
 * showOfflineDialog handles with progress and error dialogs. Dialog code needs launchActivity and
 * most reporting needs setListener to have been called first, while lasting state lives in
 * SettingsManager and BrowserPrefs.
 */
package com.draratro.snei.mu.phone.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase;
import com.draratro.snei.mu.phone.browser.activity.ActivityChannel;
import com.draratro.snei.mu.phone.browser.data.CategoryKind;
import com.draratro.snei.mu.phone.browser.data.HomeScreenKeys;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.RegistrationService;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.LicenseException;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.player.util.PlayerServiceUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AppRestarter;
import com.draratro.snei.mu.phone.util.CdnUrl;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.NetworkUtil;
import com.draratro.snei.mu.phone.util.PrefetchRemoveTask;
import com.draratro.snei.mu.phone.util.PrefetchTask;
import com.draratro.snei.mu.phone.util.RecentChannels;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.common.config.SolsConfig;

import java.io.IOException;
import java.util.concurrent.Executor;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

class StartupController {

    /**
     * Filled by startFlow, setCredentials and reloadCredentials from saved settings or the caller.
     * Each of them then posts code 14 to restart the network check, except startFlow when both
     * values are empty.
     */
    String username;
    String password;
    @SuppressWarnings("unused")
    static long oneDayMillis = 1000 * 60 * 60 * 24;

    /**
     * Static, so every constructor call replaces it, and static readers see the handler of the
     * most recently built controller.
     */
    public static Handler handler = null;

    /**
     * Kept so that cancelTasks and code 1001 can cancel them. Each stays null until code 1000 or
     * code 1 starts it.
     */
    PrefetchTask deactivateTask;
    PrefetchRemoveTask cacheTask;
    public boolean deactivating = false;

    /**
     * Start as a single space and are replaced by the trimmed response body, or by null when no
     * response came back.
     */
    public String marketReleaseFlag = " ";
    public String forceUpdateFlag = " ";

    public String marketReleaseUrl = CdnUrl.of("http://cdn.example/app/android/kiki_flag/market_release_2.txt");
    public String forceUpdateUrl = CdnUrl.of("http://cdn.example/app/android/kiki_flag/force_update.txt");
    /**
     * Null until setListener runs. Only code 2 in dispatchMessage checks it for null; every other
     * reporting path calls it directly.
     */
    private StartupCallback listener = null;
    StartupEnvironment networkState = null;
    /**
     * Reassigned each time an update dialog with a checkbox is built, so it always points at the
     * view of the latest dialog.
     */
    CheckBox dataUsageCheckBox;

    RegistrationService appHelper = null;
    Handler uiHandler = null;
    ProgressDialog progressDialog = null;
    Application application = null;
    /**
     * Stays null unless the constructor got an OnlineLaunchActivity. Every dialog builder and
     * preference reset that uses it requires it to be set.
     */
    OnlineLaunchActivity launchActivity = null;

    /**
     * Dropped to null once code 6 reports that registration finished.
     */
    SodaOperations.RegistrationProgressListener registrationListener = null;
    /**
     * Field initializers run before the constructor body. So ThreadExecutor and the listeners
     * below receive this controller while handler, application and launchActivity are still null.
     */
    private Executor executor = new ThreadExecutor(this);

    private String intentAction = null;

    /**
     * Used by the server-error dialogs and the forced-install dialog.
     */
    private DialogInterface.OnCancelListener errorCancelListener = new FinishOnCancelListener(
            this);

    private DialogInterface.OnDismissListener errorDismissListener = new FinishOnDismissListener(
            this);

    /**
     * Used by the optional update dialogs, which can still lead back into startup.
     */
    private DialogInterface.OnCancelListener newAppCancelListener = new CancelOnCancelListener(
            this);

    private DialogInterface.OnDismissListener newAppDismissListener = new CancelOnDismissListener(
            this);

    /**
     * Shared by all the error dialogs in showOfflineDialog.
     */
    private DialogInterface.OnClickListener okClickListener = new SettingsLaunchOnClickListener(
            this);
    /**
     * While true, code 1000 only dismisses the current progress dialog and starts no deactivation
     * task.
     */
    private boolean offlineDeactivating = false;
    /**
     * Taken from PlayerSettings the first time bindPlayerService needs a connection.
     */
    private PlayerServiceConnection serviceConnection;
    private PlayerRemote playerBinding = null;

    public StartupController(Application app, StartupEnvironment network,
            RegistrationService helper, SodaOperations.RegistrationProgressListener listener,
            String intent, Activity launchactivity) {
        // Assigned first, because createHandler on the last line of the constructor reads
        // application.getApplicationContext().
        application = app;
        // Overwrites the static handler, so any earlier controller's messages now go to this
        // controller's handler.
        handler = createMessageHandler();
        networkState = network;
        appHelper = helper;
        this.registrationListener = listener;
        // Any other Activity type leaves launchActivity null.
        if (launchactivity instanceof OnlineLaunchActivity) {
            launchActivity = (OnlineLaunchActivity) launchactivity;
        }
        intentAction = intent;
        
        uiHandler = createHandler(application.getApplicationContext());
    }

    private void sendDeactivateMessage(Context appcon,
            QriocityMusicApplication application) {
        // Code 1000 on uiHandler matches the showOfflineDialog case that shows a progress dialog
        // and starts the offline deactivation PrefetchTask.
        Message msg = uiHandler.obtainMessage(1000);

        uiHandler.sendMessage(msg);
    }

    final void startStartupCheck(Context appcon, boolean deactivate,
            QriocityMusicApplication app) {
        // True takes the deactivation route through uiHandler. False runs a DeleteDataTask with
        // the given context.
        if (deactivate) {
            sendDeactivateMessage(appcon, app);
        } else {
            DeleteDataTask task = new DeleteDataTask(this);
            task.execute(appcon);
        }

    }

    /**
     * Despite its name, this stores the force-update flag. An IOException also sets the flag to
     * null. A null response sets the flag to null, so handleForceUpdate goes straight on to the
     * startup screen.
     */
    void handleMarketResponse(HttpResponse resp, Message msg) {

        try {
            if (resp != null) {
                forceUpdateFlag = EntityUtils.toString(resp.getEntity(),
                        "UTF-8").trim();
            } else {
                forceUpdateFlag = null;
            }
        } catch (IOException e) {

            Logger.error("Exception occured while ", e);
            forceUpdateFlag = null;

        }

        // Only statuses 200 through 299 continue. For example, 404 shows the exit dialog and
        // returns, while 200 posts code 18. A null response or a null status line also continues,
        // with the flag already set to null.
        if ((resp != null) && (resp.getStatusLine() != null)
                && ((resp.getStatusLine().getStatusCode() < 200) || (resp
                        .getStatusLine().getStatusCode() > 299))) {

            AlertDialog errorDialog = new AlertDialog.Builder(launchActivity)
                    .create();
            errorDialog.setTitle(R.string.ERROR_TXT);
            errorDialog.setMessage(getAppContext().getText(
                    R.string.SERVER_ERROR_DESC_TXT));
            errorDialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    getAppContext().getText(R.string.OK_BUTTON_TXT),
                    new ExitAppOnClickListener(this));
            errorDialog.setOnCancelListener(errorCancelListener);
            errorDialog.setOnDismissListener(errorDismissListener);
            errorDialog.show();
            return;

        } else {

            // Wraps the incoming message as obj. The message that handleForceUpdate receives
            // therefore holds this one, and each later step wraps the one before it.
            Message resMsg = handler.obtainMessage(18, msg);
            handler.sendMessage(resMsg);

        }

    }

    /**
     * Clears the saved current and recent channel keys. It writes the populated marker as the
     * string "false", not a boolean.
     */
    void clearBrowserPrefs(Context context) {
        BrowserPrefs.putString(context, "PREF_FILE_BROWSER",
                "KEY_CHANNEL_GUID", null);

        BrowserPrefs.putString(context, "PREF_FILE_BROWSER",
                "KEY_CHANNEL_NAME", null);

        BrowserPrefs.putString(context, "PREF_FILE_BROWSER",
                "KEY_CHANNEL_IMAGE_GUID", null);

        BrowserPrefs.putString(context, "PREF_FILE_BROWSER",
                "KEY_RECENT_CHANNEL_GUID", null);

        BrowserPrefs.putString(context, "PREF_FILE_BROWSER",
                "KEY_RECENT_CHANNEL_NAME", null);

        BrowserPrefs.putString(context, "PREF_FILE_BROWSER",
                "KEY_RECENT_CHANNEL_IMAGE_GUID", null);

        BrowserPrefs.putString(context, "PREF_FILE_BROWSER",
                "KEY_RECENT_CHANNEL_POPULATED", "false");
        // Reset together with the preferences, so that the static flag does not keep a launch
        // state that no longer has saved channel data.
        ActivityChannel.channelLaunched = false;
    }

    /**
     * Handles message 17, whose obj is the HttpResponse for the market-release flag. Its null
     * handling matches handleMarketResponse.
     */
    private void handleFlagResponse(Message msg) {
        // obj must be an HttpResponse or null; any other type throws ClassCastException here.
        HttpResponse resp = (HttpResponse) msg.obj;
        try {

            if (resp != null) {
                marketReleaseFlag = EntityUtils.toString(resp.getEntity(),
                        "UTF-8").trim();
            } else {
                marketReleaseFlag = null;
            }
        } catch (IOException e) {

            // On IOException marketReleaseFlag keeps its previous value. At first this is a single
            // space, which does not match "on", so startup goes on to code 9.
            Logger.debug("Exception occured while ");

        }

        // Same 2xx rule as handleMarketResponse. On failure the dialog is the only way forward,
        // and no further message is posted.
        if ((resp != null) && (resp.getStatusLine() != null)
                && ((resp.getStatusLine().getStatusCode() < 200) || (resp
                        .getStatusLine().getStatusCode() > 299))) {

            AlertDialog errorDialog = new AlertDialog.Builder(launchActivity)
                    .create();
            errorDialog.setTitle(R.string.ERROR_TXT);
            errorDialog.setMessage(getAppContext().getText(
                    R.string.SERVER_ERROR_DESC_TXT));
            errorDialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    getAppContext().getText(R.string.OK_BUTTON_TXT),
                    new ExitAppOnClickListener(this));
            errorDialog.setOnCancelListener(errorCancelListener);
            errorDialog.setOnDismissListener(errorDismissListener);
            errorDialog.show();

        } else {

            if (marketReleaseFlag != null) {
                // String.matches needs the whole string to match. For example, a body of "on\n"
                // trims to "on" and matches, while "online" does not.
                if (marketReleaseFlag.matches("on")) {
                    runMarketCheck(msg);
                }

                else {
                    Message resMsg = handler.obtainMessage(9, msg);
                    handler.sendMessage(resMsg);
                }
            } else {
                // A null flag skips the market check and goes straight to the startup-screen
                // decision.
                Message resMsg = handler.obtainMessage(9, msg);
                handler.sendMessage(resMsg);
            }

        }

    }

    private void runMarketCheck(Message msg) {
        final Message con = msg;
        // The runnable gets both the controller and the flag message, so its result can carry the
        // original message chain on.
        MessageFetchRunnable taskrunnable = new MessageFetchRunnable(this, con);
        executor.execute(taskrunnable);
    }

    /**
     * The result is whatever isDeviceActivated returns. It is false when the application has no
     * PrefetchHelper or when one of the four caught exceptions is thrown;
     * SodaIllegalModeStateRuntimeException is swallowed without logging.
     */
    boolean isDeviceDeactivated(Context context) {
        boolean dormant = false;
        PrefetchHelper helper = ((QriocityMusicApplication) context
                .getApplicationContext()).getPrefetchHelper();
        if ((helper != null)) {
            try {
                dormant = helper.isDeviceActivated();
            } catch (SodaPrefetchServiceRuntimeException e) {
                Logger.debug("Device Deactivation Exception:" + e.errorCode);
            } catch (SodaIllegalModeStateRuntimeException e) {
            } catch (SodaServerRuntimeException e) {
                Logger.debug("Device Deactivation Exception");
            } catch (SodaSSLValidationRuntimeException e) {
                Logger.debug("Device Deactivation Exception");
            }
        }
        return dormant;
    }

    private void handleForceUpdate(Message msg) {
        // A null flag, from no response or an IOException in handleMarketResponse, skips every
        // update dialog.
        if (forceUpdateFlag == null) {
            Message resMsg = handler.obtainMessage(9, msg);
            handler.sendMessage(resMsg);
        } else if (Build.VERSION.SDK_INT < 14) {

            if (forceUpdateFlag != null) {
                // Below API 14 only the "on" flag can show a dialog: the not-supported notice with
                // its own layout. Any other value goes to code 9.
                if (forceUpdateFlag.matches("on")) {

                    // The notice is skipped once SettingsManager reports the update code as
                    // recorded.
                    if (!SettingsManager.isKikiUpdateCode(getAppContext())) {
                        AlertDialog dialog = new AlertDialog.Builder(
                                launchActivity).create();

                        LayoutInflater inflater = launchActivity
                                .getLayoutInflater();
                        View v = inflater.inflate(
                                R.layout.custom_dialog_kiki_version, null);
                        // The checkbox comes from the inflated layout, so this lookup depends on
                        // the layout containing show_data_usage_warning.
                        dataUsageCheckBox = (CheckBox) v
                                .findViewById(R.id.show_data_usage_warning);
                        dialog.setTitle(R.string.NEW_APP_NOTICE_TITLE_2_TXT);
                        dialog.setMessage(getAppContext().getText(
                                R.string.NEW_APP_NOT_SUPPORT_TXT));
                        dialog.setView(v);

                        // ConfirmOnClickListener gets msg, so confirming can continue the chain
                        // that was waiting here.
                        dialog.setButton(
                                AlertDialog.BUTTON_POSITIVE,
                                getAppContext().getText(R.string.OK_BUTTON_TXT),
                                new ConfirmOnClickListener(this, msg));
                        dialog.setOnCancelListener(newAppCancelListener);
                        dialog.setOnDismissListener(newAppDismissListener);
                        dialog.show();

                    } else {
                        // Reached when the notice was already handled, so startup goes on to code
                        // 9 without a dialog.
                        Message resMsg = handler.obtainMessage(9, msg);
                        handler.sendMessage(resMsg);
                    }

                } else {
                    Message resMsg = handler.obtainMessage(9, msg);
                    handler.sendMessage(resMsg);
                }
            }

        } else {
            // Update Check

            if (forceUpdateFlag.matches("on")) {

                // From API 14 up, with the flag known to be non-null, "on" shows a forced-install
                // dialog. Its cancel and dismiss listeners are the error-finishing pair, not the
                // optional-update pair.
                AlertDialog dialog = new AlertDialog.Builder(launchActivity)
                        .create();
                dialog.setTitle(R.string.NEW_APP_NOTICE_TITLE_3_TXT);
                dialog.setMessage(getAppContext().getText(
                        R.string.NEW_APP_FORCE_INSTALL_TXT));
                // Its only button is RetryOnClickListener; there is no button that continues
                // startup.
                dialog.setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        getAppContext().getText(R.string.OK_BUTTON_TXT),
                        new RetryOnClickListener(this));
                dialog.setOnCancelListener(errorCancelListener);
                dialog.setOnDismissListener(errorDismissListener);
                dialog.show();
            } else {
                // A flag other than "on" offers an optional update, unless the update code was
                // already recorded.
                if (!SettingsManager.isKikiUpdateCode(getAppContext())) {
                    AlertDialog dialog = new AlertDialog.Builder(launchActivity)
                            .create();
                    LayoutInflater inflater = launchActivity
                            .getLayoutInflater();
                    View v = inflater.inflate(R.layout.custom_dialog_kiki,
                            null);
                    dataUsageCheckBox = (CheckBox) v
                            .findViewById(R.id.show_data_usage_warning);
                    dialog.setTitle(R.string.NEW_APP_NOTICE_TITLE_3_TXT);

                    dialog.setView(v);

                    // setButton2 sets the negative button. Later gets msg through
                    // SaveSettingsOnClickListener so it can continue startup.
                    dialog.setButton2(
                            getAppContext().getText(R.string.LATER_BUTTON_TXT),
                            new SaveSettingsOnClickListener(this, msg));
                    // The positive button saves and retries through SaveAndRetryOnClickListener
                    // instead of continuing to code 9.
                    dialog.setButton(
                            AlertDialog.BUTTON_POSITIVE,
                            getAppContext().getText(
                                    R.string.NEW_APPLICATION_TXT),
                            new SaveAndRetryOnClickListener(this));
                    dialog.setOnCancelListener(newAppCancelListener);
                    dialog.setOnDismissListener(newAppDismissListener);
                    dialog.show();
                } else {
                    Message resMsg = handler.obtainMessage(9, msg);
                    handler.sendMessage(resMsg);
                }
            }

        }

    }

    /**
     * obj must be an UpdateType. Mandatory reports the device ID to the listener; every other
     * value starts the clock check through runDeactivate.
     */
    private void handleDeviceCheck(Message msg) {

        UpdateType deviceCount = (UpdateType) msg.obj;

        if (deviceCount.equals(UpdateType.Mandatory)) {
            listener.onMessage(networkState.getDeviceId());
        } else {
            runDeactivate();
        }

    }

    /**
     * AVAILABLE goes on to the network-type check. The other statuses stop the flow and report a
     * distinct onProgress code each.
     */
    private void handleNetworkStatus(Message msg) {

        NetworkStatus status = (NetworkStatus) msg.obj;
        switch (status) {
        case AVAILABLE:
            runNetworkCheck();
            break;
        case TURN_ON_WIFI:
            listener.onProgress(1, 2, 18);
            break;
        case TURN_ON_WIFI2:
            listener.onProgress(1, 2, 25);
            break;
        case CHANGE_NETWORK_SETTING:
            listener.onProgress(1, 2, 23);
            break;
        case UNAVALABLE:

            // A missing sign-in ID resets the sign-in settings and marks the browser to start from
            // cache before reporting code 4.
            if (initSettingsIfEmpty()) {
                ActivityBrowserBase.fromCache = true;
            }
            listener.onProgress(1, 2, 4);
            break;

        default:
            break;
        }

    }

    /**
     * Unlike handleNetworkStatus, only AVAILABLE continues, into the update check. All four other
     * statuses share the same handling and code 33.
     */
    private void handleNetworkStatusAlt(Message msg) {

        NetworkStatus status = (NetworkStatus) msg.obj;

        switch (status) {
        case AVAILABLE:

            runUpdateCheck();
            break;
        case TURN_ON_WIFI:
        case TURN_ON_WIFI2:
        case CHANGE_NETWORK_SETTING:
        case UNAVALABLE:

            if (initSettingsIfEmpty()) {
                ActivityBrowserBase.fromCache = true;
            }
            listener.onProgress(1, 2, 33);
            break;

        default:
            break;
        }

    }

    /**
     * For example, a null or "" sign-in ID turns auto sign-in off, turns remember-password on and
     * returns true. Any non-empty ID writes nothing and returns false.
     */
    private boolean initSettingsIfEmpty() {

        boolean doesStorageEmpty = false;

        String username = SettingsManager.getSignInId(application
                .getApplicationContext());
        if (null == username || 0 == username.length()) {
            // initialize preferences
            SettingsManager.setAutoSignIn(application.getApplicationContext(),
                    false);
            SettingsManager.setRememberSignInPasswd(
                    application.getApplicationContext(), true);
            doesStorageEmpty = true;
        }
        return doesStorageEmpty;
    }

    /**
     * Each run method builds a new runnable that gets this controller, hands it to executor and
     * returns at once.
     */
    private void runUpdateCheck() {
        UpdateCheckRunnable checkcon = new UpdateCheckRunnable(this);
        executor.execute(checkcon);
    }

    private void runNetworkCheck() {
        NetworkTypeCheckRunnable checkcon = new NetworkTypeCheckRunnable(this);
        executor.execute(checkcon);
    }

    private void runStartupTask() {
        AccountLicenseTask runnable = new AccountLicenseTask(this);
        executor.execute(runnable);
    }

    private void runOfflineCheck() {
        UrlFetchRunnable runnable = new UrlFetchRunnable(this);
        executor.execute(runnable);
    }

    /**
     * Always false below API 11. API 11 to 13 counts as tablet regardless of size, and API 14 and
     * up needs a width of at least 600 dp.
     */
    private boolean isTabletLayout() {

        boolean result = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT >= 11
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                result = true;
            } else {
                // For example, 1200 px wide at density 2.0 gives 600 dp, which counts as tablet.
                // With no launchActivity the width is 0, which does not.
                if (getScreenWidthDp() >= 600.0F) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * Returns 0 when launchActivity, its WindowManager or its default display is missing, so
     * metrics are read only when all three exist.
     */
    private float getScreenWidthDp() {
        DisplayMetrics metrics = new DisplayMetrics();
        float screenWidthDp = 0.0f;
        if (launchActivity != null && launchActivity.getWindowManager() != null &&
                launchActivity.getWindowManager().getDefaultDisplay() != null) {
            launchActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density;
            // For example, 1080 px at density 3.0 gives 360 dp.
            screenWidthDp = (float) metrics.widthPixels / density;
        }
        return screenWidthDp;
    }

    private void decideStartupScreen() {
        // Checks run in priority order and the first match wins: tablet recommendation, then
        // storage mounted, then free space, then EULA, then usage warning, then the default.
        if (isTabletLayout()
                && !SettingsManager.isAppRecommendationDismissed(launchActivity
                        .getContext())
                && launchActivity.mTabletDataUsageCheckBox == null) {

            listener.onProgress(1, 2, 32);

        } else if (!StorageChecker.isExternalStorageMounted()) {

            // Storage checks come after the tablet check, so an unmounted card is reported only
            // when the tablet prompt is not due.
            listener.onProgress(1, 2, 28);

        } else if (!StorageChecker.hasEnoughFreeSpace()) {

            listener.onProgress(1, 2, 29);

        } else if ((intentAction == null || intentAction.equals(Intent.ACTION_MAIN)) // "restart" has no action
                && !SettingsManager.isAcceptedEula(getAppContext())
                && (SolsConfig.isEulaRequired(getAppContext()))) {
            // fromCache is set before code 27 is reported, so the EULA route marks the browser to
            // start from cache.
            ActivityBrowserBase.fromCache = true;
            listener.onProgress(1, 2, 27);
        } else if (SettingsManager.isUsageDialog(getAppContext())) {
            // Calls isUsageDialog a second time only to log the value.
            Logger.debug("getShowUsageWarningSetting"
                    + SettingsManager.isUsageDialog(getAppContext()));
            listener.onProgress(1, 2, 16);
        } else {
            // Default route, reached only when none of the earlier checks matched.
            listener.onProgress(1, 6, 2);
        }
    }

    // Returns false when only mobile data is connected and downloads are
    // restricted to Wi-Fi
    private boolean shouldSkipPrefetch() {
        // Starts true, so any case the check below does not cover allows the prefetch queue.
        boolean result = true;
        boolean wifi = false;
        boolean mobile = false;
        ConnectivityManager connManager = (ConnectivityManager) application
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager both flags stay false, and the method returns true.
        if (connManager != null) {
            wifi = NetworkUtil.isNetworkConnected(connManager,
                    ConnectivityManager.TYPE_WIFI);
            // WiMAX counts as mobile. For example, WiMAX with no Wi-Fi and the Wi-Fi-only setting
            // on returns false.
            mobile = NetworkUtil.isNetworkConnected(connManager,
                    ConnectivityManager.TYPE_MOBILE)
                    || NetworkUtil.isNetworkConnected(connManager,
                            ConnectivityManager.TYPE_WIMAX);
        }

        if (!wifi
                && mobile
                && SettingsManager.isDownloadViaWifiOnly(application
                        .getApplicationContext())) {
            result = false;

        }
        return result;
    }

    /**
     * Acts only when the player service is in the foreground and the playback manager is playing
     * or paused; otherwise it does nothing.
     */
    private void bindPlayerService() {
        // When the player service is active, stop it and bind to it again
        if (PlayerService.isForeground()
                && (PlayerService.getPlaybackManager().isPlaying() || PlayerService
                        .getPlaybackManager().isPaused())) {

            // The service is stopped before the bind below asks for it again with
            // BIND_AUTO_CREATE.
            PlayerServiceUtil
                    .stopPlayerService(application.getApplicationContext());

            if (serviceConnection == null) {
                serviceConnection = PlayerSettings.getInstance()
                        .getPlayerState();
            }
            Intent intent = new Intent(application.getApplicationContext(),
                    PlayerSettings.getInstance().getServiceClass());
            // bindService returns whether the bind was accepted. BIND_AUTO_CREATE is a static
            // Context constant reached through an instance.
            if (application
                    .getApplicationContext()
                    .bindService(
                            intent,
                            serviceConnection,
                            application.getApplicationContext().BIND_AUTO_CREATE)) {
                playerBinding = serviceConnection.getService();
            }

            // playerBinding is a field, so a binding kept from an earlier call is used here even
            // when this bind returned false.
            if (playerBinding != null) {
                playerBinding.setTrackCollection(-1, null, false, false,
                        0, null, null, false, false);
            }

        }

    }

    /**
     * Uses launchActivity as the Context, so it needs the constructor to have received an
     * OnlineLaunchActivity.
     */
    private void clearHomePrefs() {
        BrowserPrefs.putString(launchActivity,
                "PREF_FILE_BROWSER",
                "KEY_CHANNEL_GUID_HOME", null);
        BrowserPrefs.putString(launchActivity,
                "PREF_FILE_BROWSER", "KEY_CHANNEL_CATEGORY",
                CategoryKind.DEFAULT);
        BrowserPrefs.putBoolean(launchActivity,
                "PREF_FILE_BROWSER",
                "KEY_PLAYER_LAUNCHED", false);
        // Recent channels are reset through RecentChannels as well as the preference keys above.
        RecentChannels.resetRecentChannels(launchActivity);
    }

    private void resetHomeLayout() {
        // Reset Home Screen Layout
        for (int i = 0; i < 6; i++) {
            // Writes each slot's own index, key 0 to 0 through key 5 to 5. layoutOrderKeys must
            // hold at least 6 entries, or the loop throws ArrayIndexOutOfBoundsException.
            BrowserPrefs.putInt(launchActivity.getApplicationContext(),
                    "PREF_HOME_SCREEN_LAYOUT_ORDER", HomeScreenKeys.layoutOrderKeys[i], i);
        }
    }

    /**
     * Sets the channel tab index back to 0.
     */
    private void resetLastTab() {
        BrowserPrefs.putInt(launchActivity.getApplicationContext(),
                "PREF_FILE_BROWSER",
                "LAST_TAB_INDEX_CHANNEL", 0);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are set.
     */
    Handler createHandler(Context context) {
        return new StartupHandler(this, context);
    }

    public void startFlow() {
        Logger.debug("startupFlow()", this);
        // On first use markAppUsed runs only when a sign-in ID already exists. An empty store is
        // initialized instead and stays marked first-use.
        if (((QriocityMusicApplication) application).isFirstUse()) {
            if (!initSettingsIfEmpty()) {
                ((QriocityMusicApplication) application).markAppUsed();

            }

        }

        username = SettingsManager.getSignInId(application
                .getApplicationContext());
        password = SettingsManager.getSignInPasswd(application
                .getApplicationContext());

        // Both values must be non-null here. Only when both are empty does the listener get the
        // sign-in code; otherwise code 14 starts the network check.
        if (username.equals("")
                && password.equals("")) {
            Logger.debug("call onComplete(STARTUP_SIGN_IN_DIALOG_ID)", this);

            listener.onProgress(1, 2, 1);
        } else {
            Logger.debug("send message EVENT_NETWORK_STATE_CHECK_AFTER_SIGN_IN",
                    this);

            Message msg = handler.obtainMessage(14, null);

            handler.sendMessage(msg);
        }

    }

    /**
     * event is copied into a final local and passed to StatusCheckRunnable.
     */
    public void runCheck(int event) {
        final int closure = event;
        StatusCheckRunnable checkcon = new StatusCheckRunnable(this, closure);
        executor.execute(checkcon);
    }

    /**
     * Writes 0 to the offline/online mode key only when the two arguments are equal; unequal
     * values change nothing.
     */
    public void onNetworkModeChanged(int newShuffleMode, int newRepeatMode) {
        if (newShuffleMode == newRepeatMode) {
            BrowserPrefs.putInt(application.getApplicationContext(),
                    "PREF_FILE_BROWSER",
                    "KEY_OFFLINE_ONLINE_MODE", 0);
        }

    }

    /**
     * Each case either starts a background check or reports an onProgress code. A null message is
     * ignored.
     */
    void dispatchMessage(Message msg) {
        if (msg != null) {
            Logger.debug("message = " + msg.what, this);

            switch (msg.what) {
            case 1:
                handleDeviceCheck(msg);
                break;
            case 2:
                // The only case that checks listener for null. arg1 of 31 or 34 is passed through,
                // and any other value reports 24.
                if (listener != null) {
                    if (msg.arg1 == 31) {
                        listener.onProgress(1, 2, 31);

                    } else if (msg.arg1 == 34) {
                        listener.onProgress(1, 2, 34);
                    } else {
                        listener.onProgress(1, 2, 24);
                    }

                }

                break;
            case 3:
                handleNetworkStatus(msg);
                break;
            case 4:

                QriocityMusicApplication.connectivityEnabled = true;
                SolsMusicBaseActivity.sUpsellDismissed = false;
                // A missing key reads as "false", so without a saved skip setting the
                // account-license task runs.
                String skipButton = BrowserPrefs.getString(
                        application.getApplicationContext(),
                        "PREF_FILE_BROWSER",
                        "KEY_SKIP_BUTTON", "false");
                if ((skipButton != null)
                        && (skipButton.equals("false"))) {
                    runStartupTask();

                } else {

                    runSkipCheck();
                }
                break;
            case 5:
                listener.onProgress(2, 0, 0);
                break;
            case 6:
                Logger.debug("Starting the Queue of Prefetch manager!");
                // Registration is finished here. Auto sign-in is turned on only when
                // remember-password is set, and the first-launch flag is cleared.
                registrationListener = null;
                QriocityMusicApplication app = ((QriocityMusicApplication) application
                        .getApplicationContext());

                if (SettingsManager.isRememberSignInPasswd(app)) {
                    SettingsManager.setAutoSignIn(app, true);
                }

                if (app != null) {
                    BrowserPrefs.putBoolean(app,
                            "PREF_FILE_BROWSER",
                            "FIRST_TIME_LAUNCH", false);
                }

                try {
                    if (app != null) {
                        boolean isFree = SubscriptionChecker.getInstance()
                                .isFree(app.getApplicationContext());
                        boolean isSkipButtonSet = SubscriptionChecker
                                .getInstance().isSkipButtonSet(
                                        app.getApplicationContext());
                        // The prefetch queue starts only for a non-free account with no skip
                        // button and when shouldSkipPrefetch returns true.
                        if (!isFree && !isSkipButtonSet) {
                            if (shouldSkipPrefetch()) {
                                app.getPrefetchHelper().startQueue();
                            }
                        }
                    }
                } catch (SodaPrefetchServiceRuntimeException e) {
                    // Both error branches report code (1, 8, 0) and return early, so code (1, 4,
                    // 0) is never reported after a queue failure.
                    Logger.debug("Error while starting Queue");
                    SyncErrorNavigator.showPrefetchError(e);
                    listener.onProgress(1, 8, 0);
                    return;
                } catch (SodaIllegalArgumentRuntimeException e) {
                    Logger.debug("Error while starting Queue");
                    ErrorBroadcaster
                            .sendErrorBroadcast(
                                    application.getApplicationContext(),
                                    4119,
                                    true);
                    listener.onProgress(1, 8, 0);
                    return;
                }

                // Reached after the queue started or was skipped without error.
                listener.onProgress(1, 4, 0);

                break;
            case 7:
                listener.onProgress(1, 4, 0);
                break;
            case 8:
                listener.onProgress(1, 2, 24);
                break;
            case 9:
                decideStartupScreen();
                break;
            case 10:
                listener.onProgress(1, 7, 24);
                break;
            case 12:
                Logger.debug("doCheckApplicationUpdate()", this);

                runUpdateCheck();

                break;
            case 13:
                listener.onProgress(1, 8, 0);
                break;
            case 14:

                // Code 14, posted by startFlow, the credential methods and completeFirstLaunch,
                // always starts NetworkStatusTask with event 0.
                runTaskWithCode(0);

                break;
            case 15:
                handleNetworkStatusAlt(msg);
                break;
            case 16:
                runOfflineCheck();
                break;
            case 17:
                handleFlagResponse(msg);
                break;
            case 18:
                // Receives the code 18 message posted by handleMarketResponse, whose obj is the
                // original message.
                handleForceUpdate(msg);

                break;
            case 19:
                listener.onProgress(1, 2, 4);
                break;
            default:
                break;
            }

        }
    }

    /**
     * Switches on msg.what. The context argument is used only for resource strings and the
     * activation preference, while dialogs are built on launchActivity.
     */
    void showOfflineDialog(Message msg, Context context) {

        switch (msg.what) {
        case 0:
        case 101:
        case 102:

            // Every error case first dismisses a showing progress dialog, so the error dialog does
            // not stay behind it.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            new AlertDialog.Builder(launchActivity)
                    .setTitle(R.string.ERROR_TXT)
                    .setMessage(R.string.ALL_CACHE_DELETING_ERROR_DESC_TXT)
                    .setPositiveButton(R.string.OK_BUTTON_TXT, okClickListener)
                    .show();

            break;
        case 1:
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // Any earlier progress dialog has just been dismissed, so the field refers only to
            // this new one.
            progressDialog = ProgressDialog.show(launchActivity,
                    context.getResources().getString(
                            R.string.OFFLINE_AUTH_SETTING_TXT), context
                            .getResources().getString(R.string.DELETING_TXT));

            // The activation preference is reset to 0 before deletion starts.
            BrowserPrefs.putInt(context,
                    "PREF_FILE_BROWSER",
                    "KEY_OFFLINE_MODE_DEVICE_ACTIVATION",
                    0);

            // The task gets uiHandler, the handler whose codes this method handles, along with its
            // boolean options.
            cacheTask = new PrefetchRemoveTask(
                    application.getApplicationContext(), false, uiHandler, true);

            cacheTask.execute(0);

            break;
        case 3:
        // These ten codes share one deactivation error message. Code 4 gets a different one.
        case 11:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 28:

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            new AlertDialog.Builder(launchActivity)
                    .setTitle(R.string.ERROR_TXT)
                    .setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_ERROR_2_DESC_TXT)
                    .setPositiveButton(R.string.OK_BUTTON_TXT, okClickListener)
                    .show();

            break;
        case 4:
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            new AlertDialog.Builder(launchActivity)
                    .setTitle(R.string.ERROR_TXT)
                    .setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_ERROR_DESC_TXT)
                    .setPositiveButton(R.string.OK_BUTTON_TXT, okClickListener)
                    .show();
            break;
        // getLastError must return a LicenseException or null, because the cast throws
        // ClassCastException for any other type.
        case 100:
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            ErrorBroadcaster.sendNoLicenseBroadcast(getAppContext(),
                    (LicenseException) appHelper.getLastError(), appHelper.isRegistered());
            break;
        case 1000:
            if (progressDialog != null
                    && progressDialog.isShowing()) { 
                progressDialog.dismiss(); 
            }
            
            // When offlineDeactivating is set, the progress dialog was still dismissed above but
            // no new one is shown.
            if (!offlineDeactivating) {

                progressDialog = ProgressDialog
                        .show(launchActivity,
                                "",
                                getAppContext()
                                        .getResources()
                                        .getString(
                                                R.string.DEACTIVATING_OFFLINE_DEVICE_TXT));
                // KeyBackListener gets this controller and is attached to the progress dialog's
                // key events.
                progressDialog
                        .setOnKeyListener(new KeyBackListener(this));
                // Task code 26 with uiHandler. The task is kept in deactivateTask so code 1001 or
                // cancelTasks can cancel it.
                deactivateTask = new PrefetchTask(application,
                        26, uiHandler);
                deactivateTask.execute(0);
            }
            break;
        case 1001:
            // Same cancellation as cancelTasks; either task may still be null if its start code
            // never ran.
            if (deactivateTask != null) {
                deactivateTask.cancel(true);
            }
            if (cacheTask != null) {
                cacheTask.cancel(true);
            }
            break;
        default:
            break;
        }

    }

    /**
     * Must be called before any message that reports progress, because most cases call listener
     * without a null check.
     */
    public void setListener(StartupCallback callback) {
        this.listener = callback;
    }

    /**
     * The credentials are kept only in memory and are not saved to SettingsManager.
     */
    public void setCredentials(String userName, String pwd) {
        this.username = userName;
        this.password = pwd;

        Message msg = handler.obtainMessage(14, null);
        handler.sendMessage(msg);

    }

    /**
     * licenseChecked is cleared before code 14 is posted, so the next pass does not rely on an
     * earlier license result.
     */
    public void reloadCredentials() {
        username = SettingsManager.getSignInId(application
                .getApplicationContext());
        password = SettingsManager.getSignInPasswd(application
                .getApplicationContext());
        ((QriocityMusicApplication) application.getApplicationContext()).licenseChecked = false;
        Message msg = handler.obtainMessage(14, null);
        handler.sendMessage(msg);
    }

    /**
     * event is passed to NetworkStatusTask; code 14 always passes 0.
     */
    public void runTaskWithCode(int event) {
        NetworkStatusTask task = new NetworkStatusTask(this, event);
        executor.execute(task);
    }

    public Context getAppContext() {
        return application.getApplicationContext();
    }

    /**
     * removeMessages runs first, so at most one message of this code is queued. Two calls before
     * the handler runs leave a single pending message.
     */
    public void postMessage(int event) {

        handler.removeMessages(event);
        Message msg = handler.obtainMessage(event, null);
        handler.sendMessage(msg);

    }

    public void runDeactivate() {
        ((QriocityMusicApplication) application.getApplicationContext()).ensureExecutor();
        // ensureExecutor is called on the application before ClockCheckTask is queued on this
        // controller's executor.
        ClockCheckTask task = new ClockCheckTask(
                this);
        if (SettingsManager
                .isAutoSignIn(application.getApplicationContext())) {
        }
        executor.execute(task);
    }

    public NetworkStatus getNetworkState() {

        // Checks run in order: isWifiConnected gives AVAILABLE, then isStreamingAllowed gives
        // CHANGE_NETWORK_SETTING. Otherwise getWifiState decides.
        NetworkStatus status = null;
        if (networkState.isWifiConnected()) {
            status = NetworkStatus.AVAILABLE;
        } else if (networkState.isStreamingAllowed()) {
            status = NetworkStatus.CHANGE_NETWORK_SETTING;
        } else {
            status = getWifiState();
        }

        return status;

    }

    /**
     * Roaming maps to AVAILABLE, online to UNAVALABLE, and anything else to TURN_ON_WIFI2.
     */
    public NetworkStatus getWifiState() {

        NetworkStatus status = null;
        if (networkState.isRoaming()) {
            status = NetworkStatus.AVAILABLE;
        } else if (networkState.isOnline()) {
            status = NetworkStatus.UNAVALABLE;
        } else {
            status = NetworkStatus.TURN_ON_WIFI2;
        }
        return status;
    }

    /**
     * Runs LicenseCheckTask, the path that code 4 takes when the skip-button preference is set.
     */
    public void runSkipCheck() {
        LicenseCheckTask runnable = new LicenseCheckTask(this);
        executor.execute(runnable);
    }

    /**
     * Called from the constructor to replace the static handler.
     */
    Handler createMessageHandler() {
        return new MessageHandler(this);
    }

    protected void openMarketPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.draratro.snei.mu.phone"));
        // NEW_TASK is needed to start an activity from the application Context. CLEAR_TASK clears
        // that task's stack before the store page opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
        // The app is finished back to startup right after the store page is requested.
        AppRestarter.finishAppToStartup(application);

    }

    /**
     * Order: turn auto sign-in off, reset the home preferences, layout and player, reset the tab
     * index, then post code 14 to start the network check again.
     */
    public void completeFirstLaunch() {
        SettingsManager.setAutoSignIn(application, false);
        clearHomePrefs();
        resetHomeLayout();
        bindPlayerService();
        resetLastTab();
        Message msg = handler.obtainMessage(14, null);
        handler.sendMessage(msg);
    }

    /**
     * Either task may still be null if its start code never ran, so each one is checked before
     * cancel is called.
     */
    public void cancelTasks() {
        if (deactivateTask != null) {
            deactivateTask.cancel(true);
        }
        if (cacheTask != null) {
            cacheTask.cancel(true);
        }
    }

}
