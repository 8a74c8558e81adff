/*
 * Button listener that closes the deactivation dialog's alertDialog for any button index, using
 * the shared field rather than the dialog passed to onClick.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{
	final DeviceDeactivationDialog deactivationDialog;

	DismissClickListener(DeviceDeactivationDialog deactivationDialog)
    {
        super();
        this.deactivationDialog = deactivationDialog;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        deactivationDialog.alertDialog.dismiss();
    }
}
