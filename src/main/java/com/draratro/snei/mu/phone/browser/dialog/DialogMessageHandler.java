/*
 * Handler that passes every message it receives to the owning DeviceDeactivationDialog's
 * dispatchMessage; the no-argument constructor binds it to the creating thread's looper.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.os.Handler;
import android.os.Message;

class DialogMessageHandler extends Handler {
	 // forwards messages to the dialog
	final DeviceDeactivationDialog deactivationDialog;

    DialogMessageHandler(DeviceDeactivationDialog deactivationDialog)
    {
        super();
        this.deactivationDialog = deactivationDialog;
    }

    public void handleMessage(Message message)
    {
    deactivationDialog.dispatchMessage(message);
    }
}
