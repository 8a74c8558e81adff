/*
 * Decides from PlayerService's static state whether playback counts as active. The answer is true
 * only when the service is in the foreground and the manager is playing, loading with no payment
 * pending, or in UI state 6 with auto-resume on.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.Context;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.service.PlayerService;

public class PlaybackChecker {

    public static boolean isPlaybackActive(final Context context) {

        if (PlayerService.isForeground()) {
            if (PlayerService.getPlaybackManager().isPlaying()) {
                return true;
            } else if (PlayerService.getPlaybackManager().isLoading()) {
                // Loading while a payment is pending is treated as inactive.
                if (QriocityMusicApplication.paymentPending) {
                    return false;
                } else {
                    return true;
                }
            } else if (PlayerService.getPlaybackManager().getUiState() == 6) {
                if (PlayerService.getPlaybackManager().isAutoResume()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
