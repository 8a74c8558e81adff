/*
 * Consumes the search key on the clear-offline dialog so that it does nothing there. Every other
 * key, back included, gets default handling.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ClearOfflineKeyListener implements DialogInterface.OnKeyListener {

    final ClearOfflineDialog owner;

    ClearOfflineKeyListener(ClearOfflineDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                result = true;
        }
        return result;
    }
}
