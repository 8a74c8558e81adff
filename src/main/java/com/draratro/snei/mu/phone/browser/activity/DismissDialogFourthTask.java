/*
 * Runnable that dismisses the activity's progressDialog with no checks, so progressDialog must be
 * non-null when it runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Fourth progress of dismissing ProgressDialog
 */
class DismissDialogFourthTask implements Runnable{
	final ActivityMyLibraryPlayList activity;
	DismissDialogFourthTask(ActivityMyLibraryPlayList activity){
		this.activity = activity;
	}
	
    @Override
    public void run() {
	activity.progressDialog.dismiss();
    }
    
}
