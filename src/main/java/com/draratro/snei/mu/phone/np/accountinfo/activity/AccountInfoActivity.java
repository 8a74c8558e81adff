/*
 * Displays the account's online id, region, subscription type, status and start and end dates, and
 * lets the user sign in again from the account menu button. On a fresh create it posts a message
 * whose onResult callback fetches the latest AccountInfo through ServiceLocator and renders it
 * with updateSubscriptionStatus. On recreation it instead renders the AccountInfo that
 * saveExtraState retained under key PROV. Sign-in goes through login, which hands onlineId and
 * password to AccountManager; AccountInfoListener then either shows an error dialog or passes the
 * Ticket to fetchAccountInfo, which runs a CdnCheckTask. The package-private fields are shared
 * with the listener classes in this package, and onlineId and password are only filled by
 * loadSettings or by the password dialog.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.np.accountinfo.model.AccountInfo;
import com.draratro.snei.mu.phone.np.accountinfo.model.SubscriptionType;
import com.draratro.snei.mu.phone.np.accountinfo.provider.AccountInfoCallback;
import com.draratro.snei.mu.phone.np.accountinfo.session.ServiceLocator;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;
import com.draratro.snei.mu.phone.np.reasoncode.AccountManager;
import com.draratro.snei.mu.phone.fw.license.ProductLevel;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.CdnCheckTask;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.common.RegionResolver;
import net.a.a.ticket.Ticket;

import java.util.Date;
import java.util.Map;

/** Shows the Account Info to the user.
 * <ul>
 * <li>The info includes the online id, region and subscription product
 * status.</li>
 * <li>The user can choose to sign-in or purchase a service.</li>
 * </ul> */
