/*
 * Turns error broadcasts that arrive while the app is in the background into status-bar
 * notifications, a toast, or a sticky broadcast that carries the activity intent to launch later.
 * onReceive reads all its extras up front and takes the first matching branch: an AppErrorType
 * error, then a dialog id, then an account ticket error, then the license flag. Every branch that
 * needs user action wraps its target intent as "next_intent" in a STICKY_BACKGROUND_ERROR
 * broadcast, so a receiver registered after delivery still gets it. Both notification helpers
 * overwrite the shared errorMessage field before using it.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.license.LicenseException;
import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;
import com.draratro.snei.mu.phone.startup.StartupActivity;
import com.draratro.snei.mu.phone.util.NotificationBarControl;

import java.io.Serializable;

/**
 * This class is used in case when application is switched to background and receives broadcast
 * about network error or other error, that must be reported to user
 */
public class BackgroundErrorReceiver  extends BroadcastReceiver {
    /**
     * String that contains error.
     */
    private String errorMessage;

    /**
     * Starts notification. After it is clicked StartupActivity is opened.
     * @param context Context of callback
     */
    private void showRestartNotification(Context context) {
        // NEW_TASK is needed because the activity is started from a notification, outside an
        // activity context. CLEAR_TOP with SINGLE_TOP reuses an existing StartupActivity rather
        // than stacking a new one.
        Intent intent = new Intent(context.getApplicationContext(), StartupActivity.class);
        intent.setAction("restart");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("start_from_login", false);

        // Request code 0 with no flags means a matching PendingIntent that already exists is
        // reused with its original extras.
        PendingIntent pendingIntent
            = PendingIntent.getActivity(context, 0, intent, 0);

        errorMessage = context.getString(R.string.ERROR_OCCUR_DESC_TXT);

        Notification notification
            = new Notification(android.R.drawable.stat_notify_error, errorMessage, System.currentTimeMillis());

        NotificationBarControl.setEventInfo(notification, context, context.getString(R.string.SERVICE_NAME_TXT),
                errorMessage, pendingIntent);

        // Auto-cancel removes the notification once tapped. The string resource id doubles as the
        // notification id, so both helpers post under the same id and a later notification
        // replaces an earlier one.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
                R.string.ERROR_OCCUR_DESC_TXT, notification);

