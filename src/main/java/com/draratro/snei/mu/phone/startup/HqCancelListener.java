package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

/**
 * Cancelling applies no network choice and runs no startup check.
 */
class HqCancelListener implements DialogInterface.OnCancelListener
{
    final NetworkModeClickListener parent;

    HqCancelListener(final NetworkModeClickListener parent)
    {
        this.parent = parent;
    }

    /**
     * Does nothing.
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     * 
     * @param dialog The dialog that was canceled from.
     */
    @Override
    public void onCancel(final DialogInterface dialog)
    {
    }
}
