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
        boolean flag;
        // Key code 4 is KeyEvent.KEYCODE_BACK. Returning true consumes both its down and up
        // events; all other keys pass through.
        if(event.getKeyCode() == 4)
            flag = true;
        else
            flag = false;
        return flag;
    }
}
