/*
 * Consumes the search key while the dialog is shown by returning true for it; every other key
 * returns false and gets normal handling.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ActivationKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        boolean stopProcessing = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_SEARCH:
            stopProcessing = true;
            break;

        default:
            break;
        }
        return stopProcessing;
    }
}
