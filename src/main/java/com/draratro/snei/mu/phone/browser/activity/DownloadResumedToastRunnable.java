/*
 * Shows a long toast saying the download has resumed, then calls loadSlideAnimations on the
 * activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * Toast message notifying that the content download is resumed
 */
class DownloadResumedToastRunnable implements Runnable {

    DownloadResumedToastRunnable(final ActivityMyLibraryPlaylistHome activity) {
        this.activity = activity;
    }

    final ActivityMyLibraryPlaylistHome activity;

    @Override
    public void run() {
        // Display "Downloading resumed" message
        Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(R.string.DOWNLOAD_IS_RESUMED_TXT),
                Toast.LENGTH_LONG).show();
        // Toast.show only queues the toast, so the animation load starts without waiting for it to
        // disappear.
        activity.loadSlideAnimations();
    }
}
