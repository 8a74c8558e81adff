package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Listener which consumes the search key for a dialog.
 * 
 */
class SearchKeyListener implements DialogInterface.OnKeyListener
{
    /**
     * The activity associated with the dialog.
     */
    private final IntentLaunchActivity activity;

    /**
     * Constructs a new listener, with the activity of the dialog.
     * 
     * @param activity The activity associated with the dialog.
     */
    SearchKeyListener(final IntentLaunchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Event listener - listens for key presses passed to the dialog, looking for specific keys, and
     * stopping those events from continuing.
     * 
     * @param dialog the dialog that received the key
     * @param keyCode the code for the key that was pressed
     * @param event the details of the event that took place
     * @return true if the key was consumed, otherwise false
     * 
     * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface,
     *      int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
            final KeyEvent event)
    {
        final boolean returnValue;
        // Returning true consumes the search key for every action, down and up alike, so it never
        // reaches the dialog's default handling. All other keys pass through.
        switch (keyCode) {
        case KeyEvent.KEYCODE_SEARCH:
            // Consume the search key.
            returnValue = true;
            break;
        default:
            returnValue = false;
            break;
        }
        return returnValue;
    }
}
