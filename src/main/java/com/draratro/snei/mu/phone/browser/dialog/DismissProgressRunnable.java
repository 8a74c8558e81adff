/*
 * Runnable that dismisses the deactivation dialog's progress dialog if it is set and showing; with
 * no progress dialog, or one already hidden, nothing happens.
 */
package com.draratro.snei.mu.phone.browser.dialog;

class DismissProgressRunnable implements Runnable
{
	final DeviceDeactivationDialog deactivationDialog;

	DismissProgressRunnable(DeviceDeactivationDialog deactivationDialog)
    {
        super();
        this.deactivationDialog = deactivationDialog;
    }

    public void run()
    {
        if(deactivationDialog.progressDialog != null && deactivationDialog.progressDialog.isShowing())
            deactivationDialog.progressDialog.dismiss();
    }
}
