/*
 * Posted by DeviceDeactivationDialog.dispatchMessage for code 4 to hide the owner's progress
 * dialog on the UI thread.
 */
package com.draratro.snei.mu.phone.browser.dialog;

class DeactivationNotStartedRunnable
    implements Runnable {
	final DeviceDeactivationDialog owner;

	DeactivationNotStartedRunnable( DeviceDeactivationDialog dialog ) {
		owner = dialog;
	}


	public void run()
	{
		// Does nothing when progressDialog is null or already hidden.
		if ( ( owner.progressDialog != null )
		        && owner.progressDialog.isShowing() )
        {
            owner.progressDialog.dismiss();
        }
    }
}
