package com.draratro.snei.mu.phone.browser.dialog;

/**
 * Does nothing when the progress dialog was never created or is already hidden.
 */
class DismissProgressRunnable8
    implements Runnable {
	final OfflineActivationDialog owner;

	DismissProgressRunnable8( OfflineActivationDialog dialog ) {
		owner = dialog;
	}


	public void run()
	{
		if ( ( owner.progressDialog != null )
		        && owner.progressDialog.isShowing() )
        {
            owner.progressDialog.dismiss();
        }
    }
}
