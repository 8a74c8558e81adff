/*
 * Runs when the reset dialog is confirmed. It stops the player, clears stored account and setting
 * values, empties the caches, and resets channel state, the search tab, search history, browser
 * preferences, row order and tab indices. It then either calls the activity's account-removed
 * handling or starts deleting offline content, and clears the license manager last.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;
import android.provider.SearchRecentSuggestions;

import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;

class ResetSettingsListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    ResetSettingsListener(SettingsActivity a) {
        activity = a;
    }

    /**
     * Stores 0 as the last search tab index in the browser preference file.
     */
    private void resetSearchTab() {
        BrowserPrefs.putInt(activity.getApplicationContext(),
                "PREF_FILE_BROWSER", "SEARCH_LAST_TAB",
                0);
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        SettingsActivity sa = activity;
        /* Stop player service */
        activity.stopPlayerService();

        /* Clear settings preference */
        SettingsManager.clearAccountId(activity);
        SettingsManager.clearSignInId(activity);
        SettingsManager.clearSignInPasswd(activity);
        SettingsManager.clearBirthDate(activity);
        SettingsManager.clearCountryCode(activity);
        SettingsManager.clearLanguageCode(activity);
        SettingsManager.clearNetworkLimitation(activity);
        SettingsManager.clearUsageDialog(activity);
        SettingsManager.clearKikiUpdateCode(activity);
        SettingsManager.clearExplicitContents(activity);
        SettingsManager.clearSubscriptionType(activity);
        SettingsManager.clearPlaybackNotification(activity);
        // special case, hq enable dialog flags
        SettingsManager.removeNetworkSettingHqEnableDialog(activity);
        SettingsManager.removeHqStreamingSetting(activity);
        SettingsManager.removeHqEnableDialog(activity);

        // These two are written instead of cleared: auto sign-in is set off and password
        // remembering is set on.
        SettingsManager.setAutoSignIn(activity, false);
        SettingsManager.setRememberSignInPasswd(activity, true);

        /* Clear content cache */
        ContentCache cache = ContentCache.getInstance(activity.getApplication());
        if (cache != null) {
            // The cache is trimmed first, then the library part is cleared; a null cache skips
            // both.
            cache.trimCache();
            cache.clearMyLibraryCache();
        }
        activity.clearChannelState();
        activity.clearMyChannelState();

        resetSearchTab();

        // Same provider authority and mode as ClearSearchHistoryListener, so both clear the same
        // history.
        final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
                sa,
                "com.draratro.snei.mu.phone.browser.data.SearchSuggestionProvider", 1);
        suggestions.clearHistory();

        activity.resetBrowserPrefs();

        activity.resetRowOrder();
        activity.resetTabIndices();

        // The reset dialog is removed before the long-running branch below begins.
        activity.removeDialog(9);

        // Example: with no active prefetch and 0 offline tracks, handleAccountRemoved runs; with 3
        // offline tracks, startDeletion(sa, true) runs instead.
        if (!activity.checkPrefetchState(sa)
                && OfflineCacheCheckUtil.getOfflineTrackCount(sa) <= 0) {
            activity.handleAccountRemoved();
        } else {
            activity.startDeletion(sa, true);
        }

        // The cast requires this app's application class; any other type throws
        // ClassCastException.
        QriocityMusicApplication app = (QriocityMusicApplication) activity.getApplication();
        app.getLicenseManager().clear();
    }

}
