/*
 * Maps the playlist options dialog's selected index to an action: 0 does nothing, 1 queues an
 * offline download, 2 deletes and any other index renames. Delete and rename are gated by
 * subscription: when the application reports the none subscription type, an error-screen activity
 * is started with an error dialog id instead of opening the delete or rename dialog. The listener
 * keeps no state beyond the activity it calls into.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

/**
 * On Click Listener for the Play List options Dialog
 */
class PlaylistOptionsDialogClickListener implements DialogInterface.OnClickListener {
    // parent playlist activity
    final ActivityMyLibraryPlayList playlistActivity;

    PlaylistOptionsDialogClickListener(ActivityMyLibraryPlayList thisActivity) {
        playlistActivity = thisActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Assigned only on the gated branches and stays null when the delete or rename dialog is
        // opened.
        Intent intent = null;

        // Switch based on the selected option
        switch (which) {
            case 0:
                // Nothing to do
                break;
            case 1:
                playlistActivity.enqueueOfflineDownload();
                break;

                // Selected option is - Delete
            case 2:
                if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
                    intent = new Intent(playlistActivity.getContext().getApplicationContext(),
                            HandleErrorActivity.class);
                    intent.setAction("show_error_dlg");
                    intent.putExtra("dialog_id", 4130);

                    // setFlags replaces any existing flags, so NEW_TASK has to be added after it.
                    // Android requires that flag when an activity is started from the application
                    // context, as on the next line.
                    intent.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    playlistActivity.getApplicationContext().startActivity(intent);
                } else {
                    playlistActivity.showDeleteDialog();
                }
                break;

                // Selected option is - Rename Play List
            default:
                // Index 3 and any higher index land here. A new option added to the dialog
                // therefore renames the playlist unless its own case is added above.
                if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
                    intent = new Intent(playlistActivity.getContext().getApplicationContext(),
                            HandleErrorActivity.class);
                    intent.setAction("show_error_dlg");
                    intent.putExtra("dialog_id", 4130);

                    intent.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    playlistActivity.getApplicationContext().startActivity(intent);
                } else {
                    playlistActivity.showRenameDialog();// Rename the Play List
                }
                break;
        }
    }
}
