/*
 * Clears the activity's HQ streaming checkbox when BACK reaches the dialog, then returns false so
 * the dialog still handles the key.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Unchecks the HQ streaming preference when the dialog is left with BACK.
 */
class DismissOnBackListener implements DialogInterface.OnKeyListener {

    final HqStreamingDialogListener host;

    DismissOnBackListener(HqStreamingDialogListener a) {
        host = a;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The key action is not checked, so this runs on both key down and key up; each
                // call leaves the box unchecked.
                host.activity.hqStreamingPreference.setChecked(false);

                break;
            default:
                break;
        }
        return false;
    }
}
