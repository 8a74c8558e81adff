package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

/**
 * The negative button only closes the dialog. No setting is changed and no check is run.
 */
class HqNegativeClickListener implements DialogInterface.OnClickListener
{
    final NetworkModeClickListener parent;

    HqNegativeClickListener(final NetworkModeClickListener parent)
    {
        this.parent = parent;
    }

    /**
     * Does nothing.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     * 
     * @param dialog The dialog receiving the button click.
     * @param which The button pressed.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
    }
}
