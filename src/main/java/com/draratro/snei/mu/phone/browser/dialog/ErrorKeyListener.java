/*
 * Returns false for every key, so the error dialog keeps default key handling, including back
 * cancelling it.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ErrorKeyListener implements DialogInterface.OnKeyListener {

    final CacheDeletingErrorDialog owner;

    ErrorKeyListener(CacheDeletingErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