public class AccountInfoActivity extends AccountActivityBase implements
        ResultCallback {
    /* Input variables */
    String password = null;

    /* Runtime variables */
    private AccountInfo subscriptionStatus = null;
    /* UI */
    EditText passwordField = null;

    /* Constant variables */
    String onlineId = null;

    /* Handler */
    private AccountListener callback = new AccountInfoListener(this);

    /**
     * Each listener is created once per activity and reused by every password dialog; they are
     * package-private so LoginClickListener and the retry listeners can hand them to
     * createInputDialog.
     */
    DialogInterface.OnClickListener passwordOkListener = new PasswordOkListener(
            this);
    DialogInterface.OnClickListener passwordClearListener = new PasswordClearListener(
            this);
    DialogInterface.OnCancelListener passwordCancelListener = new PasswordCancelListener(
            this);
    /**
     * Used only by the invalid-account dialog built in onCreateDialog, so that OK or cancel on
     * that dialog leads back to a new password prompt.
     */
    private DialogInterface.OnClickListener retryClickListener = new RetryClickListener(
            this);
    private DialogInterface.OnCancelListener retryCancelListener = new RetryCancelListener(
            this);

    /** Creates an informational GUI: an alert icon plus caption and description
     * strings and an OK button without a listener; this is typically used
     * purely to show an error message. */
    private Dialog createAlertDialog(final int captionId, final int textId) {
        // Null click and cancel listeners mean the OK button only closes the dialog, and nothing
        // else runs.
        return createIconAlertDialog(captionId, textId,
                android.R.drawable.ic_dialog_alert, null, null);
    }

    /** Creates an informational GUI: an alert icon plus caption and description
     * strings, and including an OK button; this is typically used purely to
     * show an error message but informs the user of things and allows the user
     * to acknowledge. */
    private Dialog createIconAlertDialog(final int captionId, final int textId,
            final int iconId,
            final DialogInterface.OnClickListener clickListener,
            final DialogInterface.OnCancelListener cancelListener) {
        // The same listener instances are attached whenever a dialog id is rebuilt, so
        // removeDialog followed by showDialog gives a dialog with identical behaviour.
        final Dialog alert = new AlertDialog.Builder(this).setTitle(captionId)
                .setMessage(textId).setIcon(iconId)
                .setPositiveButton(R.string.OK_BUTTON_TXT, clickListener)
                .setOnCancelListener(cancelListener).create();
        return alert;
    }

    /** Create a dialog to get a password and a OK button. */
    Dialog createInputDialog(final int captionId, final int descriptionId,
            final DialogInterface.OnClickListener okListener,
            final DialogInterface.OnClickListener clearListener,
            final DialogInterface.OnCancelListener cancelListener) {
        if (passwordField != null) {
            passwordField = null;
        }
        // Each call builds a new EditText and stores it in passwordField, so the Ok, Clear, Cancel
        // and Key listeners always read or clear the field of the most recently created dialog.
        passwordField = new EditText(this);
        // Combining the text class with the password variation makes the field mask the characters
        // as they are typed.
        passwordField
                .setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(captionId)
                .setMessage(descriptionId)
                .setPositiveButton(getString(R.string.OK_BUTTON_TXT), okListener)
                .setNegativeButton(getString(R.string.CANCEL_BUTTON_TXT),
                        clearListener).setOnCancelListener(cancelListener)
                .setView(passwordField);
        // The key listener lets the Enter key submit the password without pressing OK.
        dialogBuilder.setOnKeyListener(new PasswordKeyListener(this));

        final Dialog dialog = dialogBuilder.create();
        return dialog;
    }

    /**
     * Builds a date in yyyy/MM/dd form, a space, then the time in the device's locale time format;
     * a null date yields an empty string, so the TextView is blanked.
     */
    private String formatDate(final Date input) {
        final String output;
        if (input != null) {
            final StringBuffer buf = new StringBuffer();
            buf.append(DateFormat.format("yyyy/MM/dd", input)).append(" ")
                    .append(DateFormat.getTimeFormat(this).format(input));

            output = buf.toString();
        } else {
            output = "";
        }

        return output;
    }

    /**
     * Logs the purchase event to analytics, then makes both the button area and the button visible
     * and relabels the button as the purchase action.
     */
    private void showPurchaseButton(final Button button,
            final LinearLayout buttonArea) {
        AnalyticsTracker.trackEvent(getApplicationContext(),
                "ACCOUNT_INFO_SETTINGS : MOBILE",
                "PURCHASE_SUBSCRIPTION : MOBILE",
                "PURCHASE_SUBSCRIPTION_FROM_ACCOUNT_INFO_SETTINGS : MOBILE",
                0, true, null, 0);
        buttonArea.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.PURCHASE_SUBSCRIPTION_TXT);
    }

    /**
     * Renders one AccountInfo into the screen, or a substitute built from saved settings when
     * there is none and the app is in offline mode.
     */
    private void updateSubscriptionStatus(final AccountInfo status) {
        subscriptionStatus = status;
        // Offline fallback: the saved country code becomes the account name, and the saved
        // subscription level becomes the type.
        if (subscriptionStatus == null
                && SettingsManager.isOfflineMode(getApplicationContext())) {
            Logger.debug("Create AccountInfoSubscriptionStatus");
            subscriptionStatus = new AccountInfo();
            subscriptionStatus.setAccountName(SettingsManager
                    .getCountryCode(getApplicationContext()));
            final int subscriptionType = SettingsManager
                    .getSubscriptionType(getApplicationContext());
            // Only exact matches of the PREMIUM or BASIC level map to those types; any other
            // stored value, including an unknown one, maps to NONE.
            if (subscriptionType == ProductLevel.PREMIUM.getLevel()) {
                subscriptionStatus.setSubscriptionType(SubscriptionType
                        .fromProductLevel(ProductLevel.PREMIUM));
            } else if (subscriptionType == ProductLevel.BASIC.getLevel()) {
                subscriptionStatus.setSubscriptionType(SubscriptionType
                        .fromProductLevel(ProductLevel.BASIC));
            } else {
                subscriptionStatus.setSubscriptionType(SubscriptionType
                        .fromProductLevel(ProductLevel.NONE));
            }
        }

        final Button acMenuButton = (Button) findViewById(R.id.button_account_menu);
        final LinearLayout buttonArea = (LinearLayout) findViewById(R.id.button_area);

        /* update screen */
        final int subscriptionTypeId;
        // With no status at all, all six fields are emptied and the button is given no click
        // listener.
        if (subscriptionStatus == null) {
            clearAccountFields();
        } else {
            /* render subscriptionStatus UI */
            /* OnlineID */
            if (status != null) {
                final String onlineId = status.getAccountId();
                if (onlineId != null && !onlineId.equals("")) {
                    findTextView(R.id.onlineid).setText(onlineId);
                } else {
                    findTextView(R.id.onlineid).setText(
                            R.string.ONLINEID_EMPTY_TXT);
                }
            }
            /* Region */
            findTextView(R.id.region).setText(
                    RegionResolver.getDisplayName(this,
                            subscriptionStatus.getAccountName()));

            // BASIC shows an upgrade button, PREMIUM leaves the button as it is, and WEB_SUB and
            // NONE show the purchase button.
            switch (subscriptionStatus.getSubscriptionType()) {
            case BASIC:
                buttonArea.setVisibility(View.VISIBLE);
                acMenuButton.setVisibility(View.VISIBLE);
                acMenuButton.setText(R.string.UPGRADE_NOW_BUTTON_TXT);
                subscriptionTypeId = R.string.SUBSCRIPTION_BASIC_TXT;
                break;
            case PREMIUM:
                subscriptionTypeId = R.string.SUBSCRIPTION_PREMIUM_TXT;
                break;
            case WEB_SUB:
                Logger.debug("PropCh", "This is a Web user");
                showPurchaseButton(acMenuButton, buttonArea);
                subscriptionTypeId = 0;
                break;
            // NONE falls through into default so that subscriptionTypeId is also set to 0 after
            // the purchase button is shown.
            case NONE:
                showPurchaseButton(acMenuButton, buttonArea);
            default:
                subscriptionTypeId = 0;
                break;
            }

            // A zero id means there is no type string, so the empty placeholder text is shown
            // instead.
            if (subscriptionTypeId == 0) {
                findTextView(R.id.subscriptiontype).setText(
                        R.string.ONLINEID_EMPTY_TXT);
            } else {
                findTextView(R.id.subscriptiontype).setText(subscriptionTypeId);
            }
            if (status != null) {
                // Any type other than NONE, WEB_SUB included, counts as in use and shows the start
                // and end dates.
                if (status.getSubscriptionType() != SubscriptionType.NONE) {
                    findTextView(R.id.status).setText(
                            R.string.SUBSCRIPTION_STATUS_IN_USE_TXT);
                    findTextView(R.id.createddate).setText(
                            formatDate(subscriptionStatus.getStartDate()));
                    findTextView(R.id.expiresdate).setText(
                            formatDate(subscriptionStatus.getEndDate()));
                } else {
                    findTextView(R.id.status).setText(
                            R.string.SUBSCRIPTION_STATUS_NOT_IN_USE_TXT);
                    findTextView(R.id.createddate).setText(
                            R.string.ONLINEID_EMPTY_TXT);
                    findTextView(R.id.expiresdate).setText(
                            R.string.ONLINEID_EMPTY_TXT);
                }
            }
            // Reloading the saved sign-in id and password here means login has current credentials
            // before the button's listener can call it.
            loadSettings();
            // The button only gets a click handler once a status has been rendered.
            acMenuButton.setOnClickListener(new LoginClickListener(this));
        }
    }

    /**
     * Called by AccountInfoListener once a Ticket arrives; passes the current onlineId, password
     * and ticket to a new CdnCheckTask and runs it with a single argument of 0.
     */
    void fetchAccountInfo(final Ticket ticket) {
        final CdnCheckTask task = new CdnCheckTask(this, onlineId, password,
                ticket);
        task.silent = false;
        task.execute(new Integer[] { Integer.valueOf(0) });
    }

    // ----------------------------------------------------------------
    //
    // Private utility functions
    //
    // ----------------------------------------------------------------
    private TextView findTextView(final int id) {
        return (TextView) findViewById(id);
    }

    /**
     * Reads callback.getAccountInfo() directly after requestService returns; whatever it holds at
     * that point, null included, goes to updateSubscriptionStatus.
     */
    private void refreshSubscriptionStatus() {
        // fetch latest status
        final AccountInfoCallback callback = new AccountInfoCallback();
        ServiceLocator.requestService(callback);
        updateSubscriptionStatus(callback.getAccountInfo());
    }

    /**
     * Backs the IND_DIALOG_PROV_ACCOUNT_INFO id, which is shown after login starts and removed by
     * AccountInfoListener on either outcome.
     */
    private Dialog createProgressDialog(final int id) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(id));
        return progressDialog;
    }

    /** Key of the retained subscription status */
    private static final int PROV = 0;

    /**
     * Dialog ids for showDialog and onCreateDialog; 0 is the server error, which is also
     * AccountInfoListener's dialogId when an event's error code is not INVALID_ACCOUNT.
     */
    static final int ERROR_MSG_SERVER_ERROR = 0;
    static final int ERROR_MSG_INVALID_ACCOUNT = 1;
    static final int IND_DIALOG_PROV_ACCOUNT_INFO = 2;

    // ----------------------------------------------------------------
    //
    // Protected functions
    //
    // ----------------------------------------------------------------

    /** Called from {onCreate} when the activity was recreated; reuses the
     * retained subscription status. */
    private void getRetainedState() {
        // Reads the object retained under PROV and removes it, so it is consumed once; a null
        // result is rendered through the same null handling as a failed fetch.
        AccountInfo retainedSubscriptionStatus = null;

        /* Retain the data. */
        retainedSubscriptionStatus = (AccountInfo) onPageSelected(PROV);
        removeRetained(PROV);
        updateSubscriptionStatus(retainedSubscriptionStatus);
    }

    /**
     * Passing null empties every account view without falling back to a placeholder string.
     */
    private void clearAccountFields() {
        findTextView(R.id.onlineid).setText(null);
        findTextView(R.id.region).setText(null);
        findTextView(R.id.subscriptiontype).setText(null);
        findTextView(R.id.createddate).setText(null);
        findTextView(R.id.expiresdate).setText(null);
        findTextView(R.id.status).setText(null);
    }

    /** Starts the login process by calling the service. */
    final void login() {
        // The outcome arrives in AccountInfoListener, as onTicketReceived or onAccountEvent.
        AccountManager.getInstance(this).downloadTicketAsync(onlineId, password, callback);
    }

    /** Initializes member data with appropriate initial values */
    private void loadSettings() {
        /* Access settings to obtain the Online ID and password (if selected to
         * be remembered) */
        onlineId = SettingsManager.getSignInId(getApplicationContext());
        // The password is only loaded when it is set to be remembered; otherwise it keeps the
        // value last typed into the password dialog.
        if (SettingsManager.isRememberSignInPasswd(getApplicationContext())) {
            password = SettingsManager.getSignInPasswd(getApplicationContext());
        }
    }

    /**
     * The id and result are ignored: any result simply triggers a new fetch and re-render.
     */
    @Override
    public void onResult(final int id, final Object result) {
        refreshSubscriptionStatus();
    }

    @Override
    protected void saveExtraState(final Map retainedData) {
        // A null status is not stored, so a recreation that follows gets nothing back under PROV.
        if (subscriptionStatus != null) {
            /* Retain the data. */
            retainedData.put(PROV, subscriptionStatus);
        }
    }

    // ----------------------------------------------------------------
    //
    // Inherited overrides
    //
    // ----------------------------------------------------------------

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        /* Remove the title bar */
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature must be called before setContentView, which is why it runs first.
        super.onCreate(savedInstanceState);
        // The activity reports RESULT_CANCELED unless something later sets another result.
        setResult(Activity.RESULT_CANCELED);
        setContentView(R.layout.browser_account_information);

        // Zoom animations are used on entry; onPause uses the reverse pair for leaving.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

        // A fresh start posts a message whose result refreshes the status. A recreated activity
        // restores the retained status instead.
        if (getContext()) {
            getRetainedState();
        } else {
            postMessageDefault(this);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int) */
    @Override
    public Dialog onCreateDialog(final int id) {
        final Dialog dialog;
        switch (id) {
        // The invalid-password dialog carries the retry listeners, so both OK and cancel open a
        // new password prompt.
        case ERROR_MSG_INVALID_ACCOUNT:
            dialog = createIconAlertDialog(R.string.INVALID_PWD_TXT,
                    R.string.INVALID_PWD_DESC_TXT,
                    android.R.drawable.ic_dialog_alert, retryClickListener,
                    retryCancelListener);
            break;
        case ERROR_MSG_SERVER_ERROR:
            dialog = createAlertDialog(R.string.ERROR_TXT,
                    R.string.SERVER_ERROR_DESC_TXT);
            break;
        case IND_DIALOG_PROV_ACCOUNT_INFO:
            dialog = createProgressDialog(R.string.AUTHENTICATING_PWD_TXT);
            break;
        default:
            // Ids not handled here are passed to the superclass.
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Drops the reference to the last rendered status before the activity is torn down.
        subscriptionStatus = null;
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent) */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The search key is consumed on this screen
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause() */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.zoom_enter_back,
                R.anim.zoom_exit_back);
    }

}
