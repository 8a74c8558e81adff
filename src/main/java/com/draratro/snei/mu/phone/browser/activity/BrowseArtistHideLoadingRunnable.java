/*
 * Hides the artist screen's loading indicator by setting it to GONE, which removes it from layout
 * rather than only making it invisible.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.R;

/**
 * Convenience runnable to hide loading indicator
 *
 */
class BrowseArtistHideLoadingRunnable implements Runnable {
    final ActivityBrowseArtist artistActivity;
    BrowseArtistHideLoadingRunnable(ActivityBrowseArtist browseArtistActivity) {
        artistActivity = browseArtistActivity;
    }

    @Override
    public void run() {
        artistActivity.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
    }
}
