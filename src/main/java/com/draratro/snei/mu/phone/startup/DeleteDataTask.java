/*
 * Counts offline tracks in the background and, when there are any, replaces the controller's
 * progress dialog with a deleting notice and starts a PrefetchRemoveTask to remove them.
 * doInBackground delegates to queryCount, which also stores the context that handleResult later
 * reads on the UI thread for the string resource. onPostExecute delegates to handleResult, which
 * overwrites the controller's progressDialog and cacheTask fields.
 */
package com.draratro.snei.mu.phone.startup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;
import com.draratro.snei.mu.phone.util.PrefetchRemoveTask;

/**
 * Delete existing downloaded data if needed.
 * 
 */
class DeleteDataTask extends AsyncTask<Context, Integer, Integer>
{
    private final StartupController manager;

    private Context context;

    DeleteDataTask(final StartupController manager)
    {
        super();
        this.manager = manager;
    }

    /**
     * Counts the offline tracks and remembers the context.
     * 
     * @param context - execution context.
     * 
     * @return count
     * 
     */
    protected Integer queryCount(Context... context)
    {
        Integer count = OfflineCacheCheckUtil.getOfflineTrackCount(context[0]);
        this.context = context[0];

        return count;
    }

    protected void handleResult(Integer count) {
        super.onPostExecute(count);

        // A count of zero changes nothing, and no dialog is shown.
        if (count > 0) {
            // A dialog that is already showing is dismissed first, so two progress dialogs never
            // stack.
            if (manager.progressDialog != null && manager.progressDialog.isShowing()) {
                manager.progressDialog.dismiss();
            }

            manager.progressDialog = ProgressDialog.show(manager.launchActivity, "",
                    context.getResources().getString(R.string.DELETING_TXT));
            manager.cacheTask = new PrefetchRemoveTask(
                    manager.application.getApplicationContext(), false, manager.uiHandler, true);
            manager.cacheTask.execute(0);
        }
    }

    @Override
    protected Integer doInBackground(Context[] args) {
        return queryCount(args);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }
}
