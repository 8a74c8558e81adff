/*
 * Holds the content URIs of one provider authority, one path per setting. SettingsManager passes
 * each URI to ContentResolver query, update or delete, projecting a column whose name equals the
 * URI's last segment, so a path and its column string must change together. Reads use the first
 * row only.
 */
package com.draratro.snei.mu.phone.settings.settingmgr;

import android.net.Uri;

public class SettingsUris {

    public static final Uri placeholderUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/ssss");

    /**
     * The only URI that registerObserver watches, with descendants excluded, so observers hear
     * only of sign-in ID changes. Its value is stored as SettingsCipher-encrypted bytes.
     */
    public static final Uri signInIdUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/signin_id");

    /**
     * Holds encrypted bytes, which getSignInPasswd decrypts only when the account service is not
     * signed in.
     */
    public static final Uri signInPasswdUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/signin_passwd");

    public static final Uri accountIdUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/account_id");

    public static final Uri countryCodeUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/country_code");

    public static final Uri birthDateUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/birth_date");

    public static final Uri languageCodeUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/language_code");

    /**
     * updateBoolean writes this as the string "true" or "false". A missing row reads back as
     * false, because Boolean.parseBoolean(null) is false.
     */
    public static final Uri autoSignInUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/auto_signin");

    public static final Uri hqStreamingUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/hq_streaming");

    public static final Uri rememberSignInPasswdUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/remember_signin_passwd");

    public static final Uri networkLimitationUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/network_limitation");

    public static final Uri usageDialogUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/usage_dialog");

    public static final Uri kikiUpdateCodeUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/kiki_update_code");

    public static final Uri explicitContentsUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/explicit_contents");

    public static final Uri shuffleModeUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/shuffle_mode");

    /**
     * Read with queryInt, which yields 0 when the query fails or returns no row.
     */
    public static final Uri repeatModeUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/repeat_mode");

    public static final Uri backgroundArtworkModeUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/background_artwork_mode");

    public static final Uri customerUniqueIdUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/customer_unique_id");

    public static final Uri acceptedEulaUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/accepted_eula");

    /**
     * The path segment matches the "sucscription_type" column that getSubscriptionType and
     * setSubscriptionType use.
     */
    public static final Uri subscriptionTypeUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/sucscription_type");

    public static final Uri playbackNotificationUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/playback_notification");

    public static final Uri rememberTrialUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/remember_trial");

    public static final Uri rememberFeatureUpdateUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/remember_feature_update");

    public static final Uri appVersionCodeUri = Uri.parse("content://com.draratro.snei.mu.phone.settings.settingmgr/app_version_code");

}
