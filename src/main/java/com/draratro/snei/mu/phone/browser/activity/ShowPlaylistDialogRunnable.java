package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.dialog.DownloadViaWifiDialog;

/**
 * Dismiss the notice dialog, then show the download over Wi-Fi dialog.
 *
 */
class ShowPlaylistDialogRunnable implements Runnable {
    final ActivityMyLibraryPlaylistTrackHome activity;

    /**
     * @param activity Reference to the containing activity.
     */
    ShowPlaylistDialogRunnable(ActivityMyLibraryPlaylistTrackHome activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only a notice dialog that exists and is showing is dismissed, so the two dialogs never
        // stack.
        if (activity.noticeDialog != null && activity.noticeDialog.isShowing()) {
            activity.noticeDialog.dismiss();
        }
        // Every run builds a new dialog and replaces any earlier controller.
        activity.downloadViaWifiDialog = new DownloadViaWifiDialog(activity.getApplicationContext(),
                activity, activity.otherCancelListener, activity.cancelClickListener);
        activity.downloadViaWifiDialog.show();
    }
}
