/*
 * Dialog key listener that reports the BACK key as handled, so the dialog cannot be cancelled with
 * it, while every other key returns false.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * A {@link DialogInterface.OnKeyListener} that 'consumes' the BACK key.
 */
class BackKeyConsumer implements DialogInterface.OnKeyListener {

    final SettingsActivity activity;

    BackKeyConsumer(SettingsActivity a) {
        activity = a;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The event's own key code is tested on both key down and key up, so neither action
        // reaches the dialog's default BACK handling.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }
}
