/*
 * Opens the channel-creation progress dialog with an empty title and stores it on the activity,
 * where TabRelatedArtistMyChannelListener later dismisses it and sets it to null.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.app.ProgressDialog;

import com.draratro.snei.mu.phone.R;

class TabRelatedArtistShowProgressRunnable implements Runnable {
    final ActivityTabRelatedArtist activity;

    TabRelatedArtistShowProgressRunnable(ActivityTabRelatedArtist activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog = ProgressDialog.show(activity.refreshNpStatus(), "",
                activity.getString(R.string.CREATING_CHANNEL_TXT));
    }
}
