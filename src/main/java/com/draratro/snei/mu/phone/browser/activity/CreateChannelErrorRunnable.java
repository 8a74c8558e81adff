/*
 * Shows an error dialog after a failed channel registration, built on the context returned by
 * refreshNpStatus and kept in the activity's dialog field. The message names the channel when
 * channelData is set and the artist otherwise.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;

import com.draratro.snei.mu.phone.R;

final class CreateChannelErrorRunnable implements Runnable {
    /*
     * Shows error dialog when channel creation fails
     */
    final MyChannelActionHandler handler;
    CreateChannelErrorRunnable(final MyChannelActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // A dialog that is already showing is left alone, so repeated failures do not stack
        // dialogs.
        if (handler.activity.dialog == null || !handler.activity.dialog.isShowing()) {
            handler.activity.dialog = new AlertDialog.Builder(handler.activity.refreshNpStatus()).create();
            handler.activity.dialog.setTitle(R.string.ERROR_TXT);
            String message;
            if (handler.activity.channelData != null) {
                message = String.format(handler.activity.getContext().getString(R.string.CREATE_MY_CHANNEL_FAILED_TXT),
                        handler.activity.channelData.getName());
            } else {
                message = String.format(handler.activity.getContext().getString(R.string.CREATE_MY_CHANNEL_FAILED_TXT), handler.activity.artistName);
            }
            handler.activity.dialog.setMessage(message);
            handler.activity.dialog.setButton(handler.activity.getContext().getString(R.string.OK_BUTTON_TXT),
                    new CreateChannelErrorDismissListener(CreateChannelErrorRunnable.this));
            // While the activity is finishing, the dialog is still built and stored but not shown.
            if (!handler.activity.isFinishing()) {
                handler.activity.dialog.show();
            }
        }
    }
}
