/*
 * Receives account results for HandleErrorActivity. An account error event is mapped to a dialog
 * id, the activity's progress dialog is dismissed and that dialog is shown unless the activity is
 * finishing. A received ticket reloads saved credentials when password remembering is on, then
 * either finishes the activity after a license check or starts the activity's error task with the
 * ticket.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;
import com.draratro.snei.mu.phone.np.reasoncode.AccountEvent;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

import net.a.a.ticket.Ticket;

/**
 * Implementation of the AccountListener.
 */
class ErrorResultListener implements AccountListener {

    final HandleErrorActivity activity;
    /**
     * Dialog id for the last error; starts at 0 and keeps its old value for unmapped codes.
     */
    int errorCode;

    ErrorResultListener(final HandleErrorActivity activity) {
        this.activity = activity;
        errorCode = 0;
    }

    @Override
    public void onAccountEvent(final AccountEvent event) {
        final AccountErrorCode erEventErrorCode = event.getErrorCode();
        // Unlisted codes leave errorCode as it was, so the previous id, or 0, is shown.
        switch (erEventErrorCode) {
        case INVALID_ACCOUNT:
            errorCode = 4133;
            break;
        case INACTIVE_DEVICE:
            errorCode = 4140;
            break;
        // INACTIVE_ACCOUNT falls through, so it shows dialog 4114 like the cases below it.
        case INACTIVE_ACCOUNT:
            // pass to break
        case ACCOUNT_UPGRADE_NEEDED:
        case TOSUA_REQUIRED:
        case TOSUA_REQUIRED_MASTER:
        case SERVICE_UNAVAILABLE:
        case SERVICE_ENDED:
        case SERVER_BUSY:
        case NETWORK_ERROR:
            errorCode = 4114;
            break;
        default:
        }

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // display another error message.
        if (!activity.isFinishing()) {
            activity.showDialog(errorCode);
        }
    }

    @Override
    public void onTicketReceived(final Ticket ticket) {

        // If the user had opted to remember the password.
        if (SettingsManager.isRememberSignInPasswd(activity)) {
            activity.loadCredentials();
        }

        final QriocityMusicApplication musicApp =
                (QriocityMusicApplication) activity.getApplicationContext();
        // The flag is consumed here: it is reset after finishing, so the next ticket starts the
        // error task instead.
        if (musicApp.licenseChecked) {
            activity.finish();
            musicApp.licenseChecked = false;
        } else {
            activity.launchErrorTask(ticket);
        }
    }

}
