/*
 * Key listener for the HQ streaming notice dialog that returns false for every key, so BACK and
 * all other keys keep the dialog's default handling, including cancelling.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    final NetworkLimitationChoiceListener owner;

    DialogKeyListener( final NetworkLimitationChoiceListener o ) {
        owner = o;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
        default:
            return false;
        }
    }
}
