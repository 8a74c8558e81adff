/*
 * Returns true only for Back, so every other key falls through to the dialog's default handling.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Consumes the Back key so the dialog stays open
class KeyBackListener implements DialogInterface.OnKeyListener {

    final StartupController controller;

    KeyBackListener(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Only the key code is checked, not the action, so both the down and the up event of Back
        // are consumed.
        final boolean eventHandled = event.getKeyCode() == KeyEvent.KEYCODE_BACK;
        return eventHandled;

    }
}
