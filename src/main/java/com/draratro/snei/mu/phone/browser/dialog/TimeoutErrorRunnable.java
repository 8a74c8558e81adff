/*
 * Hides the owning activation dialog's progress dialog when it runs, and only if that dialog
 * exists.
 */
package com.draratro.snei.mu.phone.browser.dialog;

class TimeoutErrorRunnable
    implements Runnable {
	final OfflineActivationDialog owner;

	TimeoutErrorRunnable( OfflineActivationDialog dialog ) {
		owner = dialog;
	}


	public void run()
	{
		// A null field or a hidden dialog skips the dismiss.
		if ( ( owner.progressDialog != null )
		        && owner.progressDialog.isShowing() )
        {
            owner.progressDialog.dismiss();
        }
    }
}
