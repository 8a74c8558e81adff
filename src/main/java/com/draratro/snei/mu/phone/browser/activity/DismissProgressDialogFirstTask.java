/*
 * Runnable that dismisses the activity's progressDialog only when it exists and is showing.
 * Running it with no dialog, or running it twice, does nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * First task for dismissing ProgressDialog
 */
class DismissProgressDialogFirstTask implements Runnable{
	final ActivityMyLibraryPlayList activity;
	DismissProgressDialogFirstTask(ActivityMyLibraryPlayList activity){
		this.activity = activity;
	}
    @Override
    public void run() {
	if(activity.progressDialog != null && activity.progressDialog.isShowing()){
	    activity.progressDialog.dismiss();
	}
    }
    
}
