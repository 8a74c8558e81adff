/*
 * Runs OfflineModeManager's mode-change steps one message at a time, mapping each message code to
 * a call on the owner. It reads and writes the owner's fields directly. Codes that end a change
 * with an error set modeChangeState back to MODE_CHANGE_STATE_READY before showing a numbered
 * error dialog or restarting. Codes 40 and 45 set offlineTarget before asking for the mode-change
 * reason, and code 26 later branches on that flag.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.os.Handler;
import android.os.Message;

import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;

/**
 * Handler for managing the messages of the {@link OfflineModeManager}.
 */

class OwnerHandler extends Handler {

    final OfflineModeManager owner;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates it, so every step below runs on that thread, in the order the messages were queued.
     */
    OwnerHandler(OfflineModeManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message aMessage) {

        // Codes are matched by value only; the switch reads no other field of the message.
        switch (aMessage.what) {

            case 0:
                // The state is set before switchToMode runs, so it already sees a mode change
                // in progress.
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_REQUEST_START;
                owner.switchToMode();
                break;

            // Code 17 below reaches this same connectivity check.
            case 3:
                owner.checkConnectivity();
                break;

            case 4:
                owner.checkOfflineAvailability();
                break;

            // Code 42 below runs this same verification.
            case 8:
                owner.verifyOfflineContent();
                break;

            case 9:
                owner.finishModeChange();
                break;

            // Codes 10 and 39 end identically, with the same error dialog.
            case 10:
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                owner.showErrorDialog(2005);
                break;

            case 12:
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                owner.showErrorDialog(2008);
                break;

            case 13:
                owner.restoreNowPlaying();
                break;

            // Codes 14 and 23 do the same reset and restart; code 37 also clears the player
            // preferences first.
            case 14:
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                owner.restartApp();
                break;

            case 15:
                owner.sendSyncMessage();
                break;

            // Sent by PlayerEventListener once the sign-in of restoreNowPlaying has a ticket
            case 17:
                owner.checkConnectivity();
                break;

            case 23:
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                owner.restartApp();
                break;

            // Ends the mode change with no dialog, restart or further step.
            case 24:
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                break;

            case 26:
                // Activates the device for a move offline; otherwise prepares online mode.
                if (owner.offlineTarget) {
                    owner.activateDevice();
                } else {
                    owner.prepareOfflineMode();
                }
                break;

            case 27:
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                owner.showErrorDialog(2019);
                break;

            case 28:
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                owner.showErrorDialog(2018);
                break;

            case 29:
                // A network disconnect goes straight to the switch (code 0): the offline move ends
                // in finishModeChange, which stores offlineUserMode (code 40 cleared offlineTarget
                // and sent the same reason again, endlessly).
                owner.handler.sendMessage(owner.handler.obtainMessage(0));
                break;

            case 31:
                owner.checkSubscriptionType();
                break;

            case 32:
                owner.startPrefetchTask();
                break;

            case 33:
                owner.moveOfflineUser();
                break;

            case 34:
                owner.sendNetworkChangeStatus();
                break;

            // Unlike code 37, this case clears player preferences only while a player is active,
            // and it calls the owner's restart request instead of restartApp.
            case 35:
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                if (SolsMusicBaseActivity.sPlayerActive) {
                    PlayerSharedPreferenceUtil.clearPreferences(OfflineModeManager.appContext.getApplicationContext());
                }
                owner.onRestartRequested();
                break;

            case 36:
                owner.moveOfflineSync();
                break;

            case 37:
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                PlayerSharedPreferenceUtil.clearPreferences(OfflineModeManager.appContext.getApplicationContext());
                owner.restartApp();
                break;

            case 38:
                owner.checkOfflinePeriod();
                break;

            case 39:
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                owner.showErrorDialog(2005);
                break;

            // The flag set here, false in this case and true in code 45, is what code 26 later
            // branches on.
            case 40:
                owner.offlineTarget = false;
                owner.sendModeChangeReason();
                break;

            case 41:
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                owner.showErrorDialog(2026);
                break;

            case 42:
                owner.verifyOfflineContent();
                break;

            // The only dialog case that leaves modeChangeState unchanged.
            case 44:
                owner.showErrorDialog(2037);
                break;

            case 45:
                owner.offlineTarget = true;
                owner.sendModeChangeReason();
                break;

            // Ends the change like the other error codes, with its own dialog number.
            case 102:
                owner.modeChangeState = ModeChangeState.MODE_CHANGE_STATE_READY;
                owner.showErrorDialog(2038);
                break;

            // Codes without a case, such as 1, 2 or 5, are dropped without effect.
            default:
                break;
        }
    }
}
