package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.dialog.DownloadViaWifiDialog;

/**
 * Dismisses the progress dialog and shows the download dialog
 */
class ShowBatchDialogTask implements Runnable{
    final ActivityMyLibraryPlayList activity;
    ShowBatchDialogTask(ActivityMyLibraryPlayList activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Closes any open progress dialog first so it does not stay over the download dialog.
        // Skipped if absent.
        if(activity.progressDialog != null && activity.progressDialog.isShowing()){activity.progressDialog.dismiss();}
        // Replaces wifiWarningDialog; ConfirmBatchActionListener confirms through this same field.
        activity.wifiWarningDialog = new DownloadViaWifiDialog(activity.getApplicationContext(), activity, 
                activity.dismissListener, activity.negativeClickListener);
        activity.wifiWarningDialog.show();
    }
}
