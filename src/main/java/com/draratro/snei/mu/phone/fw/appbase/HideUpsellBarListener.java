/*
 * Hides the upsell bar when its hide button is tapped and records the dismissal in a shared
 * preference and two static flags.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.view.View;

import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

/**
 *
 * Hides the upsell bar when the hide button is clicked.
 */

class HideUpsellBarListener implements View.OnClickListener {

    final SolsMusicBaseActivity activity;

    HideUpsellBarListener(SolsMusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tapped on Hide button
        if (activity.mUpsellBar != null) {
            // The slide-out animation is started before the bar becomes GONE.
            activity.mUpsellBar.startAnimation(SolsMusicBaseActivity.sSlideOutAnimation);
            activity.mUpsellBar.setVisibility(View.GONE);
            // Resets the stored upsell-bar song count to 0.
            BrowserPrefs.putInt(activity.getApplicationContext(),
                    "PREF_FILE_BROWSER",
                    "KEY_SONG_COUNT_UPSELL_BAR",
                    0);
            // Both flags are static, so every activity in the process sees the dismissal.
            QriocityMusicApplication.connectivityEnabled = false;
            // mark the upsell as dismissed
            SolsMusicBaseActivity.sUpsellDismissed = true;
        }
    }
}
