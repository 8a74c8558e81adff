/*
 * Counts offline tracks off the UI thread and stores the count in the owner's status; afterwards,
 * on the UI thread, a nonzero count sends message 3 to the owner's handler, while zero finishes
 * the owner with an error code.
 */
package com.draratro.snei.mu.phone.offline.mode;

import android.content.Context;
import android.os.AsyncTask;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;

/**
 * 
 * Background task which queries the offline song count on the Database
 * Counts are passed on to the handler
 *
 */
class SongCountTask extends AsyncTask<Context, Void, Integer> {

	final OfflineModeTask owner;

	SongCountTask(OfflineModeTask task) {
		this.owner = task;
	}

	@Override
	protected Integer doInBackground(Context... params) {
		owner.status = OfflineCacheCheckUtil.getOfflineTrackCount(OfflineModeTask.appContext);
		return owner.status;
	}

	@Override
	protected void onPostExecute(Integer result) {

		super.onPostExecute(result);
		
		// A zero count gives 2026 when the user started the change, otherwise 2037.
		if (0 == owner.status) {
			
			if (true == OfflineModeTask.userInitiated) {
				owner.sendResultCode(2026);
			} else {
				owner.sendResultCode(2037);
				Logger.debug("Song count is zero");
			}
			
		} else {
			Logger.debug("Song count is not zero songCount == " + owner.status);
			owner.message = owner.handler.obtainMessage(3);
			owner.handler.sendMessage(owner.message);
		}
	}

}
