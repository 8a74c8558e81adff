package com.draratro.snei.mu.phone.infinity.activity;

import android.app.ProgressDialog;

import com.draratro.snei.mu.phone.R;

/** This class is the background task for displaying the progress dialog. */
class ShowProgressDialogTask implements Runnable {
    final ActivityTabRelatedTopSongs activity;

    ShowProgressDialogTask(ActivityTabRelatedTopSongs activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This must run on the UI thread. refreshNpStatus supplies the dialog context, and the
        // dialog is stored so that onPause can dismiss it.
        this.activity.progressDialog = ProgressDialog.show(this.activity.refreshNpStatus(), "", this.activity.getString(R.string.CREATING_CHANNEL_TXT));
    }
}
