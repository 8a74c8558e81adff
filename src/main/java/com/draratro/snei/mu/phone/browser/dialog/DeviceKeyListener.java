/*
 * Consumes the search key for the deactivation dialog by returning true; every other key returns
 * false and gets the dialog's default handling.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DeviceKeyListener
    implements DialogInterface.OnKeyListener
{
	final DeviceDeactivationDialog owner;

	DeviceKeyListener( DeviceDeactivationDialog dialog ) {
		owner = dialog;
	}


	public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
	{
		switch ( keyCode )
        {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            default:
                return false;
        }
    }
}
