/*
 * Key listener for the HQ streaming confirmation dialog that consumes no key: every key code falls
 * to the default branch and returns false, so the dialog's own key handling goes on as usual.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HqKeyListener implements DialogInterface.OnKeyListener
{
    final NetworkModeClickListener parent;

    HqKeyListener(final NetworkModeClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
    {
        final boolean returnValue;
        switch (keyCode) {
        default:
            returnValue = false;
            break;
        }
        return returnValue;
    }
}
