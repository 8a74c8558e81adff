package com.draratro.snei.mu.phone.browser.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

/**
 * This listener captures line entry. If ENTER key is pressed, a search will be invoked.
 * 
 */
class EnterKeyListener implements OnKeyListener {

    final ActivityMyChannel channel;

    EnterKeyListener(final ActivityMyChannel ch) {
        channel = ch;
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent evt) {
        // Only Enter key-down searches, so one press does not search twice. Returning false lets
        // the event reach other handlers.
        if (keyCode == KeyEvent.KEYCODE_ENTER && evt.getAction() == KeyEvent.ACTION_DOWN) {
            channel.submitSearch();

        }
        return false;
    }

}
