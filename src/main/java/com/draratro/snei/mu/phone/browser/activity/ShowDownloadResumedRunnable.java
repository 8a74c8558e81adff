/*
 * Shows a long toast saying the download is resumed, using the application context, then dismisses
 * the activity's progress dialog if one is held.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * Show "Download is resumed" pop-up.
 *
 */
class ShowDownloadResumedRunnable implements Runnable {
    final ActivityMyLibraryPlaylistTrackHome activity;

    /**
     * @param activity Reference to the containing activity.
     */
    ShowDownloadResumedRunnable(ActivityMyLibraryPlaylistTrackHome activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), activity.getResources()
                .getString(R.string.DOWNLOAD_IS_RESUMED_TXT), Toast.LENGTH_LONG).show();
        // The toast is shown first, so it appears even when no progress dialog exists.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
