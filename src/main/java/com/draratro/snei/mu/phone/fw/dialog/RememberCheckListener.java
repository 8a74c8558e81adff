/*
 * Persists the remember-password choice through saveRemember whenever the remember box changes,
 * reading its state from the dialog's box and using the static SignInDialog.context.
 */
package com.draratro.snei.mu.phone.fw.dialog;

import android.widget.CompoundButton;

/**
 * This class handles for the remember check boxes.
 */
class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SignInDialog dialog;

    RememberCheckListener(SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.saveRemember(SignInDialog.context, dialog.rememberCheckBox
                .isChecked());
    }

}
