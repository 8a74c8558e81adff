/*
 * Keeps the deactivation dialog's showNotice flag in step with a checkbox by writing straight into
 * the shared DeviceDeactivationDialog instance whenever the check state changes.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.widget.CompoundButton;

class CheckedChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final DeviceDeactivationDialog deactivationDialog;

	CheckedChangeListener(DeviceDeactivationDialog deactivationDialog)
    {
        super();
        this.deactivationDialog = deactivationDialog;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Copies the checkbox state into deactivationDialog.showNotice on every toggle.
        deactivationDialog.showNotice = isChecked;
    }
}
