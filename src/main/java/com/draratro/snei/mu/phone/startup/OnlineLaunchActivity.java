/*
 * Runs the app's launch screen: it shows a splash dialog with a progress bar, reacts to the state
 * codes a StartupController reports through onProgress, and moves on to the welcome screen, the
 * sign-in form, a tips web view, a channel-asset update or the next screen. Many paths share
 * mCloseRequested and mTimeoutTimer; each of those paths sets the flag and cancels the 60-second
 * timeout that initStartupFlow arms. Results from started activities come back through
 * onActivityResult by request code, and continueStartup moves on only once both
 * mRegistrationCompleted and mLoginSucceeded are set, unless the skip flag is stored. Dialogs are
 * built on demand by id in onCreateDialog and wired to listener objects held in fields.
 */
package com.draratro.snei.mu.phone.startup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.common.config.SolsConfig;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowserInterface;
import com.draratro.snei.mu.phone.browser.activity.ActivityCreateChannelExternal;
import com.draratro.snei.mu.phone.browser.activity.ActivityPlayerInterfaceExternal;
import com.draratro.snei.mu.phone.browser.activity.ActivitySearchInterface;
import com.draratro.snei.mu.phone.browser.activity.NetworkChangeHandlerActivity;
import com.draratro.snei.mu.phone.browser.activity.TipsActivity;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.data.CategoryKind;
import com.draratro.snei.mu.phone.browser.data.HomeScreenKeys;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.channelasset.activity.ChannelAssetUpdateActivity;
import com.draratro.snei.mu.phone.fw.dialog.SignInDialog;
import com.draratro.snei.mu.phone.fw.dialog.SignInOptions;
import com.draratro.snei.mu.phone.fw.appbase.AuthResult;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.appbase.ModeChangeType;
import com.draratro.snei.mu.phone.fw.appbase.OfflineModeManager;
import com.draratro.snei.mu.phone.fw.appbase.RegistrationService;
import com.draratro.snei.mu.phone.fw.appbase.ServiceLocator;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.startup.view.StartupProgressBar;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.AppRestarter;
import com.draratro.snei.mu.phone.util.RecentChannels;
import com.draratro.snei.mu.phone.webview.activity.ActivityLiquidGRCWebview;
import com.draratro.snei.np.android.account.AccountClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;

/**
 * The activity passes itself to StartupController as both callback and listener, so state codes
 * and registration progress from the controller arrive in the onProgress overloads,
 * onStepCompleted, onMessage and onResult below; the ServiceConnection methods are empty.
 */
