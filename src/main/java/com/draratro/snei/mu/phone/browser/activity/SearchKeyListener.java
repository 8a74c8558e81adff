/*
 * Key handler for the search activity's dialog. Back finishes the activity but returns false, so
 * the dialog still handles that key too. The search key is consumed and ignored.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {

    final ActivityIntentSearch activity;

    SearchKeyListener(final ActivityIntentSearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
            final KeyEvent event) {
        boolean consumed = false;

        switch (keyCode) {
            // Back Key Pressed
            case KeyEvent.KEYCODE_BACK:
                // This runs for both the down and the up event of one Back press.
                this.activity.finish();
                break;

            case KeyEvent.KEYCODE_SEARCH:
                // Consume Event
                consumed = true;
                break;
        }
        return consumed;
    }

}
