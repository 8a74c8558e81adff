/*
 * Handles a click on the upsell bar. Unless the activity is destroyed, it logs an analytics event
 * and stops playback. It then finishes this screen and restarts the app in upsell mode. The click
 * is always reported as handled, even when nothing is done.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.preference.Preference;

import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.player.util.PlayerServiceUtil;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.AppRestarter;

/* package */class UpsellBarClickListener implements
        Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    UpsellBarClickListener(SettingsActivity a) {
        activity = a;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = true;
        if (!activity.destroyed) {
            // track upsell bar usage
            AnalyticsTracker.trackEvent(activity.getApplicationContext(),
                    "UPSELL_BAR : MOBILE", "PURCHASE_SUBSCRIPTION : MOBILE",
                    "UPSELL_BAR_NOSUBS_USER : MOBILE", 0, true, null, 0);

            // Playback through the bound service is stopped only while the service is in the
            // foreground and playing; otherwise the whole player service is stopped.
            if (PlayerService.isForeground() && PlayerService.getPlaybackManager().isPlaying()) {
                // Stop playback through the bound player service
                PlayerServiceConnection playerServiceConnection = PlayerSettings.getInstance().getPlayerState();
                // A missing connection or service skips the stop, and this branch then leaves the
                // player service running.
                PlayerRemote service = playerServiceConnection != null ? playerServiceConnection.getService() : null;
                if (service != null) {
                    service.stop();
                    // After stopping, the service is given a new track collection through this
                    // call, so the old one is no longer held.
                    service.setTrackCollection(-1, null, false,
                            false, 0, null, null, false, false);
                }
            } else {
                PlayerServiceUtil.stopPlayerService(activity.getApplicationContext());
            }
            // The activity is finished before the restart, and the restart is given the
            // application object, which outlives the finished activity.
            activity.finish();
            AppRestarter.restartAppWithUpsell(
                    activity.getApplication(), true, false);
        }
        return result;
    }
}
