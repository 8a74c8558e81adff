package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;

/**
 * Counts offline tracks off the UI thread, then shows dialog 1 if any exist, otherwise dialog 4.
 */
class NetworkCheckTask extends AsyncTask<Context, Void, Integer>{
	final NetworkChangeHandlerActivity activity;
	
	NetworkCheckTask(NetworkChangeHandlerActivity activity) {
		this.activity = activity;
	}

	protected Integer queryNetworkStatus(Context... context) {
		// Only the first Context is used, so execute must be given at least one.
		int status = OfflineCacheCheckUtil.getOfflineTrackCount(context[0]);
		return status;
	}
	
	protected void showNetworkDialog(Integer status) {
		Activity parentActivity = activity.getParent();
		
		super.onPostExecute(status);
		int count = status.intValue();
		
		// Prefetch mode, turned off for the check, is turned back on in both branches. The dialog
		// is skipped if the activity is finishing, or its parent is when it is nested.
		if(count > 0){
			activity.prefetchHelper.setPrefetchMode(true);
			if(null == parentActivity){    
				if(!activity.isFinishing())
					activity.showDialog(1);
			}
			else {
				if(!parentActivity.isFinishing())
					activity.showDialog(1);
			}
		}else{
			activity.prefetchHelper.setPrefetchMode(true);
			if(null == parentActivity) {   
				if(!activity.isFinishing())
					activity.showDialog(4);   
			}
			else {
				if(!parentActivity.isFinishing())
					activity.showDialog(4);   
			}
		}
	}
	
	@Override
	protected Integer doInBackground(Context... context) {
		return queryNetworkStatus(context);
	}
	
	@Override
	protected void onPostExecute(Integer status) {
		showNetworkDialog(status);
	}

}
