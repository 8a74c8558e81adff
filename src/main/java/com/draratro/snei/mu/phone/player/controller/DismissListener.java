/*
 * OK-button handler for ToastHandler's error dialog; a click does nothing beyond the dialog
 * closing itself.
 */
package com.draratro.snei.mu.phone.player.controller;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final ToastHandler handler;

    DismissListener(ToastHandler toastHandler) {
        handler = toastHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
