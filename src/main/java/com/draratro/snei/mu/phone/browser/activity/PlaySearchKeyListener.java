/*
 * Key handler for the play activity's dialog. It swallows the search key and lets every other key,
 * Back included, go on to the dialog's normal handling.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PlaySearchKeyListener implements DialogInterface.OnKeyListener {

    final ActivityIntentPlay activity;

    PlaySearchKeyListener(final ActivityIntentPlay activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
            final KeyEvent event) {
        boolean consumed = false;

        switch (keyCode) {

            // Both the down and the up event of the search key are consumed.
            case KeyEvent.KEYCODE_SEARCH:
                // Consume Event
                consumed = true;
                break;
        }
        return consumed;
    }

}
