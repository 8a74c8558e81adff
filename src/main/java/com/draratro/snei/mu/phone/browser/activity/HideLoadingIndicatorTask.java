package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.R;

/**
 * The Class HideLoadingIndicatorTask.
 */
class HideLoadingIndicatorTask implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new hide loading indicator task.
     *
     * @param home the activity my library playlist home
     */
    HideLoadingIndicatorTask(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Expects R.id.loading_indicator in the current layout; findViewById returns null
        // otherwise.
        final View loader = home.findViewById(R.id.loading_indicator);
        // GONE rather than INVISIBLE, so the indicator also gives up its layout space.
        loader.setVisibility(View.GONE);

    }
}
