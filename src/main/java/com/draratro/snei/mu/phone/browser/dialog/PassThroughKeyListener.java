/*
 * Key listener that returns false for every key, so the error dialog's default key handling stays
 * in effect.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PassThroughKeyListener
    implements android.content.DialogInterface.OnKeyListener
{
    final MessageErrorDialog errorDialog;

    PassThroughKeyListener(MessageErrorDialog errorDialog)
    {
        super();
        this.errorDialog = errorDialog;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return false;
    }
}