        // Because the broadcast is sticky, it persists after delivery. A later sticky broadcast
        // with the same action replaces it, so only the most recent next_intent survives. The
        // "notification" extra carries the id under which the notification was posted.
        Intent nextIntent = new Intent("com.draratro.snei.mu.phone.action.STICKY_BACKGROUND_ERROR");
        nextIntent.putExtra("next_intent", intent);
        nextIntent.putExtra("notification", R.string.ERROR_OCCUR_DESC_TXT);
        context.sendStickyBroadcast(nextIntent);
    }

    /**
     * Shows error notification (not for NO_PLAYBACK_SONG_MY_CHANNEL) that resumes the player,
     * and sends a sticky broadcast with the intent that opens the error dialog
     * @param context Context of callback
     * @param extras Bundle with extras which keep needed data
     * @param type Error type
     */
    private void showErrorNotification(Context context, Bundle extras, AppErrorType type) {
        // Tapping this notification starts whichever activity resolves the RESUME_PLAYER action,
        // not the error dialog.
        Intent intent = new Intent("com.draratro.snei.mu.phone.action.RESUME_PLAYER");

        PendingIntent pendingIntent
            = PendingIntent.getActivity(context, 0, intent, 0);

        // This is null when the extra is absent. It is used only to format the
        // NO_PLAYBACK_SONG_MY_CHANNEL text and is forwarded unchanged to the dialog intent.
        String channelName = extras.getString("CHANNEL_NAME");

        // UPGRADE_TIP_NOTICE is tested before the switch, so it gets the playback-stop text. For
        // NO_PLAYBACK_SONG_MY_CHANNEL with channel "Jazz", the failed-channel template receives
        // "Jazz" as its format argument.
        if (type.equals(AppErrorType.UPGRADE_TIP_NOTICE)) {
            errorMessage = context.getString(R.string.PLAYBACK_STOP_DESC_TXT);
        } else {
            switch(type) {
            case NO_PLAYBACK_SONG_MY_CHANNEL:
                errorMessage = context.getString(R.string.PLAYED_TO_CHANNEL_FAILED_TXT);
                errorMessage = String.format(errorMessage, channelName);
                break;
            default:
                errorMessage = context.getString(R.string.ERROR_OCCUR_DESC_TXT);
                break;
            }
        }

        // NO_PLAYBACK_SONG_MY_CHANNEL skips the status bar, but it still sends the sticky
        // broadcast below.
        if (type != AppErrorType.NO_PLAYBACK_SONG_MY_CHANNEL) {
            Notification notification
                = new Notification(android.R.drawable.stat_notify_error, errorMessage, System.currentTimeMillis());

            NotificationBarControl.setEventInfo(notification, context, context.getString(R.string.SERVICE_NAME_TXT),
                    errorMessage, pendingIntent);

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
                    R.string.ERROR_OCCUR_DESC_TXT, notification);
        }

        // Reassigning intent does not affect pendingIntent, which already captured the
        // RESUME_PLAYER intent.
        intent = new Intent("com.draratro.snei.mu.phone.action.STICKY_BACKGROUND_ERROR");

        Intent next = new Intent(context.getApplicationContext(), HandleErrorActivity.class);
        next.setAction("show_error_dlg");
        // onReceive calls this method only after errorCodes.containsKey(type), so on that path the
        // lookup yields a mapped value.
        next.putExtra("dialog_id", (Serializable) ErrorCodeTable.errorCodes.get(type));
        next.putExtra("CHANNEL_NAME", channelName);
        intent.putExtra("next_intent", next);
        intent.putExtra("notification", R.string.ERROR_OCCUR_DESC_TXT);
        context.sendStickyBroadcast(intent);
    }

    /**
     * Receives broadcast intents.
     * Depending on error extra it can start notification or activity that shows error dialog
     * When broadcast intent is received Broadcast receiver is used to start Notification
     * @param context Context of callback
     * @param incomingIntent intent with extras that keep data about error
     */
    @Override
    public void onReceive(Context context, Intent incomingIntent) {
        // All extras are read first. The if-chain checks them in order, so an "error" extra wins
        // over a dialog id, ticket error or license flag sent in the same intent.
        AppErrorType error = (AppErrorType) incomingIntent.getSerializableExtra("error");
        int dialogId = incomingIntent.getIntExtra("dialog_id", -1);
        AccountErrorCode ticketError = (AccountErrorCode) incomingIntent.getSerializableExtra("ticket_error");
        boolean isLicenseError = incomingIntent.getBooleanExtra("no_license", false);
        LicenseException errorCause = (LicenseException) incomingIntent.getSerializableExtra("error_message");
        if (error != null) {
            // NEED_TO_RESTART does not return. If errorCodes also maps it, a second notification
            // with the same id and a second sticky broadcast replace the restart ones.
            if (error == AppErrorType.NEED_TO_RESTART) {
                showRestartNotification(context);
            }

            // errorCodes is checked before downloadErrorCodes. An error in neither table is only
            // logged.
            if(ErrorCodeTable.errorCodes.containsKey(error)) {
                showErrorNotification(context, incomingIntent.getExtras(), error);
            } else if(ErrorCodeTable.downloadErrorCodes.containsKey(error)) {
                //Show only toast message from background receiver
                Toast.makeText(context, "channel asset download error", Toast.LENGTH_SHORT).show();
            }

            Logger.debug("onReceive", this);
            Logger.debug("error :" + error.name(), this);
        } else if (dialogId != -1) {
            // "call_from_startup" is copied to "from_startup", defaulting to false when missing.
            Intent intent = new Intent(context.getApplicationContext(), HandleErrorActivity.class);
            intent.setAction("show_error_dlg");
            intent.putExtra("dialog_id", dialogId);
            intent.putExtra("from_startup", incomingIntent.getBooleanExtra("call_from_startup", false));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Intent nextIntent = new Intent("com.draratro.snei.mu.phone.action.STICKY_BACKGROUND_ERROR");
            nextIntent.putExtra("next_intent", intent);
            context.sendStickyBroadcast(nextIntent);
        } else if (ticketError != null) {
        	Intent intent;
        	
        	// INVALID_ACCOUNT and UNIFIED_ID_IMPORT_ERROR both go to StartupActivity with
        	// "restart-ticket-error", but only the latter carries the code, and neither sets
        	// launch flags. Every other code goes to HandleErrorActivity.
        	if (ticketError == AccountErrorCode.INVALID_ACCOUNT) {
        		intent = new Intent(context.getApplicationContext(), StartupActivity.class);
            	intent.setAction("restart-ticket-error");
        	} else if (ticketError == AccountErrorCode.UNIFIED_ID_IMPORT_ERROR) {
        		intent = new Intent(context.getApplicationContext(), StartupActivity.class);
        		intent.putExtra("ticket_error", ticketError);
            	intent.setAction("restart-ticket-error");
            } else {
            	intent = new Intent(context.getApplicationContext(), HandleErrorActivity.class);
            	intent.setAction("ticket_error");
            	intent.putExtra("ticket_error", ticketError);
 
            	intent.putExtra("from_startup", incomingIntent.getBooleanExtra("call_from_startup", false));
            	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            
            Intent nextIntent = new Intent("com.draratro.snei.mu.phone.action.STICKY_BACKGROUND_ERROR");
            nextIntent.putExtra("next_intent", intent);
            context.sendStickyBroadcast(nextIntent);
        } else if (isLicenseError) {
            // errorCause is null when "error_message" is absent. It is sent under the
            // "ticket_error" key, not "error_message".
            Intent intent = new Intent(context.getApplicationContext(), HandleErrorActivity.class);
            intent.setAction("invalid_license");
            intent.putExtra("from_startup", incomingIntent.getBooleanExtra("call_from_startup", false));
            intent.putExtra("ticket_error", errorCause);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Intent nextIntent = new Intent("com.draratro.snei.mu.phone.action.STICKY_BACKGROUND_ERROR");
            nextIntent.putExtra("next_intent", intent);
            context.sendStickyBroadcast(nextIntent);
        }
    }
}
