package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener
    implements android.content.DialogInterface.OnKeyListener
{
	final ShowProgressRunnable progressRunnable;

    BackKeyListener(ShowProgressRunnable progressRunnable)
    {
        super();
        this.progressRunnable = progressRunnable;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        boolean consumed;
        // Returning true for the back key consumes both its down and up
        // events; all other keys pass through.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            consumed = true;
        else
            consumed = false;
        return consumed;
    }
}
