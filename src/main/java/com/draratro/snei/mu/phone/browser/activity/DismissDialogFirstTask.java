/*
 * Runnable that dismisses the activity's progressDialog with no checks, so progressDialog must be
 * non-null when it runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * First task for dismissing ProgressDialog
 */
class DismissDialogFirstTask implements Runnable{
	final ActivityMyLibraryPlayList activity;
	DismissDialogFirstTask(ActivityMyLibraryPlayList activity){
		this.activity = activity;
	}
	
    @Override
    public void run() {
	activity.progressDialog.dismiss();
    }
    
}
