/*
 * EditText that turns unfocusable when a back key event reaches it before the input method, then
 * dispatches the event as usual.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class MyLibraryEditText extends android.widget.EditText {

    public MyLibraryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent pEvent) {
        // The key action is not checked, so both the down and the up back event do this.
        if (KeyEvent.KEYCODE_BACK == pEvent.getKeyCode()) {
            this.setFocusable(false);
        }
        return super.dispatchKeyEventPreIme(pEvent);
    }
}
