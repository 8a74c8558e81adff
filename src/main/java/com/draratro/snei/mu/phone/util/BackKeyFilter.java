/*
 * Dialog key listener that swallows the back key, on both press and release, so the deletion
 * progress dialog cannot be closed with it; every other key passes through.
 */
package com.draratro.snei.mu.phone.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyFilter implements DialogInterface.OnKeyListener {
    final DeletingProgressTask owner;

    BackKeyFilter(DeletingProgressTask parent) {
        this.owner = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
