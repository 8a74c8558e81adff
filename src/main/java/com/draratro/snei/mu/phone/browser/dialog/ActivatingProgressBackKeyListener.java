/*
 * Stops the back key from closing the activating progress dialog. Back is consumed on both press
 * and release, and every other key gets default handling.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ActivatingProgressBackKeyListener implements DialogInterface.OnKeyListener {
    final ShowActivatingProgressRunnable owner;

    ActivatingProgressBackKeyListener(ShowActivatingProgressRunnable owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
