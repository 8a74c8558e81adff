package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.R;

class ArtistHideLoadingRunnable implements Runnable {
    /**
     * owning activity
     */
    final ActivityMyLibraryArtist activity;

    /**
     * Parameterized constructor
     * @param myLibraryArtist owning activity
     */
    ArtistHideLoadingRunnable(ActivityMyLibraryArtist myLibraryArtist) {
        activity = myLibraryArtist;
    }

    @Override
    public void run() {

        // Only hides the loading indicator; the list and its adapter are not touched.
        activity.findViewById(R.id.loading_indicator)
                .setVisibility(View.GONE);
        // Dismiss the loading gif
    }
}
