/*
 * Runnable over the album activity, so the hide can be posted to the UI thread. The layout must
 * contain the loading_indicator view.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.R;

/**
 * Hide the Loading Indicator
 */
class HideLoadingIndicatorRunnable implements Runnable {

    final ActivityBrowseAlbum album;

    HideLoadingIndicatorRunnable(final ActivityBrowseAlbum album) {
        this.album = album;
    }

    @Override
    public void run() {
        this.album.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
    }
}