public class OnlineLaunchActivity extends SolsMusicBaseActivity implements ServiceConnection,
        SodaOperations.RegistrationProgressListener, StartupCallback {
    /**
     * Built in onCreate, or in onActivityResult for request 105 if still missing.
     * saveCredentialsAndSignIn, skipToAnonymousMode, routeByLoginState and onStoreEmptied call it
     * without a null check, so they rely on that construction having run first.
     */
    StartupController mStartupFlow = null;
    protected StartupProgressBar mSplashProgressBar;
    protected TextView mSplashPercentText;
    SignInDialog mCustomDialog = null;
    /**
     * Starts true, is cleared in onResume and is set again in onPause and onDestroy.
     */
    boolean mIsPaused = true;
    public Intent mResultIntent = null;
    /**
     * Set when startup hands over to a mode change or an external target; written to the saved
     * state under "is_home_active" and logged in onResume.
     */
    boolean mIsHomeActive = false;
    /**
     * These two strings pre-fill the id and password of the custom sign-in dialog (id 1) when
     * mShowCustomDialog is set; onSignInSettingsLoaded also turns auto sign-in off when
     * mDialogMessage is empty.
     */
    String mDialogTitle = "";
    String mDialogMessage = "";
    private boolean mShowCustomDialog = false;
    /**
     * Both flags are handed to the SignInDialog constructor when dialog 1 is built.
     */
    private boolean mDialogShowClose = true;
    private boolean mDialogShowBack = true;
    /**
     * Pending auto sign-in marker, shared with the listener and runnable helpers through the
     * activity reference.
     */
    boolean mAutoSignInPending = false;
    private View mStartupLayoutView = null;
    private View mSplashDialogView = null;
    private ImageView mLogoImageView = null;
    private ImageView mSplashLogoImageView = null;
    /**
     * Set by onProgress state 4; continueStartup requires both this and mRegistrationCompleted
     * before it leaves the launch screen.
     */
    private boolean mLoginSucceeded = false;
    /**
     * Set by completeStartup and markTipsDone, and cleared while the tips screen (request 108) is
     * open so that its result can finish the step.
     */
    private boolean mRegistrationCompleted = false;
    /**
     * Guards initStartupFlow against running twice; onResume clears it, so an intent delivered
     * later through onNewIntent runs the setup again.
     */
    private boolean mStartupInitialized = false;
    /**
     * Set by onStepCompleted once the reported step count reaches the total.
     */
    private boolean mProcessCompleted = false;

    /**
     * Each dialog listener is built once per activity with a reference to it, then handed to the
     * builders in onCreateDialog; several dialogs share the same listener object.
     */
    private DialogInterface.OnCancelListener mDefaultCancelListener = new OnlineLaunchFinishOnCancelListener(this);
    private DialogInterface.OnClickListener mDefaultClickListener = new FinishClickListener(this);
    private DialogInterface.OnClickListener mUidErrorOkListener = new OpenLoginPageListener(this);
    private DialogInterface.OnClickListener mUidErrorCancelListener = new DismissOnClickListener(this);
    private DialogInterface.OnClickListener mNeutralCloseListener = new DismissAndRetryOnClickListener(this);
    private DialogInterface.OnCancelListener mRetryCancelListener = new DismissAndRetryOnCancelListener(this);
    private DialogInterface.OnClickListener mDataUsageCancelListener = new AppResetOnClickListener(this);
    private DialogInterface.OnClickListener mIgnoreClickListener = new OnlineLaunchFinishOnClickListener(this);
    private DialogInterface.OnClickListener mWifiPromptListener = new ForceOfflineOnClickListener(this);
    private DialogInterface.OnClickListener mRetryClickListener = new DismissAndRetryOnClickListener(this);
    private DialogInterface.OnClickListener mExitClickListener = new ResetDataClickListener(this);
    private DialogInterface.OnClickListener mCloseClickListener = new NetworkDisconnectedClickListener(this);
    private DialogInterface.OnClickListener mDataUsageOkListener = new SaveDontAskClickListener(this);
    private DialogInterface.OnClickListener mNetworkOkListener = new WifiSettingsClickListener(this);
    private DialogInterface.OnClickListener mWifiPromoteOkListener = new ShowDialog20ClickListener(this);
    private DialogInterface.OnClickListener mNetworkChoiceListener = new NetworkModeClickListener(this);
    private View.OnClickListener mDialogButtonListener = new SignInClickListener(this);
    private DialogInterface.OnClickListener mAcceptListener = new ClearPrefsClickListener(this);
    /**
     * Set when the launch intent's action is "restart-ticket-error". It makes initStartupFlow show
     * the sign-in form instead of the splash, keeps completeStartup from re-showing the splash,
     * and is cleared on sign-in, on stop and on back from non-login screens.
     */
    boolean mRestartWithTicketError = false;
    private Handler mUiHandler2 = null;
    /**
     * Replaced by a fresh instance each time the timeout is armed, because a java.util.TimerTask
     * that was scheduled or cancelled cannot be scheduled again.
     */
    private TimerTask mTimeoutTask = new LaunchTimeoutTask(this);
    /**
     * onComplete runs LoadSettingsRunnable through this executor.
     */
    private Executor mExecutor = new OnlineLaunchThreadExecutor(this);
    /**
     * Fetched from ServiceLocator on first use in checkNetworkStatus.
     */
    private RegistrationService registrationService;
    /**
     * Set by registerNetworkListener; its callback is reset in onStop and onDestroy, and the
     * reference is dropped in onDestroy.
     */
    private OfflineModeManager mNetworkMonitor = null;

    private DialogInterface.OnKeyListener mDialogKeyListener = new OnlineLaunchKeyListener(this);

    /**
     * Listener for click events.
     */
    private View.OnClickListener mButtonClickListener = new OnlineLaunchClickListener(this);

    /**
     * Main thread message handler.
     */
    protected Handler mMessageHandler = new OnlineLaunchHandler(this);

    // WELCOME SCREEN
    WelcomeTextLoader mWelcomeTask;
    View mWelcomeSignInButton = null;

    // Close timers
    boolean mCloseRequested = false;
    /**
     * Armed for 60 seconds with mTimeoutTask by initStartupFlow and cancelled by almost every path
     * that advances or ends startup.
     */
    Timer mTimeoutTimer; // Time out timer
    /**
     * Two labels built in onCreate: index 0 is Wi-Fi and mobile, index 1 is Wi-Fi only; dialog 20
     * preselects index 1 when a network limitation is stored.
     */
    private CharSequence[] mNetworkSettingItems;

    // LOGIN SCREEN
    EditText mSignInIdField = null;
    EditText mPasswordField = null;
    CheckBox mSavePasswordCheckBox = null;
    private View mLoginSignInButton = null;
    /**
     * These two flags record which layout is showing and decide what the back key does in
     * onKeyDown.
     */
    private boolean mIsLoginScreen = false;
    private boolean mIsWelcomeScreen = false;

    /**
     * Login sign in button handler.
     */
    private View.OnClickListener mSignInClickListener = new SubmitClickListener(this);

    /**
     * TextWatcher attached to the sign-in fields in order to detect text
     * changes.
     */
    private TextWatcher mCredentialsWatcher = new CredentialsWatcher(this);

    /**
     * The tablet recommendation dialog skip button click listener.
     */
    private DialogInterface.OnClickListener mSkipClickListener = new SaveSettingsDialogListener(this);

    // Sign-in screen links
    View.OnClickListener mLinkClickListener = new LinkClickListener(this);
    View.OnTouchListener mLinkTouchListener = new LinkTouchListener(this);
    /**
     * Set by openLegalInfo and consumed in onResume, which rebuilds the sign-in form when the user
     * returns from the legal screen.
     */
    private boolean mLegalInfoPending = false;
    CheckBox mDataUsageCheckBox;
    public CheckBox mTabletDataUsageCheckBox;

    // Progress bar and dialog
    protected int mProgressValue = 100;
    /**
     * mProgressHandler and mProgressTimer are created together in startProgressTimer;
     * mProgressTimerStarted stops the splash dialog from starting a second timer and is cleared in
     * onStop.
     */
    Handler mProgressHandler = null;
    Timer mProgressTimer = null;
    boolean mProgressTimerStarted = false;
    /**
     * Result of the last registration start in checkNetworkStatus; FAILED hands over to the
     * network change screen.
     */
    AuthResult mNetworkState;
    static boolean sInitialized = false;
    /**
     * Static, so shared by every instance; reset to zero on pause, resume and destroy and whenever
     * the splash dialog starts the progress timer.
     */
    static int sIdleTicks = 0;
    /**
     * Built in onMessage with the target URL before dialog 26 is shown; the dialog reads it only
     * when it is first created.
     */
    private ExternalUrlOnClickListener mNewAppDialogListener;

    /**
     * Reads both fields from the sign-in form, so allowNetworkOnMainThread must have set up
     * mSignInIdField and mPasswordField. With both values non-empty it resets per-user state as
     * needed, shows the splash and passes the credentials to the controller; in every case it
     * stores the id and the password according to the remember choice.
     */
    final void saveCredentialsAndSignIn() {
        final Editable username = mSignInIdField.getText();
        final Editable password = mPasswordField.getText();

        if (mRestartWithTicketError) {
            mRestartWithTicketError = false;
        }

        // The progress timer is cancelled, purged and dropped before a new sign-in starts.
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer.purge();
            mProgressTimer = null;
        }

        // Clearing "KEY_SKIP_BUTTON" keeps continueStartup from treating this session as
        // anonymous.
        BrowserPrefs.putInt(getApplicationContext(), "PREF_FILE_BROWSER", "SEARCH_LAST_TAB", 0);
        BrowserPrefs.putString(getApplicationContext(), "PREF_FILE_BROWSER", "KEY_SKIP_BUTTON", "false");

        // The checkbox is looked up again from the current layout; the remember setting is stored
        // before the empty-field check, so it is saved even when no sign-in happens.
        mSavePasswordCheckBox = (CheckBox) findViewById(R.id.save_password_checkbox);

        if (mSavePasswordCheckBox != null) {
            if (mSavePasswordCheckBox.isChecked()) {
                SettingsManager.setRememberSignInPasswd(this, true);
            } else {
                SettingsManager.setRememberSignInPasswd(this, false);
            }
        }

        // Sign-in starts only when both the id and the password are non-empty; for example, an
        // empty password skips straight to the credential storage at the end.
        if ( (!(username.toString()).equals("")) && (!(password.toString()).equals("")) ) {

	        // resetShortcutIcon either opens the tips screen or completes startup with the splash
	        // shown.
	        resetShortcutIcon();
	        showDialog(2);

	        //Whenever user tries to login, reset country of service to null
	        if (!username.toString().equals(SettingsManager.getSignInId(OnlineLaunchActivity.this))) {
	            SettingsManager.setCountryRegion(getApplicationContext(), null);
	            ContentCache cache = ContentCache.getInstance(getApplication());
	            if (cache != null) {
	                cache.trimCache();
	            }
	
	            QriocityMusicApplication app = (QriocityMusicApplication) getApplication();
	            if (app != null) {
	                BrowserPrefs.putBoolean(app, "PREF_FILE_BROWSER", "FIRST_TIME_LAUNCH", true);
	            }
	        }
	        // Any change of id or password cancels the application's pending futures before the
	        // new id is stored.
	        if (!username.toString().equals(SettingsManager.getSignInId(OnlineLaunchActivity.this))
	                || !password.toString().equals(SettingsManager.getSignInPasswd(OnlineLaunchActivity.this))) {
	            ((QriocityMusicApplication) getApplication()).cancelPendingFutures();
	            SettingsManager.setSignInId(getApplicationContext(), username.toString());
	        }
	        if (mSavePasswordCheckBox != null) {
	            if (mSavePasswordCheckBox.isChecked()) {
	                SettingsManager.setRememberSignInPasswd(this, true);
	            } else {
	                SettingsManager.setRememberSignInPasswd(this, false);
	            }
	        }
	        // Cleared here and set back to true in finish().
	        QriocityMusicApplication mqua = ((QriocityMusicApplication) getApplicationContext());
	        mqua.licenseChecked = false;
	
	        // The stored last user defaults to the typed name, so on the first sign-in with no
	        // stored key the comparison matches and the reset below runs only if the stored value
	        // is "ANONYMOUS".
	        final String lastUser = BrowserPrefs.getString(getApplicationContext(), "PREF_FILE_BROWSER",
	                "KEY_LAST_USER", username.toString());
	
	        // Switching accounts, or leaving anonymous mode, resets a player that is in the
	        // foreground and playing or paused, then the startup, home-layout, tab and HQ
	        // streaming settings.
	        if (!lastUser.equals(username.toString()) || lastUser.equals("ANONYMOUS")) {
	            final PlayerServiceConnection playerState = PlayerSettings.getInstance().getPlayerState();
	            if (PlayerService.isForeground()) {
	                if (PlayerService.getPlaybackManager().isPlaying() || PlayerService.getPlaybackManager().isPaused()) {
	                    final PlayerService ps = (PlayerService) playerState.getService();
	                    if (ps != null) {
	                        ps.resetPlayerService();
	                    }
	                }
	            }
	            resetStartupPrefs();
	            resetHomeLayoutOrder();
	            clearTabIndexPrefs();
	            SettingsManager.removeNetworkSettingHqEnableDialog(mqua);
	            SettingsManager.removeHqStreamingSetting(mqua);
	            SettingsManager.removeHqEnableDialog(mqua);
	        }
	        
	        // Recording the new last user here is what the comparison above reads on the next
	        // sign-in.
	        BrowserPrefs.putString(getApplicationContext(), "PREF_FILE_BROWSER", "KEY_LAST_USER", username.toString());
	        
	        mStartupFlow.setCredentials(username.toString(), password.toString());
	
	        QriocityMusicApplication.connectivityEnabled = true;
	        SolsMusicBaseActivity.sUpsellDismissed = false;
        }
        // Runs whether or not the fields were filled: the id is always stored, and the password is
        // stored only when remembering is on and is cleared otherwise.
        SettingsManager.setSignInId(getApplicationContext(), username.toString());
        if (SettingsManager.isRememberSignInPasswd(this)) {
            SettingsManager.setSignInPasswd(getApplicationContext(), password.toString());
        } else {
            SettingsManager.clearSignInPasswd(getApplicationContext());
        }
    }

    /**
     * Also called from the credentials watcher as the fields change. The button is enabled and
     * styled as active only when both fields hold text; the password field's editor action submits
     * only while the button is enabled, and the id field's action is always attached.
     */
    final void updateSignInButtonState() {
        if (mSignInIdField == null || mPasswordField == null) {
            return;
        }
        mSignInIdField.setOnEditorActionListener(new SubmitEditorActionListener(this));
        if (mSignInIdField.getText().toString().length() > 0 && mPasswordField.getText().toString().length() > 0) {
            if (mLoginSignInButton != null) {
                mLoginSignInButton.setEnabled(true);
                mLoginSignInButton.setBackgroundResource(R.drawable.common_button_ico);
                ((TextView)mLoginSignInButton).setTextColor(Color.parseColor("#FF323232"));
                mPasswordField.setOnEditorActionListener(new SubmitEditorActionListener(this));
            }
        } else {
            if (mLoginSignInButton != null) {
                mLoginSignInButton.setEnabled(false);
                mLoginSignInButton.setBackgroundResource(R.drawable.common_button_disable_ico);
                ((TextView)mLoginSignInButton).setTextColor(Color.parseColor("#80FFFFFF"));
                mPasswordField.setOnEditorActionListener(null);
            }
        }
    }

    /**
     * Both tab indexes are reset to the first tab when the account changes.
     */
    final void clearTabIndexPrefs() {
        BrowserPrefs.putInt(this, "PREF_FILE_BROWSER",
                "LAST_TAB_INDEX_CHANNEL", 0);
        BrowserPrefs.putInt(this, "PREF_FILE_BROWSER",
                "LAST_TAB_INDEX_MYLIBRARY", 0);
    }

    /**
     * Shows the L-mark text in the splash dialog only for Japanese.
     */
    private void updateLegalMarkVisibility() {
        // Show the L-mark text only if the language is Japanese
        String language = Locale.getDefault().getLanguage();
        // Works only after dialog 2 has inflated the splash view, which is why onCreateDialog
        // calls it right after setting that view.
        if (language != null && mSplashDialogView != null) {
            View lMarkView = mSplashDialogView.findViewById(R.id.l_mark_Text);
            if (lMarkView != null) {
                lMarkView.setVisibility(language.equalsIgnoreCase("ja") ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Returns "TYPE_MOBILE", "TYPE_WIFI" or "TYPE_WIMAX", the numeric type as text for any other
     * network, or an empty string when there is no connectivity manager or no active network; used
     * only for the analytics event.
     */
    private String getNetworkTypeName() {
        String type = "";
        final ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (ConnectivityManager.TYPE_MOBILE == networkInfo.getType()) {
                    type = "TYPE_MOBILE";
                } else if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                    type = "TYPE_WIFI";
                } else if (ConnectivityManager.TYPE_WIMAX == networkInfo.getType()) {
                    type = "TYPE_WIMAX";
                } else {
                    type = "" + networkInfo.getType();
                }

            }
        }
        return type;
    }

    /**
     * Formats the current time as "yyyy-MM-dd HH:mm:ss" in UTC, for the network analytics label.
     */
    private String getUtcTimestamp() {
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        final Date date = new Date();
        return dateFormatter.format(date);
    }

    /**
     * Shows the splash and asks the mode manager to switch mode for the given event; mIsHomeActive
     * is set only when the manager exists.
     */
    void startWithMode(final ModeChangeType eventType) {
        showDialog(2);
        final OfflineModeManager modeManager = OfflineModeManager.getInstance(getApplication());
        if (modeManager != null) {
            mIsHomeActive = true;
            modeManager.changeMode(getApplication(), true, eventType, true);
        }
    }

    /**
     * Stores the skip flag in the given preference file and clears the stored credentials;
     * continueStartup reads the flag from "PREF_FILE_BROWSER", which both shown callers pass.
     */
    void skipToAnonymousMode(final String prefFile) {
        // Save skip button status
        BrowserPrefs.putString(getApplicationContext(), prefFile, "KEY_SKIP_BUTTON", "true");
        SettingsManager.clearSignInId(getApplicationContext());
        SettingsManager.clearSignInPasswd(getApplicationContext());

        if (mSplashProgressBar != null)
            mSplashProgressBar.setVisibility(View.VISIBLE);

        if (mSplashPercentText != null)
            mSplashPercentText.setVisibility(View.VISIBLE);

        if (isFinishing()) {
            showDialog(2);
        }

        // Marking the last user as "ANONYMOUS" makes a later sign-in in saveCredentialsAndSignIn
        // reset the player and the per-user settings.
        BrowserPrefs.putString(getApplicationContext(), "PREF_FILE_BROWSER",
                "KEY_LAST_USER", "ANONYMOUS");
        // Hands control back to the controller to finish the first launch without an account.
        mStartupFlow.completeFirstLaunch();
        QriocityMusicApplication.connectivityEnabled = true;
        SolsMusicBaseActivity.sUpsellDismissed = false;
    }

    /**
     * Builds a hash of the user id and the current UTC date.
     * 
     * @return the hash, or an empty string if SHA1 is not available
     */
    private String buildDailyHash(String userId) {

        String targetHash = "";

        // The date uses the "yyyy-MMM-dd" pattern in UTC with the default locale's month
        // abbreviation, so the hash for one user changes once per UTC day; the id and date are
        // joined with no separator, and an empty id hashes the date alone.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MMM-dd");
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        final Date date = new Date();

        final StringBuilder hashValue = new StringBuilder();
        hashValue.append(userId);
        hashValue.append(dateFormatter.format(date));

        try {
            targetHash = sha1Hex(hashValue.toString());
        }
        catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return targetHash;

    }

    /**
     * Used for request 106 results: codes 0 and 2 close the activity, 1 continues startup, and any
     * other code is ignored.
     */
    private void handleStartupResult(final int resultCode) {
        switch (resultCode) {
        case 0:
        case 2:
            finish();
            break;
        case 1:
            continueStartup();
            break;
        default:
            break;
        }
    }

    /**
     * Starts registration through the registration service, fetched on first use, with a
     * RegistrationProgressHandler for progress. A FAILED result opens NetworkChangeHandlerActivity
     * with extras marking that it came from startup and the retry flow.
     */
    final void checkNetworkStatus() {

        if (this.registrationService == null)
            this.registrationService = ServiceLocator.getRegistrationService();

        // check the network status
        mNetworkState = this.registrationService.startRegistrationWithOptions(getApplication(),
                new RegistrationProgressHandler(this), true);

        // network connection is not available, so hand over to the
        // network change handler
        if (mNetworkState == AuthResult.FAILED) {
            final Intent intent = new Intent(getContext(), NetworkChangeHandlerActivity.class);
            // mark it started from startup screen
            intent.putExtra("network-from-startup", true);
            intent.putExtra("network-from-retry_flow", true);
            intent.setAction("com.draratro.snei.network.disconnected");
            this.startActivity(intent);
        }

    }

    /**
     * Clears the home channel, resets the category to its default, clears the player-launched flag
     * and empties the recent channels list.
     */
    final void resetStartupPrefs() {
        BrowserPrefs.putString(this, "PREF_FILE_BROWSER",
                "KEY_CHANNEL_GUID_HOME", null);
        BrowserPrefs.putString(this, "PREF_FILE_BROWSER",
                "KEY_CHANNEL_CATEGORY", CategoryKind.DEFAULT);
        BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER",
                "KEY_PLAYER_LAUNCHED", false);

        RecentChannels.resetRecentChannels(this);
    }

    /**
     * Writes the identity order 0..5 for the first six layout keys, so
     * HomeScreenKeys.layoutOrderKeys must hold at least six entries.
     */
    final void resetHomeLayoutOrder() {
        for (int i = 0; i < 6; i++) {
            BrowserPrefs.putInt(this.getApplicationContext(),
                    "PREF_HOME_SCREEN_LAYOUT_ORDER", HomeScreenKeys.layoutOrderKeys[i], i);
        }
    }

    /**
     * Initialize the core startup flow.
     */
    private void initStartupFlow() {

        // The progress timer is stopped on every call, even when the guard below returns early.
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer.purge();
            mProgressTimer = null;
        }

        if (mStartupInitialized) {
            return;
        }

        mStartupInitialized = true;

        // get intent action to find restart ticket error flag
        final String action = getIntent().getAction();
        if (action != null) {
            // The "finish" action closes the activity, but finish() does not return from this
            // method, so the branches below still run.
            if (action.equals("restart-ticket-error")) {
                mRestartWithTicketError = true;
            } else if (action.equals("finish")) {
                mCloseRequested = true;
                if (mTimeoutTimer != null) {
                    mTimeoutTimer.cancel();
                }
                finish();
            }
        }

        // With a ticket error, the splash dialog is removed and the sign-in form is shown instead
        // of the splash layout.
        if (mRestartWithTicketError) {
            // Show the sign-in screen again
            removeDialog(2);
            mCloseRequested = true;
            if (mTimeoutTimer != null) {
                mTimeoutTimer.cancel();
            }
            allowNetworkOnMainThread();
        } else {
            // Show splash screen
            final View startupView = getLayoutInflater().inflate(R.layout.startup_layout, null);

            startupView.setBackgroundResource(R.drawable.splash_background_ico);
            ((ImageView) startupView.findViewById(R.id.logo_general_ico)).setImageResource(R.drawable.logo_general_ico);
            setContentView(startupView);

            // Add timeout after 60 seconds
            if (mTimeoutTimer != null) {
                mTimeoutTimer.cancel();
            }
            mTimeoutTimer = new Timer();
            mTimeoutTask = new LaunchTimeoutTask(this);
            try {
                mTimeoutTimer.schedule(mTimeoutTask, 60 * 1000);
            }
            catch (final IllegalStateException ise) {
                Logger.debug("Timer sheduling error", this);
            }

            // Without "start_from_login" the controller check runs from state 0; with it, the
            // stored settings are loaded directly through onComplete.
            final boolean startFromLogin = getIntent().getBooleanExtra("start_from_login",
                    false);
            if (!startFromLogin) {
                Logger.debug("beforeStartupFlow()", this);
                onStoreEmptied();
            } else {
                onComplete();
            }
        }
    }

    /**
     * An empty stored id starts the controller's flow from the beginning, and any stored id goes
     * on to load settings; the id is expected to be non-null here.
     */
    private void routeByLoginState() {
        final String signinId = SettingsManager.getSignInId(this.getContext());
        if (signinId.equals("")) {
            mStartupFlow.startFlow();
        } else {
            onComplete();
        }
    }

    /**
     * State 7 path: registers this activity as the mode callback and requests a
     * network-disconnected mode change.
     */
    private void registerNetworkListener() {
        mNetworkMonitor = OfflineModeManager.getInstance(this.getApplication());
        if (mNetworkMonitor != null) {
            mNetworkMonitor.setModeCallback(this);
            mNetworkMonitor.changeMode(getApplication(), true, ModeChangeType.MODE_CHANGE_NETWORK_CHANGE_DISCONNECTED, true);
        }
    }

    /**
     * Success of the asset update maps to result code 1, which continues startup.
     */
    private void handleAssetDownloadSuccess() {
        Logger.debug("handleAssetDownloadResult as SUCCESS", this);
        this.handleStartupResult(1);
    }

    /**
     * Opens the screen named by BrowserFlags.externalAppTarget; the target string can equal only
     * one of the four actions, so at most one activity is started. Then it marks home active and
     * suppresses the transition animation.
     */
    private void launchRequestedActivity() {

        Intent intent;

        mCloseRequested = true;
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }

        if (BrowserFlags.externalAppTarget.equals("ACTION_BROWSE")) {
            intent = new Intent(getApplicationContext(), ActivityBrowserInterface.class);
            startActivity(intent);
        }

        if (BrowserFlags.externalAppTarget.equals("ACTION_SEARCH")) {
            // The search screen is told not to finish itself on resume before it is launched.
            ActivitySearchInterface.finishOnResume = false;
            intent = new Intent(getApplicationContext(), ActivitySearchInterface.class);
            startActivity(intent);
        }

        if (BrowserFlags.externalAppTarget.equals("ACTION_PLAY")) {
            final QriocityMusicApplication application = (QriocityMusicApplication) getApplication();
            intent = new Intent(application.getApplicationContext(), ActivityPlayerInterfaceExternal.class);
            startActivity(intent);
        }

        if (BrowserFlags.externalAppTarget.equals("ACTION_CREATE_CHANNEL")) {
            intent = new Intent(getBaseContext(), ActivityCreateChannelExternal.class);
            startActivity(intent);
        }

        mIsHomeActive = true;
        overridePendingTransition(0, 0);
    }

    /**
     * Enters online mode and hands over to the startup handler.
     */
    final void enterOnlineMode() {

        // The timeout is stopped before the hand-over to the next screen.
        mCloseRequested = true;
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }

        final QriocityMusicApplication mqua = (QriocityMusicApplication) getApplicationContext();

        final String skipFlag = BrowserPrefs.getString(getApplicationContext(),
                "PREF_FILE_BROWSER",
                "KEY_SWITCHING_TO_ONLINE", "false");

        // When the app was offline or a switch to online was requested, it shows the success
        // toast, leaves offline mode and clears the switch flag, so the toast appears once per
        // switch.
        if (mqua.isOfflineMode() || (skipFlag.equals("true"))) {
            Toast
                    .makeText(
                            getApplicationContext(),
                            R.string.ONLINE_MODE_SUCCEED_TXT,
                            Toast.LENGTH_LONG).show();
            mqua.setOfflineMode(false);
            BrowserPrefs.putString(getApplicationContext(), "PREF_FILE_BROWSER",
                    "KEY_SWITCHING_TO_ONLINE", "false");
        }

        // The next screen is started through StartNextScreenHandler with message code 1.
        final Handler handler = new StartNextScreenHandler(this);
        handler.sendMessage(handler.obtainMessage(1));
    }

    /**
     * Returns true when it moved on to online mode or an external target, and false when it must
     * wait because sign-in or registration has not both finished.
     */
    private boolean continueStartup() {
        mCloseRequested = true;
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }

        final String skipFlag = BrowserPrefs.getString(getApplicationContext(),
                "PREF_FILE_BROWSER", "KEY_SKIP_BUTTON", "false");

        // if anonymous mode, no need to sign in
        if (skipFlag.equals("true")) {
            enterOnlineMode();
            return true;
        }

        if (mRegistrationCompleted && mLoginSucceeded) {
            // activity is flagged from external app
            if (BrowserFlags.externalLaunch) {
                launchRequestedActivity();
                BrowserFlags.externalLaunch = false;
            }

            // activity was not flagged from external app
            else {
                enterOnlineMode();
            }

        } else {
            Logger
                    .debug("WebView is not closed, or registration is not completed.",
                            this);
            return false;
        }
        return true;
    }

    /**
     * Opens the account web view with the "CREATE_ACCOUNT" key as its "url" extra.
     */
    final void openCreateAccount() {
        final Intent i = new Intent(getBaseContext(), ActivityLiquidGRCWebview.class);
        i.putExtra("url", "CREATE_ACCOUNT");
        startActivity(i);
    }

    /**
     * Ready only when the current subscription type equals the premium type.
     */
    private boolean isSessionReady() {
        return (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType);
    }

    /**
     * Handles state notifications of the startup flow.
     * 
     * @param eventCode 2 closes the activity, any other value dispatches on the state.
     * @param state The state reached by the startup flow.
     * @param dialogId The dialog to show on failure.
     */
    @Override
    public void onProgress(final int eventCode, final int state, final int dialogId) {
        if (!isFinishing()) {
            // Event code 2 closes the activity whatever the state; otherwise the state selects the
            // next step.
            if (eventCode == 2) {
                mCloseRequested = true;
                if (mTimeoutTimer != null) {
                    mTimeoutTimer.cancel();
                }
                finish();
            } else {
                switch (state) {
                // State 2 is a failure: startup is completed without the splash and the given
                // dialog is shown.
                case 2:
                    mCloseRequested = true;
                    if (mTimeoutTimer != null) {
                        mTimeoutTimer.cancel();
                    }
                    completeStartup(false);
                    showDialog(dialogId);
                    break;
                case 4: {
                    mLoginSucceeded = true;

                    // The id comes from stored settings when no account app is installed, or from
                    // the signed-in account; otherwise it stays empty and the hash covers the date
                    // only.
                    String userId = "";
                    if (!QriocityMusicApplication.accountInstalled) {
                        userId = SettingsManager.getSignInId(this);

                    } else if (AccountClient.INSTANCE.isSignedIn()) {
                        userId = AccountClient.INSTANCE.loadAccount().getUserName();
                    }
                    final String dateHash = buildDailyHash(userId);
                    AnalyticsTracker.trackEvent(getApplicationContext(),
                            "SUCCESSFULL_LOGIN : MOBILE", "LOG_IN : MOBILE",
                            dateHash + " : MOBILE", 0, true, null, 0);

                    // The network event's label joins the daily hash with the UTC time, such as a
                    // hash followed by ":" and "yyyy-MM-dd HH:mm:ss".
                    AnalyticsTracker.trackEvent(getApplicationContext(),
                            "NETWORK : MOBILE", getNetworkTypeName() + " : MOBILE",
                            dateHash + ":" + getUtcTimestamp() + " : MOBILE", 0,
                            true, null, 0);
                    // The channel assets are brought up to date before startup goes on; the result
                    // comes back under request 106.
                    startActivityForResult(new Intent(this, ChannelAssetUpdateActivity.class), 106);
                    break;
                }
                // State 5 decides between a fresh flow and a settings load from whether a sign-in
                // id is stored.
                case 5:
                    routeByLoginState();
                    break;
                // State 6 loads the stored settings on the executor.
                case 6:
                    onComplete();
                    break;
                // State 7 stops the timeout and starts listening for network mode changes.
                case 7:
                    mCloseRequested = true;
                    if (mTimeoutTimer != null) {
                        mTimeoutTimer.cancel();
                    }
                    registerNetworkListener();
                    break;
                // State 8 completes startup and re-shows the splash dialog.
                case 8:
                    mCloseRequested = true;
                    if (mTimeoutTimer != null) {
                        mTimeoutTimer.cancel();
                    }
                    completeStartup(true);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * The intent is built from the base context but started with the caller's context, so a caller
     * outside this activity can open the password reset page.
     */
    public void openForgotPassword(Context context) {
        final Intent i = new Intent(getBaseContext(), ActivityLiquidGRCWebview.class);
        i.putExtra("url", "FORGOT_PASSWORD");
        context.startActivity(i);
    }

    @Override
    public void onProgress(final SodaOperations.RegistrationProgressListener.Process process, final int current,
            final int total) {
        Logger.debug("#### Process Start Started: "
                + current + " Total: " + total
                + " ProcessName: " + process.toString());
        // Maps step counts onto the 90..990 range with integer division, so total must be
        // positive: current 3 of total 6 gives 3*900/6 = 450, plus 90 is 540, shown as "54 %";
        // current equal to total gives 990.
        setProgressValue(current * 900 / total + 100 - 10);
    }

    @Override
    public void onMessage(final String url) {
        // The startup is stopped and dialog 26 offers the given URL. Since the dialog is built
        // only on its first showDialog, the listener has to be set before that first call.
        mCloseRequested = true;
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }
        mNewAppDialogListener = new ExternalUrlOnClickListener(this, url);
        completeStartup(false);
        showDialog(26);
    }

    /**
     * Builds a hex-style digest string of the message using SHA1.
     * 
     * @param message The message to digest.
     * @return The digest string.
     * @throws NoSuchAlgorithmException If the SHA1 algorithm is not available.
     */
    public String sha1Hex(final String message) throws NoSuchAlgorithmException {

        // calculate hash value of the "id" and "current date"
        final MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
        // The message is encoded with the platform's default charset before hashing.
        messageDigest.reset();
        messageDigest.update(message.getBytes());
        final byte[] resultByte = messageDigest.digest();

        String sha1Hex = "";
        // Each byte is masked to 0..255 and 0x100 is added, giving a three-digit hex string whose
        // first digit is dropped. For example 0x0a becomes 266, "10a", then "0a", and 0xff becomes
        // 511, "1ff", then "ff", so SHA-1's 20 bytes give 40 lowercase hex characters.
        for (int i = 0; i < resultByte.length; i++) {
            sha1Hex += Integer.toString((resultByte[i] & 0xFF) + 0x100, 0x10).substring(1);
        }

        return sha1Hex;
    }

    /**
     * Starts the startup flow check.
     */
    protected void onStoreEmptied() {
        // Runs the controller's check from state 0.
        mStartupFlow.runCheck(0);
    }

    /**
     * Updates the splash progress bar and percentage text if the given
     * progress is higher than the current one.
     * 
     * @param progress - the new progress value.
     */
    protected void onPageDeselected(final int progress) {
        // The bar only moves forward: a value at or below the current progress is ignored, so
        // out-of-order updates cannot make it go back.
        if (mSplashProgressBar != null && mSplashProgressBar.getProgress() < progress) {
            if (mSplashPercentText != null) {
                // Integer division by ten, so 995 shows as "99 %".
                mSplashPercentText.setText(progress / 10 + " %");
            }
            mSplashProgressBar.setProgress(progress);
        }
    }

	public void openLegalInfo(Context context) {
        // The pending flag makes onResume rebuild the sign-in form when the user comes back from
        // the legal screen.
        mLegalInfoPending = true;
        context.startActivity(new Intent("com.draratro.snei.mu.phone.settings.action.SOLS_LEGALINFO"));
        ((QriocityMusicApplication) getApplicationContext()).externalScreenLaunched = true;
    }

    @Override
    public void onStepCompleted(final SodaOperations.RegistrationProgressListener.Process process, final int current,
            final int total) {
        Logger.debug("#### Process Start Completed: "
                + current + " Total: " + total
                + " ProcessName: " + process.toString());

        // The visible update goes through runOnUiThread, which runs it at once on the main thread
        // and posts it otherwise; the controller is then told of the same step counts.
        this.runOnUiThread(new ProgressUpdateRunnable(this, current, total));


        if (mStartupFlow != null) {
            mStartupFlow.onNetworkModeChanged(current, total);
        }

        // Reaching the total, such as 6 of 6, marks the whole process as completed.
        if (current == total) {
            mProcessCompleted = true;
        }
    }

    /**
     * Stops the timeout, closes the tips screen (request 108) and marks registration complete. The
     * splash dialog is always removed; it is re-shown only when asked, with no ticket error and
     * while the activity is not finishing, and the rebuild carries the old progress over.
     */
    protected void completeStartup(final boolean showDialog) {
        mCloseRequested = true;

        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }
        finishActivity(108);
        mRegistrationCompleted = true;
        removeDialog(2);
        if (showDialog && !mRestartWithTicketError && !isFinishing()) {
            showDialog(2);
        }
    }

    public void onSignInSettingsLoaded() {

        // An empty stored dialog message turns auto sign-in off before the checks below read it.
        if (mDialogMessage == null || mDialogMessage.length() == 0) {
            SettingsManager.setAutoSignIn(getApplicationContext(), false);
        }

        // A launcher start that carries a follow-up intent and has auto sign-in off either signs
        // in again with stored credentials or drops to anonymous mode.
        if ((getIntent().getBooleanExtra("intent_launcher", false)) &&
                (!SettingsManager.isAutoSignIn(getContext())) &&
                getIntent().hasExtra("activity_after_startup") &&
                (getIntent().getParcelableExtra("activity_after_startup") instanceof Intent)) {

            BrowserPrefs.putInt(getApplicationContext(), "PREF_FILE_BROWSER", "SEARCH_LAST_TAB", 0);
            final QriocityMusicApplication app = (QriocityMusicApplication) getContext().getApplicationContext();

            // Signing in again needs a premium session, a set server time and an idle executor; a
            // null executor counts as idle, and any other case skips to anonymous mode.
            if (app != null && isSessionReady() && app.isServerTimeSet() && !(app.getExecutor() != null && app.getExecutor().getActiveCount() > 0)) {
                mCloseRequested = true;
                if (mTimeoutTimer != null) {
                    mTimeoutTimer.cancel();
                }
                mStartupFlow.reloadCredentials();
                resetShortcutIcon();

            } else {
                skipToAnonymousMode("PREF_FILE_BROWSER");
            }
        } else if (SettingsManager.isAutoSignIn(getContext())) {
            Logger.debug("SettingsMgr.getAutoSigninSetting is true", this);
            mStartupFlow.reloadCredentials();
            resetShortcutIcon();
            mCloseRequested = true;
            if (mTimeoutTimer != null) {
                mTimeoutTimer.cancel();
            }
            showDialog(2);
        } else {
            // Without auto sign-in the rest is left to CancelAndRefreshRunnable on the main
            // thread.
            runOnUiThread(new CancelAndRefreshRunnable(this));
        }
    }

    @Override
    public void onResult(int dialogId) {
        // Lets the controller show any dialog that onCreateDialog knows by id.
        showDialog(dialogId);
    }

    public void openAboutMusic(Context context) {
        ((QriocityMusicApplication) getApplicationContext()).externalScreenLaunched = true;
        // Opens the URL that SolsConfig returns for the "about-music-unlimited" key in a viewer,
        // after marking that an external screen was launched.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SolsConfig.getUrl(context, "about-music-unlimited"))));
    }


    public void onComplete() {
        // Settings loading runs on mExecutor instead of the caller's thread.
        mExecutor.execute(new LoadSettingsRunnable(this));
    }

    protected void setProgressValue(int progress) {
        this.mProgressValue = progress;
    }

    protected void refreshNpStatus() {
        // The first-launch event is sent while "FIRST_TIME_LAUNCH" is true or absent;
        // saveCredentialsAndSignIn sets it back to true when the account changes.
        if (BrowserPrefs.getBoolean(this.getApplicationContext(),
                "PREF_FILE_BROWSER",
                "FIRST_TIME_LAUNCH", true)) {

            AnalyticsTracker.trackEvent(
                    getApplicationContext(),
                    "STARTUP_FLOW_FIRSTLAUNCH : MOBILE",
                    "PURCHASE_SUBSCRIPTION : MOBILE", "LAUNCH_WELCOME_SCREEN_STARTUP_FLOW_FIRSTLAUNCH : MOBILE",
                    0, true, null, 0);
        }


        mCloseRequested = true;
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }

       // Switching to the welcome layout sets the screen flags that the back key checks.
       setContentView(R.layout.startup_welcome_screen);
       mIsLoginScreen = false;
       mIsWelcomeScreen = true;

       // The welcome text is loaded by its own task started here.
       mWelcomeTask = new WelcomeTextLoader(this);
       mWelcomeTask.execute();

       // The sign-in, create-account, preview and learn-more views share mButtonClickListener,
       // which tells them apart; each is bound only if the layout has it.
       mWelcomeSignInButton = findViewById(R.id.signinButton);
       if (mWelcomeSignInButton != null) {
           mWelcomeSignInButton.setOnClickListener(mButtonClickListener);
       }

       final View createAccountButton = findViewById(R.id.createAccountButton);
       if (createAccountButton != null) {
           createAccountButton.setOnClickListener(mButtonClickListener);
       }

       final View previewButton = findViewById(R.id.previewButton);
       if (previewButton != null) {
           previewButton.setOnClickListener(mButtonClickListener);
       }

       final TextView learnMoreButton = (TextView)findViewById(R.id.learn_more_link);
       if (learnMoreButton != null) {
           learnMoreButton.setOnTouchListener(mLinkTouchListener);
           learnMoreButton.setOnClickListener(mButtonClickListener);
           // The learn-more text is underlined by adding the underline flag to its existing paint
           // flags.
           learnMoreButton.setPaintFlags(learnMoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
       }
    }


    @Override
    public void finish() {
        // Every close also stops the timeout and sets licenseChecked back to true before the
        // activity finishes.
        mCloseRequested = true;
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }
        Logger.debug("finish()", this);
        ((QriocityMusicApplication) getApplicationContext()).licenseChecked = true;
        super.finish();
    }

    protected void allowNetworkOnMainThread() {
        // Show the sign-in screen
        mCloseRequested = true;
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }
        // Despite its name, this method shows the sign-in form and wires its fields, links and
        // button.
        setContentView(R.layout.startup_login_view);
        mIsLoginScreen = true;
        mIsWelcomeScreen = false;

        // After a ticket error, a unified-id import error opens dialog 35 (if not finishing) and
        // any other error shows the inline error text.
        if (mRestartWithTicketError) {
            final TextView errorText = (TextView) findViewById(R.id.error_text);
            if (errorText != null) {
                AccountErrorCode error = (AccountErrorCode) getIntent().getSerializableExtra(
                        "ticket_error");
                if (error != null
                        && error == AccountErrorCode.UNIFIED_ID_IMPORT_ERROR) {
                    if (!isFinishing()) {
                        showDialog(35);
                    }

                } else {
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        }

        // This layout is expected to have the checkbox, which is used without a null check to
        // reflect the remember setting.
        mSavePasswordCheckBox = (CheckBox) findViewById(R.id.save_password_checkbox);

        if (SettingsManager.isRememberSignInPasswd(this)) {
            mSavePasswordCheckBox.setChecked(true);
        } else {
            mSavePasswordCheckBox.setChecked(false);
        }

        mSignInIdField = (EditText) findViewById(R.id.signinID_text);
        if (mSignInIdField != null) {
            mSignInIdField.setOnClickListener(mButtonClickListener);
            mSignInIdField.addTextChangedListener(mCredentialsWatcher);
        }

        mPasswordField = (EditText) findViewById(R.id.password_text);
        if (mPasswordField != null) {
            mPasswordField.setOnClickListener(mButtonClickListener);
            mPasswordField.addTextChangedListener(mCredentialsWatcher);
        }

        // The stored id pre-fills the form; the password is filled only while remembering is on
        // and is blanked otherwise.
        final String uId = SettingsManager.getSignInId(this);
        if (uId != null) {
            mSignInIdField.setText(uId);
        }

        if (SettingsManager.isRememberSignInPasswd(this)) {
            final String pw = SettingsManager.getSignInPasswd(this);
            if (pw != null) {
                mPasswordField.setText(pw);
            }
        } else {
            mPasswordField.setText("");
        }

        mLoginSignInButton = findViewById(R.id.signin_button);
        if (mLoginSignInButton != null) {
            mLoginSignInButton.setOnClickListener(mSignInClickListener);
        }

        // Sets the initial button state for the pre-filled values, since filling the fields above
        // also fires the watcher.
        updateSignInButtonState();

        // The terms, learn-more and forgot-password links share mLinkTouchListener and
        // mLinkClickListener and are underlined.
        final TextView termsLink = (TextView) findViewById(R.id.legal_terms_link);
        if (termsLink != null) {
            termsLink.setOnTouchListener(mLinkTouchListener);
            termsLink.setOnClickListener(mLinkClickListener);
            termsLink.setPaintFlags(termsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        final TextView learnMoreLink = (TextView) findViewById(R.id.learn_more_link);
        if (learnMoreLink != null) {
            learnMoreLink.setOnTouchListener(mLinkTouchListener);
            learnMoreLink.setOnClickListener(mLinkClickListener);
            learnMoreLink.setPaintFlags(learnMoreLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        final TextView forgotPasswordLink = (TextView) findViewById(R.id.forgot_password_link);
        if (forgotPasswordLink != null) {
            forgotPasswordLink.setOnClickListener(mLinkClickListener);
            forgotPasswordLink.setOnTouchListener(mLinkTouchListener);
            forgotPasswordLink.setPaintFlags(forgotPasswordLink.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);

        }
    }

    /**
     * Stops the timeout and any open tips screen. If the welcome screen has not been shown, the
     * tips web view opens for request 108 and registration is marked incomplete until its result;
     * otherwise startup completes with the splash.
     */
    protected void resetShortcutIcon() {
        mCloseRequested = true;
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }
        finishActivity(108);

        //Launch tips on top of splash screen
        if (!SettingsManager.isWelcomeScreenShown(getApplicationContext())){
    		Intent i = new Intent(OnlineLaunchActivity.this, TipsActivity.class);
    		i.putExtra("WEBVIEW_FULL_SCREEN", true);
    		i.putExtra("WEBVIEW_URL", "https://devices.example/android/interstitial");
    		i.putExtra("WEBVIEW_BACKKEY_AVAILABLE", true);
    		startActivityForResult(i, 108);
    		mRegistrationCompleted = false;
    	} else {
	        completeStartup(true);
    	}
    }

    /**
     * Closes the tips screen and marks registration complete without touching the splash dialog.
     */
    protected void markTipsDone() {
        mCloseRequested = true;
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }
        finishActivity(108);
        mRegistrationCompleted = true;
    }

    /**
     * The Handler binds to the calling thread's looper, and the non-daemon Timer runs
     * PollTimerTask; the started flag stops dialog 2 from starting a second timer until onStop
     * clears it.
     */
    protected void startProgressTimer() {
        // Poll progress every 100 ms, starting after one second.
        mProgressHandler = new Handler();
        mProgressTimer = new Timer(false);
        mProgressTimer.schedule(new PollTimerTask(this), 1 * 1000, 1 * 100);
        mProgressTimerStarted = true;
    }

    /**
     * Handle result from secondary activities initiated for result from this
     * activity.
     */
    @Override
    protected void onActivityResult(final int reqCode, final int resultCode, final Intent data) {
        // Dispatches on the request code of the finished activity; unknown codes are ignored.
        switch (reqCode) {
        case 108:
            Logger.debug("Activity result from Online tips with resultCode=" + resultCode
                    + ", Tips placeholder will be gone.", this);
            // The error code, description and failed URL from the tips screen are only logged.
            if (data != null) {
                Logger.debug("result data: errorCode=" +
                        data.getIntExtra("INTENT_KEY_ERROR_CODE", 0) +
                        ", errorDesc=" + data.getStringExtra("INTENT_KEY_ERROR_DESC") +
                        ", failedUrl=" + data.getStringExtra("INTENT_KEY_FAILED_URL"), this);
            }
            // Tips done marks registration complete if needed; continueStartup then moves on only
            // if login has also succeeded.
            if (!mRegistrationCompleted) {
                markTipsDone();
            }
            continueStartup();
            break;
        case 107:
            Logger.debug("Activity result from MyLibraryOffline, finish Activity.", this);
            finish();
            break;
        // Request 105 builds the controller if it is still missing and reruns its check from state
        // 0.
        case 105:
            if (mStartupFlow == null)    {
                final NetworkStatusImpl status = new NetworkStatusImpl(getApplicationContext());
                mStartupFlow = new StartupController(getApplication(), status, ServiceLocator.getRegistrationService(),
                        this, getIntent().getAction(), this);
                mStartupFlow.setListener(this);
            }
            mStartupFlow.runCheck(0);
            break;
        case 106:
            Logger.debug("Caught onActivityResult from ChannelAssetAction.UPDATE", this);
            // Result 1 from the asset update continues startup; 0 and 2 close the activity and
            // other codes are ignored.
            if (resultCode == 1) {
                handleAssetDownloadSuccess();
            } else {
                handleStartupResult(resultCode);
            }
            break;
        default:
            break;
        }
    }

    /**
     * This method is called when the activity is first created. It prepares
     * the network setting items, creates the startup flow and starts it.
     * 
     * @param savedInstanceState If the activity is being re-initialized after
     *            previously being shut down, then this Bundle contains the data
     *            it most recently supplied in onSaveInstanceState(Bundle).
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Always call super
        super.onCreate(savedInstanceState);

        Logger.debug("[" + this.hashCode() + "] onCreate()", this);
        // The two labels feed the single-choice list of dialog 20.
        mNetworkSettingItems = new CharSequence[2];
        mNetworkSettingItems[0] = getString(R.string.SETTINGS_NETWORK_SETTING_WIFI_AND_MOBILE_TXT);
        mNetworkSettingItems[1] = getString(R.string.SETTINGS_NETWORK_SETTING_WIFI_TXT);

        // The controller gets the network status, the registration service, the launch action and
        // this activity as callback, and is also registered as its listener.
        if (mStartupFlow == null) {
            final NetworkStatusImpl status = new NetworkStatusImpl(getApplicationContext());
            mStartupFlow = new StartupController(getApplication(), status,
                    ServiceLocator.getRegistrationService(), this, getIntent().getAction(), this);
            mStartupFlow.setListener(this);
            if (mNetworkMonitor != null) {
                mNetworkMonitor.setModeCallback(this);
            }
        }
        // With the controller in place, the launch intent decides whether the splash or the
        // sign-in form comes next.
        initStartupFlow();
    }

    /**
     * Creates the dialogs shown during startup.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Logger.debug("#### onCreateDialog() id:" + id, this);

        Dialog dialog;

        switch (id) {
        // Dialog 1 is the custom sign-in form; cancelling closes the activity through
        // mDefaultCancelListener.
        case 1: {
            // Create custom signin form
            final SignInOptions options = new SignInOptions(104);
            mCustomDialog = new SignInDialog(this, options, mDialogShowClose, mDialogShowBack);

            // Bind root button listener
            mCustomDialog.bindRootListener(mDialogButtonListener);
            mCustomDialog.setOnCancelListener(mDefaultCancelListener);
            mCustomDialog.setOnKeyListener(mDialogKeyListener);

            if (mShowCustomDialog) {
                mCustomDialog.setId(mDialogTitle);
                mCustomDialog.setPassword(mDialogMessage);
            }

            dialog = mCustomDialog;
            break;
        }
        // Dialog 2 is the splash. Because completeStartup removes and rebuilds it, the old bar's
        // progress and percentage text are read before the new views replace them.
        case 2: {
            // Splash dialog with progress bar
            dialog = new Dialog(this, R.style.splashdialogstyle);

            mSplashDialogView = this.getLayoutInflater().inflate(R.layout.startup_customdialog_splash,
                    null);

            mSplashDialogView.setBackgroundResource(R.drawable.splash_background_ico);
            mSplashLogoImageView = (ImageView) mSplashDialogView.findViewById(R.id.logo_general_ico);
            mSplashLogoImageView.setImageResource(R.drawable.logo_general_ico);
            dialog.setContentView(mSplashDialogView);

            // Keep the progress status of the previous dialog
            int progress = 0;
            if (mSplashProgressBar != null) {
                progress = mSplashProgressBar.getProgress();
            }

            String progressStr = null;
            if (mSplashPercentText != null) {
                progressStr = mSplashPercentText.getText().toString();
            }

            mSplashProgressBar = (StartupProgressBar) dialog.findViewById(R.id.splash_progress_bar);
            mSplashPercentText = (TextView) dialog.findViewById(R.id.ProcessPercentage);

            mSplashProgressBar.setProgress(progress);

            if (progressStr != null) {
                mSplashPercentText.setText(progressStr);
            }

            // Only the first splash since the last stop starts the progress timer and resets the
            // idle tick count.
            if (!mProgressTimerStarted) {
                startProgressTimer();
                sIdleTicks = 0;
            }

            BrowserPrefs.getString(getApplicationContext(), "PREF_FILE_BROWSER",
                    "KEY_SKIP_BUTTON", "false");

            final TextView splashText = (TextView) mSplashDialogView
                    .findViewById(R.id.FirstLaunchText);
            // The first-launch text is always hidden on this splash.
            if (splashText != null) {
                splashText.setVisibility(View.GONE);
            }

            updateLegalMarkVisibility();
            dialog.setOnCancelListener(mDefaultCancelListener);
            dialog.setOnKeyListener(mDialogKeyListener);
            break;
        }
        // Network unavailable: cancelling and the OK button both go to the retry listeners.
        case 4: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
                    .setMessage(R.string.NETWORK_UNAVAILABLE_DESC_TXT)
                    .setOnCancelListener(mRetryCancelListener)
                    .setNeutralButton(R.string.OK_BUTTON_TXT, mNeutralCloseListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();
            break;
        }
        // Data usage warning: the checkbox is kept in mDataUsageCheckBox so the OK listener can
        // read it.
        case 16: {
            // Create data usage warning popup
            final View dataUsageView = this.getLayoutInflater().inflate(R.layout.startup_customdialog_datausage, null);

            mDataUsageCheckBox = (CheckBox) dataUsageView.findViewById(R.id.show_data_usage_warning);

            dialog = new AlertDialog.Builder(this).setTitle(R.string.DATA_USAGE_WARNING_TXT)
                    .setOnCancelListener(mDefaultCancelListener)
                    .setNegativeButton(R.string.CANCEL_BUTTON_TXT, mDataUsageCancelListener)
                    .setNeutralButton(R.string.OK_BUTTON_TXT, mDataUsageOkListener).setView(dataUsageView)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();
            break;
        }
        case 18: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.WIFI_TURN_ON_TXT)
                    .setMessage(R.string.WIFI_TURN_ON_DESC_TXT)
                    .setOnCancelListener(mRetryCancelListener)
                    .setNegativeButton(R.string.CANCEL_BUTTON_TXT, mNeutralCloseListener)
                    .setNeutralButton(R.string.OK_BUTTON_TXT, mNetworkOkListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();

            break;
        }
        case 20: {
            // Preselects index 1 (Wi-Fi only) when a network limitation is stored, else index 0.
            int itemSelected = SettingsManager.isNetworkLimitation(getApplicationContext()) ? 1 : 0;
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.SETTINGS_NETWORK_SETTING_TITLE_TXT)
                    .setSingleChoiceItems(mNetworkSettingItems, itemSelected, mNetworkChoiceListener).setOnCancelListener(mDefaultCancelListener)
                    .setNegativeButton(R.string.CANCEL_BUTTON_TXT, mDefaultClickListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();
            break;
        }
        case 23: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.WIFI_UNAVAILABLE_TXT)
                    .setMessage(R.string.WIFI_ACTIVE_PROMOTE_DESC_Q_TXT)
                    .setOnCancelListener(mRetryCancelListener)
                    .setNegativeButton(R.string.CANCEL_BUTTON_TXT, mNeutralCloseListener)
                    .setNeutralButton(R.string.OK_BUTTON_TXT, mWifiPromoteOkListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();
            break;
        }
        case 24: {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.ERROR_TXT)
                    .setMessage(R.string.SERVER_ERROR_AND_CLOSE_DESC_TXT)
                    .setOnCancelListener(mDefaultCancelListener)
                    .setNeutralButton(R.string.OK_BUTTON_TXT, mDefaultClickListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();
            break;
        }
        case 25: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.MOBILE_NETWORK_UNAVAILABLE_TXT)
                    .setMessage(R.string.MOBILE_NETWORK_UNAVAILABLE_DESC_TXT)
                    .setOnCancelListener(mRetryCancelListener)
                    .setNegativeButton(R.string.CANCEL_BUTTON_TXT, mNeutralCloseListener)
                    .setNeutralButton(R.string.OK_BUTTON_TXT, mNetworkOkListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();
            break;
        }
        // Uses whatever mNewAppDialogListener held when this dialog was first built.
        case 26: {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.NEW_APPLICATION_TXT)
                    .setMessage(R.string.NEW_APPLICATION_DESC_TXT).setOnCancelListener(mDefaultCancelListener)
                    .setNegativeButton(R.string.CANCEL_BUTTON_TXT, mDefaultClickListener)
                    .setNeutralButton(R.string.OK_BUTTON_TXT, mNewAppDialogListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();

            break;
        }
        case 27: {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.TERMS_OF_USE_TXT)
                    .setMessage(R.string.EULA_BODYTEXT_TXT).setOnCancelListener(mDefaultCancelListener)
                    .setNegativeButton(R.string.UNACCEPT_BUTTON_TXT, mDefaultClickListener)
                    .setNeutralButton(R.string.ACCEPT_BUTTON_TXT, mAcceptListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();

            break;
        }
        case 28: {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.MEMORY_ERROR_TXT)
                    .setMessage(R.string.DOWNLOAD_FAILED_MEMORY_WRITING_DESC_TXT)
                    .setOnCancelListener(mDefaultCancelListener)
                    .setNeutralButton(R.string.OK_BUTTON_TXT, mDefaultClickListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();
            break;
        }
        case 29:
            dialog = new AlertDialog.Builder(this).setTitle(R.string.MEMORY_ERROR_TXT)
                    .setMessage(R.string.FAILED_MEMORY_SD_FULL_DESC_TXT)
                    .setOnCancelListener(mDefaultCancelListener)
                    .setNeutralButton(R.string.OK_BUTTON_TXT, mDefaultClickListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();

            break;
        // Clock error dialog: unlike the others it sets no cancel listener, so only its button and
        // the key listener act.
        case 31: {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.ERROR_TXT)
                    .setMessage(R.string.CLOCK_ERROR_POPUP_DESC_TXT)
                    .setNeutralButton(R.string.OK_BUTTON_TXT, mDefaultClickListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();
            break;
        }
        // Tablet recommendation reuses the data usage layout with its scroll area hidden; its
        // checkbox goes to mTabletDataUsageCheckBox.
        case 32: {
            // Tablet app recommendation popup
            final View dataUsageView = this.getLayoutInflater().inflate(R.layout.startup_customdialog_datausage, null);

            mTabletDataUsageCheckBox = (CheckBox) dataUsageView.findViewById(R.id.show_data_usage_warning);
            dataUsageView.findViewById(R.id.scroll_layout).setVisibility(View.GONE);
            dialog = new AlertDialog.Builder(this).setMessage(R.string.RECOMMEND_TABLET_APP_TXT)
                    .setTitle(R.string.ALERT_TITLE_TXT)
                    .setOnCancelListener(mDefaultCancelListener)
                    .setNegativeButton(R.string.EXIT_BUTTON_TXT, mDefaultClickListener)
                    .setNeutralButton(R.string.SKIP_BUTTON_TXT, mSkipClickListener)
                    .setView(dataUsageView)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();
            break;
        }
        // Disconnected dialog: the positive button retries and the negative button exits.
        case 33: {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
                    .setMessage(R.string.DISCONNECT_FROM_NETWORK_TXT)
                    .setOnCancelListener(mDefaultCancelListener)
                    .setPositiveButton(R.string.RETRY_BUTTON_TXT, mRetryClickListener)
                    .setNegativeButton(R.string.EXIT_BUTTON_TXT, mExitClickListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();
            break;
        }
        case 34: {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.SERVER_MAINTENANCE_ERROR_TITLE_TXT)
                    .setMessage(R.string.SERVER_MAINTENANCE_ERROR_DESC_TXT)
                    .setOnCancelListener(mDefaultCancelListener)
                    .setNeutralButton(R.string.OK_BUTTON_TXT, mDefaultClickListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();
            break;
        }
        // Shown by the sign-in form after a unified-id import error; it has no cancel listener.
        case 35: {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.LINK_UID_TEXT)
                    .setMessage(R.string.UID_ACCOUNT_ERROR_DESC_TXT)
                    .setNeutralButton(R.string.OK_BUTTON_TXT, mUidErrorOkListener)
                    .setNegativeButton(R.string.CANCEL_BUTTON_TXT, mUidErrorCancelListener)
                    .setOnKeyListener(mDialogKeyListener)
                    .create();

            break;
        }
        // Plain loading dialog, removed again in onStop.
        case 101: {
            final ProgressDialog pDialog = new ProgressDialog(this);
            dialog = pDialog;
            pDialog.setTitle("");
            pDialog.setMessage(this.getResources().getString(R.string.LOADING_TXT));
            break;
        }
        default:
            // Unknown ids fall back to the base class.
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        /** DO NOT CALL SUPER. This method always returns false */
        return false;
    }

    /**
     * Does nothing.
     */
    @Override
    public void onDetachedFromWindow() {
        // Do Nothing
    }

    /**
     * Cancels the timers and releases the splash views and the network
     * listener when the activity is destroyed.
     */
    @Override
    protected final void onDestroy() {
        // Stops both timers, drops the splash views and the progress handler, and clears the
        // drawables so they can be released.
        Logger.debug("[" + this.hashCode() + "] onDestroy()", this);

        mCloseRequested = true;
        mIsPaused = true;
        sIdleTicks = 0;
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }

        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer.purge();
            mProgressTimer = null;
        }

        mSplashProgressBar = null;
        mSplashPercentText = null;
        mProgressHandler = null;
        // A failure while clearing the views is logged and swallowed so the network callback reset
        // and super.onDestroy still run.
        try {
            if (mSplashLogoImageView != null) {
                mSplashLogoImageView.setImageDrawable(null);
                mSplashLogoImageView.setBackgroundDrawable(null);
            }
            if (mSplashDialogView != null) {
                mSplashDialogView.setBackgroundDrawable(null);
            }
            removeDialog(2);
        } catch (final Exception e) {
            Logger.debug(e.getMessage(), e);
        }

        // unregister network listener
        if (mNetworkMonitor != null) {
            mNetworkMonitor.resetCallback();
        }
        mNetworkMonitor = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is always consumed: on the sign-in form it runs ClearFlagAndRefreshRunnable; on the
        // welcome screen it either skips to anonymous mode (when opened from the upsell bar) or
        // marks a payment pending and restarts the app to startup; elsewhere it clears the ticket
        // error and finishes.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (!mIsLoginScreen) {
                if (mIsWelcomeScreen) {
                    // check if come from upsell bar
                    boolean fromUpsellBar = getIntent().getBooleanExtra(
                            "KEY_ANONYMOUS_CLICKED_UPSELL_BAR", false);
                    if (!fromUpsellBar) {
                        QriocityMusicApplication.paymentPending = true;
                        AppRestarter.finishAppToStartup(getApplication());
                    } else {
                        BrowserPrefs.putInt(getApplicationContext(),
                                "PREF_FILE_BROWSER",
                                "SEARCH_LAST_TAB", 0);
                        skipToAnonymousMode("PREF_FILE_BROWSER");
                    }
                } else {
                    mRestartWithTicketError = false;
                    finish();
                }
            } else {
                runOnUiThread(new ClearFlagAndRefreshRunnable(this));

            }
            return true;
        // The search key is consumed and does nothing.
        case KeyEvent.KEYCODE_SEARCH: {
            return true;
        }
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handle dispatches from other activities like external apps, search, etc.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        // setIntent makes initStartupFlow read the new action and extras; because onResume clears
        // mStartupInitialized, a new intent after the first resume runs the setup again.
        Logger.debug("onNewIntent() - " + intent, this);
        setIntent(intent);

        initStartupFlow();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mIsPaused = true;

        // The shared idle tick count restarts whenever the activity pauses.
        sIdleTicks = 0;
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        Logger.debug("#### onPrepareDialog() id:" + id, this);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        /** DO NOT CALL SUPER. This method always returns false */
        return false;
    }

    @Override
    public void onRestart() {
        Logger.debug("[" + this.hashCode() + "] onRestart()", this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Logger.debug("[" + this.hashCode() + "] onResume() isHomeActive? " + mIsHomeActive, this);
        super.onResume();

        ((QriocityMusicApplication) getApplicationContext()).lastTimestamp = System.currentTimeMillis();

        // The upsell bar from the base class is hidden on this screen.
        if (mUpsellBar != null) {
            mUpsellBar.setVisibility(View.GONE);
        }

        // Returning from the legal screen rebuilds the sign-in form.
        if (mLegalInfoPending) {
            mLegalInfoPending = false;
            allowNetworkOnMainThread();
        }

        // Clearing the guard lets the next onNewIntent rerun initStartupFlow.
        mStartupInitialized = false;
        mIsPaused = false;
        sIdleTicks = 0;
    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("is_home_active", mIsHomeActive);
    }

    /**
     * Implementation of {@link android.content.ServiceConnection}; nothing is
     * done on connection.
     * 
     * @param className The connected service name.
     * @param service The service binder.
     */
    @Override
    public void onServiceConnected(final ComponentName className, final IBinder service) {
        // Do nothing.
    }

    /**
     * Implementation of {@link android.content.ServiceConnection}; nothing is
     * done on disconnection.
     * 
     * @param className The disconnected service name.
     */
    @Override
    public void onServiceDisconnected(final ComponentName className) {
        // Do nothing.
    }

    @Override
    public void onStart() {
        Logger.debug("[" + this.hashCode() + "] onStart()", this);

        super.onStart();

        final Intent intent = getIntent();
        final String action = intent.getAction();
        // A "finish" action closes the activity before any other start work.
        if (action != null && action.equals("finish")) {
            finish();
        } else {
            final QriocityMusicApplication mqua = (QriocityMusicApplication) getApplicationContext();
            // When offline mode was on, it is turned off and the stored credentials are replaced:
            // the id becomes mqua.pageSource and the password becomes empty.
            if (mqua.offlineModeEnabled) {
                mqua.offlineModeEnabled = false;
                SettingsManager.clearSignInId(mqua);
                SettingsManager.clearSignInPasswd(mqua);
                SettingsManager.setSignInId(mqua, mqua.pageSource);
                SettingsManager.setSignInPasswd(mqua, "");
            }
            Logger.debug("KEY_START_FROM_LOGIN? " + intent.getBooleanExtra("start_from_login", false), this);
        }
    }

    /**
     * Invoked when the activity is no longer visible to the user. Stops the
     * timers, unregisters the network listener and cancels the startup tasks.
     */
    @Override
    public void onStop() {
        // Stops the timeout and the progress timer; clearing the started flag lets the next splash
        // dialog start a new timer.
        mCloseRequested = true;
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }

        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer = null;
            mProgressTimerStarted = false;
        }

        Logger.debug("[" + this.hashCode() + "] onStop()", this);

        // The mode callback is released while stopped; registerNetworkListener sets it again.
        if (mNetworkMonitor != null) {
            mNetworkMonitor.resetCallback();
        }
        if (mRestartWithTicketError) {
            mRestartWithTicketError = false;
        }

        try {
            // The loading dialog is removed; a failure is logged and ignored.
            removeDialog(101);
        } catch (final Exception e) {
            Logger.debug(e.getMessage(), e);
        }

        if (mLogoImageView != null) {
            mLogoImageView.setImageDrawable(null);
            mLogoImageView.setBackgroundDrawable(null);
        }
        if (mStartupLayoutView != null) {
            mStartupLayoutView.setBackgroundDrawable(null);
        }

        // Closes any open tips screen and cancels the controller's running tasks before marking
        // the account as not ready.
        finishActivity(108);
        if (mStartupFlow != null) {
            mStartupFlow.cancelTasks();
        }

        QriocityMusicApplication.accountReady = false;

        super.onStop();
    }

    @Override
    protected void onExtraInit() {

    }
}
