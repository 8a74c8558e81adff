package com.draratro.snei.mu.phone.settings.settingmgr;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.SettingsCipher;
import com.draratro.snei.np.android.account.AccountClient;
import com.draratro.snei.np.android.account.LoginAccount;

/**
 * Static accessors for settings kept in two stores: content provider rows with one URI per
 * setting, and the "PREF_FILE_BROWSER" preference file through BrowserPrefs. Sign-in values move
 * to AccountClient when the account service is installed and signed in.
 */
public final class SettingsManager {
    /**
     * Holds the value last read by isDownloadViaWifiOnly. setDownloadViaWifiOnly writes only the
     * preference, not this field.
     */
    private static boolean downloadViaWifiOnly = false;

	/**
     * This method returns the subscription type.
     *
     * @param context is the Context object.
     * @return returns the subscription type.
     */
    public static int getSubscriptionType(Context context) {
        // The column is spelled "sucscription_type", matching the URI segment and
        // setSubscriptionType. Changing the spelling in one place alone breaks the round trip.
        // Returns 0 when nothing is stored or the query fails.
        return queryInt(context, SettingsUris.subscriptionTypeUri, "sucscription_type");
    }

    /**
     * This method removes subscription type.
     *
     * @param context is the Context object.
     * @return Returns true if it is removed successfully.
     */
    public static boolean clearSubscriptionType(Context context) {
        boolean result = deleteSetting(context, SettingsUris.subscriptionTypeUri);
        return result;
    }

    /**
     * This method checks whether playback notification is enabled.
     *
     * @param context is the Context object.
     * @return returns true if playback notification is enabled.
     */
    public static boolean isPlaybackNotification(Context context) {
        // Reads false both when the flag is off and when nothing is stored.
        return queryBoolean(context, SettingsUris.playbackNotificationUri, "playback_notification");
    }

    /**
     * This method removes playback notification.
     *
     * @param context is the Context object.
     * @return Returns true if it is removed successfully.
     */
    public static boolean clearPlaybackNotification(Context context) {
        boolean result = deleteSetting(context, SettingsUris.playbackNotificationUri);
        return result;
    }

