/*
 * Keeps the remember-password box in step with the master box: each change saves remember as true
 * and checks the remember box, and only its enabled state differs.
 */
package com.draratro.snei.mu.phone.fw.dialog;

import android.widget.CompoundButton;

/**
 * This class handles for the Master button check box.
 */
class MasterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SignInDialog dialog;
    
    MasterCheckListener(SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // State is read from the dialog's master box, and the static context set by the latest
        // SignInDialog constructor is used.
        dialog.applyRemember(SignInDialog.context, dialog.masterCheckBox.isChecked());
        if (dialog.masterCheckBox.isChecked()) {
            dialog.saveRemember(SignInDialog.context, true);
            // A checked master box locks the remember box on; unchecking lets the user clear it.
            dialog.rememberCheckBox.setEnabled(false);
            dialog.rememberCheckBox.setChecked(true);
        } else {
            dialog.saveRemember(SignInDialog.context, true);
            dialog.rememberCheckBox.setEnabled(true);
            dialog.rememberCheckBox.setChecked(true);

        }
    }
}
