/*
 * Handles keys on the dialog it is attached to, dismissing the progress dialog reached through
 * parent on back.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {

    final ShowProgressTask parent;
    DismissKeyListener(ShowProgressTask parent) {
        this.parent = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = true;
        // Back dismisses the progress dialog; the search key is consumed
        // without doing anything.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            parent.owner.progressDialog.dismiss();
        } else if (event.getKeyCode() != KeyEvent.KEYCODE_SEARCH) {
            // Returning false leaves every other key to the dialog's default handling, while true
            // marks back and search as consumed.
            result = false;
        }

        return result;
    }
    
}