    /**
     * get Whether this is online only user or not.
     * @param context
     * @return
     */
    public static boolean isOnlineModeUser(Context context) {
        int onlineModeUser = 1;
        // The key says offline, yet a stored 0 means online-only. The default of 1 makes a missing
        // key read as not online-only.
        onlineModeUser = BrowserPrefs.getInt(context, "PREF_FILE_BROWSER",
                "KEY_OFFLINE_MODE_USER", onlineModeUser);
        if(onlineModeUser == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get Whether this mode is online mode or offline mode.
     * @param context
     * @return
     */
    public static boolean isOfflineMode(Context context) {
        int offlineOnlineMode = 0;
        // Only an exact stored 1 counts as offline. The default 0 and any other value mean online.
        offlineOnlineMode = BrowserPrefs.getInt(context, "PREF_FILE_BROWSER",
                "KEY_OFFLINE_ONLINE_MODE", offlineOnlineMode);
        if(offlineOnlineMode == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 until a version code has been stored.
     */
    public static int getAppVersionCode(Context context) {
        return queryInt(context, SettingsUris.appVersionCodeUri, "app_version_code");
    }

    /**
     * This method sets the app version code.
     *
     * @param context is the Context object.
     * @param appVersionCode is the app version code.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setAppVersionCode(Context context, int appVersionCode) {
        return updateInt(context, SettingsUris.appVersionCodeUri, "app_version_code", appVersionCode);
    }

    public static String getCountryRegion(Context context) {
        // Null when the user has never chosen a region.
        return BrowserPrefs.getString(context, "PREF_FILE_BROWSER",
                "COUNTRY_REGION_USER", null);
    }

    /**
     * This method sets the country region chosen by the user.
     *
     * @param context is the Context object.
     * @param countryRegion is the country region.
     */
    public static void setCountryRegion(Context context, String countryRegion) {
        BrowserPrefs.putString(context, "PREF_FILE_BROWSER",
                "COUNTRY_REGION_USER", countryRegion);
    }

    public static boolean isWelcomeScreenShown(Context context) {
        return BrowserPrefs.getBoolean(context, "PREF_FILE_BROWSER",
                "WELCOME_SCREEN_SHOWN", false);
    }

    /**
     * This method sets whether the welcome screen has been shown.
     *
     * @param context is the Context object.
     * @param shown is true if the welcome screen has been shown.
     */
    public static void setWelcomeScreenShown(Context context, boolean shown) {
        BrowserPrefs.putBoolean(context, "PREF_FILE_BROWSER",
                "WELCOME_SCREEN_SHOWN", shown);
    }

    public static boolean isAppRecommendationDismissed(Context context) {
        return BrowserPrefs.getBoolean(context, "PREF_FILE_BROWSER",
                "APP_RECOMMENDATION_DO_NOT_SHOW", false);
    }

    /**
     * This method sets whether the app recommendation should not be shown.
     *
     * @param context is the Context object.
     * @param dismissed is true if the app recommendation should not be shown.
     */
    public static void setAppRecommendationDismissed(Context context, boolean dismissed) {
        BrowserPrefs.putBoolean(context, "PREF_FILE_BROWSER",
                "APP_RECOMMENDATION_DO_NOT_SHOW", dismissed);
    }

    public static boolean isHqStreamingSetting(Context context) {
        return BrowserPrefs.getBoolean(context, "PREF_FILE_BROWSER",
                "KEY_HQ_STREAMING_SETTING", false);
    }

    public static boolean isHqEnableDialog(Context context) {
        return BrowserPrefs.getBoolean(context, "PREF_FILE_BROWSER",
                "KEY_HQ_ENABLE_DIALOG", false);
    }

    /**
     * Defaults to true, unlike the other HQ flags, so after removal this reads true again.
     */
    public static boolean isNetworkSettingHqEnableDialog(Context context) {
        return BrowserPrefs.getBoolean(context, "PREF_FILE_BROWSER",
                "KEY_NETWORK_SETTING_HQ_ENABLE_DIALOG", true);
    }

    /**
     * Removing the key restores the default on the next read, which is true here.
     */
    public static void removeNetworkSettingHqEnableDialog(Context context) {
        BrowserPrefs.removePreference(context, "PREF_FILE_BROWSER",
                "KEY_NETWORK_SETTING_HQ_ENABLE_DIALOG");
    }

    /**
     * Removing the key makes the next read return the default false.
     */
    public static void removeHqStreamingSetting(Context context) {
        BrowserPrefs.removePreference(context, "PREF_FILE_BROWSER",
                "KEY_HQ_STREAMING_SETTING");
    }

    /**
     * Removing the key makes the next read return the default false.
     */
    public static void removeHqEnableDialog(Context context) {
        BrowserPrefs.removePreference(context, "PREF_FILE_BROWSER",
                "KEY_HQ_ENABLE_DIALOG");
    }

    /**
     * This method reads a string value by URI.
     *
     * @param context is the Context object.
     * @param uri is the URI to query.
     * @param column is the column name to query.
     * @return returns the string value, or an empty string if there is none.
     */
    private static String readString(Context context, Uri uri, String column) {
        // Returns an empty string, not null, when the query throws IllegalArgumentException, the
        // provider returns no cursor, or there is no row. Only IllegalArgumentException is caught.
        String result = "";
        String[] projection = new String[] {column};
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        boolean exception = false;
        try {
             cursor = contentResolver.query(uri, projection, null, null, null);
        } catch (IllegalArgumentException e) {
            exception = true;
        }
        if (exception) {
            Logger.error("SolsMusic Settings(String) could not get data by IllegalArgumentException.%s", uri);
        } else if (cursor != null) {
            // Only the first row is read. The projection holds one column, hence index 0.
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * This method sets account Id.
     *
     * @param context is the Context object.
     * @param accountId is the account Id.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setAccountId(Context context, String accountId) {
        // A null ID is written as a null column value. The row is updated, not deleted;
        // clearAccountId deletes it.
        if (accountId != null) {
            // Encoded with the platform default charset, and getAccountId decodes with the same
            // default, so both must change together.
            byte[] bytes = accountId.getBytes();
            bytes = SettingsCipher.cipher(true, bytes);
            return updateBytes(context, SettingsUris.accountIdUri, "account_id", bytes);
        } else {
            return updateBytes(context, SettingsUris.accountIdUri, "account_id", null);
        }
    }

    /**
     * This method removes account Id.
     *
     * @param context is the Context object.
     * @return Returns true if it is removed successfully.
     */
    public static boolean clearAccountId(Context context) {
        boolean result = deleteSetting(context, SettingsUris.accountIdUri);
        return result;
    }

    /**
     * This method sets the repeat mode of music playback.
     *
     * @param context is the Context object.
     * @param repeatMode is the repeat mode of music playback.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setRepeatMode(Context context, int repeatMode) {
        return updateInt(context, SettingsUris.repeatModeUri, "repeat_mode", repeatMode);
    }

    /**
     * This method sets if dialog for usage of data communication is enabled.
     *
     * @param context is the Context object.
     * @param usageDialog enables or disables the dialog.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setUsageDialog(Context context, boolean usageDialog) {
        return updateBoolean(context, SettingsUris.usageDialogUri, "usage_dialog", usageDialog);
    }

    /**
     * This method sets for auto sign in.
     *
     * @param context is the Context object.
     * @param autoSignIn enables or disables setting of the auto sign in.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setAutoSignIn(Context context, boolean autoSignIn) {
        boolean result = false;
        LoginAccount loginAccount = AccountClient.INSTANCE.loadAccount();
        // With the account service installed, signed in and holding an account, the flag lives on
        // the LoginAccount and the provider row is left untouched. isAutoSignIn reads it from the
        // same place.
        if (QriocityMusicApplication.accountInstalled && AccountClient.INSTANCE.isSignedIn()
                && loginAccount != null) {
            loginAccount.setEnabled(autoSignIn);
            // The account is saved with the new flag.
            AccountClient.INSTANCE.saveAccount(loginAccount);
            // Reported as success without checking the account calls.
            result = true;
        } else {
            result = updateBoolean(context, SettingsUris.autoSignInUri, "auto_signin", autoSignIn);
        }
        return result;
    }

    /**
     * This method gets account Id.
     *
     * @param context is the Context object.
     * @return returns the account Id.
     */
    public static String getAccountId(Context context) {
        // Null when no row exists, the query fails or the cipher gives back null.
        byte[] bytes = queryBytes(context, SettingsUris.accountIdUri, "account_id");
        if (bytes != null) {
            bytes = SettingsCipher.cipher(false, bytes);
        }

        return (bytes != null) ? new String(bytes) : null;
    }

    /**
     * This method sets the sign in ID.
     *
     * @param context is the Context object.
     * @param signInId is the sign in ID.
     * @return returns true if it is updated successfully.
     */
    public static boolean setSignInId(Context context, String signInId) {
        // On the signed-in path only the LoginAccount is updated and the provider row is never
        // written.
        boolean result = false;
        if (QriocityMusicApplication.accountInstalled) {
            if (AccountClient.INSTANCE.isSignedIn()) {
                LoginAccount beforeAccount = AccountClient.INSTANCE.loadAccount();
                if (null != beforeAccount) {
                    beforeAccount.setUserName(signInId);
                    if (AccountClient.INSTANCE.saveAccount(beforeAccount) != 0) {
                        // A failed save is ignored here.
                    } else {
                        result = true;
                    }
                }
            } else {
                // A fresh account gets an empty token. A failed save does not stop the provider
                // write below.
                LoginAccount loginAccount = new LoginAccount(signInId, "");
                if (AccountClient.INSTANCE.saveAccount(loginAccount) != 0) {
                    // A failed save is ignored here.
                }
                // rotateKeys runs before the new ID is ciphered, so the ID is ciphered after
                // rotation.
                hasNetworkConnection(context.getApplicationContext());
                // signInId must not be null on this path or the next branch, since getBytes is
                // called on it directly.
                byte[] bytes = signInId.getBytes();
                bytes = SettingsCipher.cipher(true, bytes);

                // A null cipher result writes nothing and leaves the result false.
                if (bytes != null) {
                    result = updateBytes(context, SettingsUris.signInIdUri, "signin_id", bytes);
                }
            }
        } else {
            // Same steps as the not-signed-in branch above, without any AccountClient call.
            hasNetworkConnection(context.getApplicationContext());
            byte[] bytes = signInId.getBytes();
            bytes = SettingsCipher.cipher(true, bytes);

            if (bytes != null) {
                result = updateBytes(context, SettingsUris.signInIdUri, "signin_id", bytes);
            }
        }

        return result;
    }

    /**
     * This method gets the sign in ID.
     *
     * @param context is the Context object.
     * @return returns the sign in ID.
     */
    public static String getSignInId(Context context) {
        String result;
        // The provider row is read unless the service is installed, signed in and returns an
        // account.
        if (QriocityMusicApplication.accountInstalled && AccountClient.INSTANCE.isSignedIn()
                && AccountClient.INSTANCE.loadAccount() != null) {
            result = AccountClient.INSTANCE.loadAccount().getUserName();
        } else {
            byte[] bytes = queryBytes(context, SettingsUris.signInIdUri, "signin_id");
            Logger.debug("beforeSignInID : " + (bytes != null ? new String(bytes) : null));
            // The cipher receives the context before decoding, as in getSignInPasswd.
            SettingsCipher.setContext(context);
            byte[] bytes_after = SettingsCipher.cipher(false, bytes);
            // A null cipher result becomes an empty string, not null.
            if (bytes_after == null) {
                result = "";
            } else {
                result = new String(bytes_after);
                Logger.debug("getSignInID : " + result);
            }
        }
        return result;
    }

    /**
     * This method gets repeat mode of music playback.
     *
     * @param context is the Context object.
     * @return returns the repeat mode of music playback.
     */
    public static int getRepeatMode(Context context) {
        return queryInt(context, SettingsUris.repeatModeUri, "repeat_mode");
    }

    /**
     * This method get Whether the dialog for usage of data communication is enabled.
     *
     * @param context is the Context object.
     * @return returns true if the dialog is enabled.
     */
    public static boolean isUsageDialog(Context context) {
        return queryBoolean(context, SettingsUris.usageDialogUri, "usage_dialog");
    }

    /**
     * This method remove usage dialog.
     *
     * @param context is the Context object.
     * @return Returns true if it is removed successfully.
     */
    public static boolean clearUsageDialog(Context context) {
        boolean result = deleteSetting(context, SettingsUris.usageDialogUri);
        return result;
    }

    /**
     * This method checks whether shuffle mode is enabled.
     *
     * @param context is the Context object.
     * @return returns true if shuffle mode is enabled.
     */
    public static boolean isShuffleMode(Context context) {
        return queryBoolean(context, SettingsUris.shuffleModeUri, "shuffle_mode");
    }

    /**
     * This method remove sign in ID.
     *
     * @param context is the Context object.
     * @return Returns true if it is removed successfully.
     */
    public static boolean clearSignInId(Context context) {
        boolean result = false;
        // While the account service is signed in, success is reported without deleting the
        // provider row.
        if (QriocityMusicApplication.accountInstalled && AccountClient.INSTANCE.isSignedIn()) {
            return true;
        }
        result = deleteSetting(context, SettingsUris.signInIdUri);
        // SettingsCipher.clearSettings runs only after a successful delete.
        if (result && context != null) {
            isWifiAvailable(context);
        }
        return result;
    }

    /**
     * This method registers an observer class to get callbacks when data changes.
     *
     * @param context is the Context object.
     * @param observer is an object that receives callbacks when data changes.
     */
    public static void registerObserver(Context context, ContentObserver observer) {
        // Only changes to the sign-in ID URI are delivered to this observer.
        registerObserverForUri(context, observer, SettingsUris.signInIdUri);
    }

    /**
     * This method registers an observer class to get callbacks when data changes.
     *
     * @param context is the Context object.
     * @param observer is an object that receives callbacks when data changes.
     * @param uri is content provider URI to be notified.
     */
    private static void registerObserverForUri(Context context, ContentObserver observer, Uri uri) {
        // notifyForDescendants is false, so only notifications for this exact URI reach the
        // observer.
        context.getContentResolver().registerContentObserver(uri, false, observer);
    }

    /**
     * This method removes sign in password.
     *
     * @param context is the Context object.
     * @return Returns true if it is removed successfully.
     */
    public static boolean clearSignInPasswd(Context context) {
        // Unlike clearSignInId, this deletes the provider row even when the account service is
        // signed in.
        boolean result = deleteSetting(context, SettingsUris.signInPasswdUri);
        if (result && context != null) {
            isWifiAvailable(context);
        }
        return result;
    }

    /**
     * This method gets the sign in password.
     *
     * @param context is the Context object.
     * @return returns the sign in password.
     */
    public static String getSignInPasswd(Context context) {
        // Null when signed in through the account service but no account loads. The provider path
        // returns an empty string instead.
        String result = null;
        if (QriocityMusicApplication.accountInstalled && AccountClient.INSTANCE.isSignedIn()) {
            LoginAccount account = AccountClient.INSTANCE.loadAccount();
            if (null != account) {
                // On this path the password is the account's token.
                result = account.getToken();
            }
        } else {
            byte[] bytes = queryBytes(context, SettingsUris.signInPasswdUri, "signin_passwd");
            byte[] bytes_after = null;
            SettingsCipher.setContext(context);
            bytes_after = SettingsCipher.cipher(false, bytes);
            result = bytes_after == null ? "" : new String(bytes_after);
        }
        return result;
    }

    /**
     * This method sets the sign in password.
     *
     * @param context is the Context object.
     * @param password is the sign in password.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setSignInPasswd(Context context, String password) {
        // Starts true, so the account-service path reports success without checking saveAccount.
        boolean result = true;
        LoginAccount loginAccount = AccountClient.INSTANCE.loadAccount();
        if (QriocityMusicApplication.accountInstalled && AccountClient.INSTANCE.isSignedIn()
                && loginAccount != null) {
            // The password becomes the account token, and the provider row is not written.
            loginAccount.setToken(password);
            AccountClient.INSTANCE.saveAccount(loginAccount);
        } else if (password != null) {
            // Encoded with the platform default charset, as getSignInPasswd decodes it.
            byte[] bytes = password.getBytes();
            bytes = SettingsCipher.cipher(true, bytes);

            if (bytes != null) {
                result = updateBytes(context, SettingsUris.signInPasswdUri, "signin_passwd", bytes);
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * This method remove country code.
     *
     * @param context is the Context object.
     * @return Returns true if it is removed successfully.
     */
    public static boolean clearCountryCode(Context context) {
        boolean result = deleteSetting(context, SettingsUris.countryCodeUri);
        return result;
    }

    /**
     * This method removes language code.
     *
     * @param context is the Context object.
     * @return Returns true if it is removed successfully.
     */
    public static boolean clearLanguageCode(Context context) {
        boolean result = deleteSetting(context, SettingsUris.languageCodeUri);
        return result;
    }

    /**
     * This method enables or disables the setting of remembering sign in password.
     *
     * @param context is the Context object.
     * @param remember enables or disables the remembering sign in password.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setRememberSignInPasswd(Context context, boolean remember) {
        return updateBoolean(context, SettingsUris.rememberSignInPasswdUri, "remember_signin_passwd", remember);
    }

    /**
     * This method deletes setting by URI.
     *
     * @param context is the Context object.
     * @param uri is the URI to delete.
     * @return Returns true if it is deleted successfully.
     */
    private static boolean deleteSetting(Context context, Uri uri) {
        // True means only that delete did not throw IllegalArgumentException. The row count is
        // ignored, so deleting a missing row still returns true.
        boolean result = false;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            contentResolver.delete(uri, null, null);
            result = true;
        } catch (IllegalArgumentException e) {
            Logger.error("SolsMusic Settings(boolean) could not delete by IllegalArgumentException.%s", uri);
        }
        return result;
    }

    /**
     * This method checks whether remembering sign in password is enabled or not.
     *
     * @param context is the Context object.
     * @return returns true if remembering sign in password is enabled.
     */
    public static boolean isRememberSignInPasswd(Context context) {
        return queryBoolean(context, SettingsUris.rememberSignInPasswdUri, "remember_signin_passwd");
    }

    /**
     * This method sets the network limitation.
     *
     * @param context is the Context object.
     * @param networkLimitation enables or disables the network limitation.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setNetworkLimitation(Context context, boolean networkLimitation) {
        return updateBoolean(context, SettingsUris.networkLimitationUri, "network_limitation", networkLimitation);
    }

    /**
     * This method checks whether the network limitation is enabled.
     *
     * @param context is the Context object.
     * @return returns true if the network limitation is enabled.
     */
    public static boolean isNetworkLimitation(Context context) {
        return queryBoolean(context, SettingsUris.networkLimitationUri, "network_limitation");
    }

    /**
     * This method removes the network limitation.
     *
     * @param context is the Context object.
     * @return Returns true if it is removed successfully.
     */
    public static boolean clearNetworkLimitation(Context context) {
        boolean result = deleteSetting(context, SettingsUris.networkLimitationUri);
        return result;
    }

    /**
     * This method updates an integer value by URI.
     *
     * @param context is the Context object.
     * @param uri is the URI to update.
     * @param key is settings key to update.
     * @param value is value to update.
     * @return Returns true if it is updated successfully.
     */
    private static boolean updateInt(Context context, Uri uri, String key, int value) {
        // All update helpers share this contract: true unless update throws
        // IllegalArgumentException. The updated-row count is not checked, so a missing row still
        // yields true.
        boolean result = false;
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(key, Integer.valueOf(value));
        try {
            contentResolver.update(uri, contentValues, null, null);
            result = true;
        } catch (IllegalArgumentException e) {
            Logger.error("SolsMusic Settings(int) was not updated by IllegalArgumentException.%s", uri);
        }
        return result;
    }

    /**
     * This method updates a string value by URI.
     *
     * @param context is the Context object.
     * @param uri is the URI to update.
     * @param key is settings key to update.
     * @param value is value to update.
     * @return Returns true if it is updated successfully.
     */
    private static boolean updateString(Context context, Uri uri, String key, String value) {
        boolean result = false;
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(key, value);
        try {
            contentResolver.update(uri, contentValues, null, null);
            result = true;
        } catch (IllegalArgumentException e) {
            Logger.error("SolsMusic Settings was not updated by IllegalArgumentException.%s", uri);
        }
        return result;
    }

    /**
     * This method updates a Boolean value by URI.
     *
     * @param context is the Context object.
     * @param uri is the URI to update.
     * @param key is settings key to update.
     * @param value is value to update.
     * @return Returns true if it is updated successfully.
     */
    private static boolean updateBoolean(Context context, Uri uri, String key, boolean value) {
        boolean result = false;
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        // Booleans are stored as the strings "true" or "false", which queryBoolean parses back.
        contentValues.put(key, String.valueOf(value));
        try {
            contentResolver.update(uri, contentValues, null, null);
            result = true;
        } catch (IllegalArgumentException e) {
            Logger.error("SolsMusic Settings(boolean) was not updated by IllegalArgumentException.%s", uri);
        }
        return result;
    }

    /**
     * This method updates a byte-array value by URI.
     *
     * @param context is the Context object.
     * @param uri is the URI to update.
     * @param key is settings key to update.
     * @param value is value to update.
     * @return Returns true if it is updated successfully.
     */
    private static boolean updateBytes(Context context, Uri uri, String key, byte[] value) {
        boolean result = false;
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        // A null array stores a null column value.
        contentValues.put(key, value);
        try {
            contentResolver.update(uri, contentValues, null, null);
            result = true;
        } catch (IllegalArgumentException e) {
            Logger.error("SolsMusic Settings(byte) was not updated by IllegalArgumentException.%s", uri);
        }
        return result;
    }

    // Country code

    /**
     * This method sets the country code.
     *
     * @param context is the Context object.
     * @param countryCode is the country code.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setCountryCode(Context context, String countryCode) {
        return updateString(context, SettingsUris.countryCodeUri, "country_code", countryCode);
    }

    /**
     * This method gets the country code.
     *
     * @param context is the Context object.
     * @return returns the country code.
     */
    public static String getCountryCode(Context context) {
        return readString(context, SettingsUris.countryCodeUri, "country_code");
    }

    /**
     * This method sets for Kiki update code.
     *
     * @param context is the Context object.
     * @param kikiUpdateCode enables or disables setting of the Kiki update code.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setKikiUpdateCode(Context context, boolean kikiUpdateCode) {
        return updateBoolean(context, SettingsUris.kikiUpdateCodeUri, "kiki_update_code", kikiUpdateCode);
    }

    /**
     * This method remove Kiki update code.
     *
     * @param context is the Context object.
     * @return Returns true if it is removed successfully.
     */
    public static boolean clearKikiUpdateCode(Context context) {
        boolean result = deleteSetting(context, SettingsUris.kikiUpdateCodeUri);
        return result;
    }

    /**
     * This method gets for Kiki update code.
     *
     * @param context is the Context object.
     * @return Returns true if Kiki update code is enabled.
     */
    public static boolean isKikiUpdateCode(Context context) {
        return queryBoolean(context, SettingsUris.kikiUpdateCodeUri, "kiki_update_code");
    }

    /**
     * This method unregisters an observer class that gets callbacks when data changes.
     *
     * @param context is the Context object.
     * @param observer is an object that receives callbacks when data changes.
     */
    public static void unregisterObserver(Context context, ContentObserver observer) {
        // Removes the observer from every URI it was registered on.
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * This method sets the customer unique ID.
     *
     * @param context is the Context object.
     * @param customerUniqueId is the customer unique ID.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setCustomerUniqueId(Context context, String customerUniqueId) {
        // As in setAccountId, null is written as a null value instead of deleting the row.
        // Non-null IDs are encoded with the default charset before ciphering.
        if (customerUniqueId != null) {
            byte[] bytes = customerUniqueId.getBytes();
            bytes = SettingsCipher.cipher(true, bytes);
            return updateBytes(context, SettingsUris.customerUniqueIdUri, "customer_unique_id", bytes);
        } else {
            return updateBytes(context, SettingsUris.customerUniqueIdUri, "customer_unique_id", null);
        }
    }

    /**
     * This method sets the shuffle mode of music playback.
     *
     * @param context is the Context object.
     * @param shuffleMode is the shuffle mode of music playback.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setShuffleMode(Context context, boolean shuffleMode) {
        return updateBoolean(context, SettingsUris.shuffleModeUri, "shuffle_mode", shuffleMode);
    }

    /**
     * This method set End User Licence Aggrement has been accepted or not.
     *
     * @param context is the Context object.
     * @return Returns true if it is set successfully.
     */
    public static boolean setAcceptedEula(Context context, boolean isAccepted) {
        boolean result = updateBoolean(context, SettingsUris.acceptedEulaUri, "accepted_eula", isAccepted);
        return result;
    }

    /**
     * This method sets the language code.
     *
     * @param context is the Context object.
     * @param languageCode is the language code.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setLanguageCode(Context context, String languageCode) {
        return updateString(context, SettingsUris.languageCodeUri, "language_code", languageCode);
    }

    /**
     * This method gets the language code.
     *
     * @param context is the Context object.
     * @return returns the language code.
     */
    public static String getLanguageCode(Context context) {
        return readString(context, SettingsUris.languageCodeUri, "language_code");
    }

    /**
     * This method get End User Licence Aggrement has been accepted or not.
     *
     * @param context is the Context object.
     * @return Returns true if it has been accepted.
     */
    public static boolean isAcceptedEula(Context context) {
        return queryBoolean(context, SettingsUris.acceptedEulaUri, "accepted_eula");
    }

    /**
     * This method checks whether if explicit music contents are enabled.
     *
     * @param context is the Context object.
     * @return returns true if explicit music contents are enabled.
     */
    public static boolean isExplicitContents(Context context) {
        return queryBoolean(context, SettingsUris.explicitContentsUri, "explicit_contents");
    }

    /**
     * This method removes the explicit contents setting.
     *
     * @param context is the Context object.
     * @return Returns true if it is removed successfully.
     */
    public static boolean clearExplicitContents(Context context) {
        boolean result = deleteSetting(context, SettingsUris.explicitContentsUri);
        return result;
    }

    /**
     * This method remove birth date.
     *
     * @param context is the Context object.
     * @return Returns true if it is removed successfully.
     */
    public static boolean clearBirthDate(Context context) {
        boolean result = deleteSetting(context, SettingsUris.birthDateUri);
        return result;
    }

    /**
     * This method query integer value by URI.
     *
     * @param context is the Context object.
     * @param uri is the URI to query.
     * @param column is the column name to query.
     * @return returns the integer value that has been queried.
     */
    private static int queryInt(Context context, Uri uri, String column) {
        String[] projection = new String[] { column };
        // 0 comes back for a failed query, a null cursor or no row, so it cannot be told apart
        // from a stored 0.
        int result = 0;
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        boolean exception = false;
        try {
            cursor = contentResolver.query(uri, projection, null, null, null);
        } catch (IllegalArgumentException e) {
            exception = true;
        }
        if (exception) {
            Logger.error("SolsMusic Settings(int) could not get data by IllegalArgumentException.%s", uri);
        } else if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * This method queries a byte-array value by URI.
     *
     * @param context is the Context object.
     * @param uri is the URI to query.
     * @param column is the column name to query.
     * @return returns the byte-array value that has been queried.
     */
    private static byte[] queryBytes(Context context, Uri uri, String column) {
        String[] projection = new String[] { column };
        // Null when the query fails, no cursor is returned or there is no row.
        byte[] result = null;
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        boolean exception = false;
        try {
            cursor = contentResolver.query(uri, projection, null, null, null);
        } catch (IllegalArgumentException e) {
            exception = true;
        }
        if (exception) {
            Logger.error("SolsMusic Settings(byte) could not get data by IllegalArgumentException.%s", uri);
        } else if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getBlob(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * This method queries a Boolean value by URI.
     *
     * @param context is the Context object.
     * @param uri is the URI to query.
     * @param column is the column name to query.
     * @return returns the Boolean value that has been queried.
     */
    private static boolean queryBoolean(Context context, Uri uri, String column) {
        String[] projection = new String[] { column };
        boolean result = false;
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        boolean exception = false;
        try {
            cursor = contentResolver.query(uri, projection, null, null, null);
        } catch (IllegalArgumentException e) {
            // This reader also catches SQLiteDiskIOException, which the other readers let through
            // to the caller.
            Logger.error("SolsMusic Settings(boolean) could not get data by IllegalArgumentException.%s", uri);
            exception = true;
        } catch (SQLiteDiskIOException e) {
            Logger.error("SolsMusic Settings(boolean) could not get data due to SQLiteDiskIOException.%s", uri);
            exception = true;
        }
        if (!exception && cursor != null) {
            String value = null;
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
            cursor.close();
            // Boolean.parseBoolean gives true only for "true" in any letter case. Null, a missing
            // row, "1" or "yes" all read as false.
            result = Boolean.parseBoolean(value);
        }
        return result;
    }

    /**
     * This method enables or disables setting of remembering trial.
     *
     * @param context is the Context object.
     * @param remember enables or disables the setting of remembering trial.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setRememberTrial(Context context, boolean remember) {
        return updateBoolean(context, SettingsUris.rememberTrialUri, "remember_trial", remember);
    }

    /**
     * This method checks whether the auto sign in is enabled or not.
     *
     * @param context is the Context object.
     * @return returns true if the auto sign in is enabled.
     */
    public static boolean isAutoSignIn(Context context) {
        boolean result = false;
        LoginAccount loginAccount = AccountClient.INSTANCE.loadAccount();
        // Mirrors setAutoSignIn: the LoginAccount is the source only when the service is
        // installed, signed in and returns an account.
        if (QriocityMusicApplication.accountInstalled && AccountClient.INSTANCE.isSignedIn()
                && loginAccount != null) {
            result = loginAccount.isEnabled();
        } else {
            result = queryBoolean(context, SettingsUris.autoSignInUri, "auto_signin");
        }
        return result;
    }

    /**
     * This method sets the subscription type.
     *
     * @param context is the Context object.
     * @param subscriptionType is the subscription type.
     * @return returns true if it is updated successfully.
     */
    public static boolean setSubscriptionType(Context context, int subscriptionType) {
        // Same "sucscription_type" spelling as the reader and the URI; all three must stay
        // identical.
        return updateInt(context, SettingsUris.subscriptionTypeUri, "sucscription_type", subscriptionType);
    }

    /**
     * This method sets whether explicit music contents are enabled.
     *
     * @param context is the Context object.
     * @param explicitContents enables or disables explicit music contents.
     * @return Returns true if it is updated successfully.
     */
    public static boolean setExplicitContents(Context context, boolean explicitContents) {
        boolean result = updateBoolean(context, SettingsUris.explicitContentsUri, "explicit_contents",
                explicitContents);
        // The browser flag is set to the inverse even when the provider update fails, so it can
        // disagree with the stored setting.
        ActionParamBrowserBase.excludeExplicitLyrics = !explicitContents;
        return result;
    }

    /**
     * This method sets of perform HQ Streaming.
     *
     * @param context is the Context object.
     * @param isAccepted is the value enable/disable.
     */
    public static void setHqStreamingSetting(Context context, boolean isAccepted) {
        BrowserPrefs.putBoolean(context, "PREF_FILE_BROWSER",
                "KEY_HQ_STREAMING_SETTING", isAccepted);
    }

    /**
     * This method set the enable of the High Quality dialog.
     *
     * @param context is the Content object.
     * @param isEnable is the value enable/disable.
     */
    public static void setHqEnableDialog(Context context, boolean isEnable) {
        BrowserPrefs.putBoolean(context, "PREF_FILE_BROWSER",
                "KEY_HQ_ENABLE_DIALOG", isEnable);
    }

    /**
     * set HDQ show or don't show setting.
     *
     * @param context is the Content object.
     * @param isEnable is the value enable/disable.
    */
    public static void setNetworkSettingHqEnableDialog(Context context, boolean isEnable) {
        BrowserPrefs.putBoolean(context, "PREF_FILE_BROWSER",
                "KEY_NETWORK_SETTING_HQ_ENABLE_DIALOG", isEnable);
    }

    /**
     * This method checks whether only download via WifiOnly
     * @param context
     */
    public static boolean isDownloadViaWifiOnly(Context context) {
        // Defaults to true, so downloads stay Wi-Fi-only until set otherwise. Each call refreshes
        // the static field.
        downloadViaWifiOnly = BrowserPrefs.getBoolean(context, "PREF_FILE_BROWSER",
                "DOWNLOAD_VIA_WIFI_ONLY", true);
        return downloadViaWifiOnly;
    }

    /**
     * This method set only download via WifiOnly
     * @param context
     * @param downloadViaWifiOnly
     */
    public static void setDownloadViaWifiOnly(Context context, boolean downloadViaWifiOnly) {
        BrowserPrefs.putBoolean(context, "PREF_FILE_BROWSER",
                "DOWNLOAD_VIA_WIFI_ONLY", downloadViaWifiOnly);
    }

    /**
     * This method returns the result of SettingsCipher.rotateKeys for the context.
     */
    public static boolean hasNetworkConnection(Context context) {
        // Despite the name, no network check happens here. setSignInId calls this only for
        // SettingsCipher.rotateKeys and ignores the returned value.
        boolean hasNetworkConnection = SettingsCipher.rotateKeys(context);
        return hasNetworkConnection;
    }

    /**
     * This method returns the result of SettingsCipher.clearSettings for the context.
     */
    public static boolean isWifiAvailable(Context context) {
        // Despite the name, no Wi-Fi state is read. clearSignInId and clearSignInPasswd call this
        // after a successful row delete to run SettingsCipher.clearSettings, and ignore the
        // result.
        boolean wifiAvailable = SettingsCipher.clearSettings(context);
        return wifiAvailable;
    }

    /**
     * This method sets the playback notification.
     *
     * @param context is the Context object.
     * @param onTheGo enables or disables playback notification.
     * @return returns true if it is updated successfully.
     */
    public static boolean setPlaybackNotification(Context context, boolean onTheGo) {
        return updateBoolean(context, SettingsUris.playbackNotificationUri, "playback_notification",
                onTheGo);
    }

}
