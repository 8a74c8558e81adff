/*
 * Runs a CancellableTask's doWork on AsyncTask's background thread and reports back to the owner
 * on the UI thread. The owner passes itself as the Cancellable handle, and doWork's boolean is
 * read as "was cancelled", which picks owner.onCancelled over owner.onPostExecute.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

import android.os.AsyncTask;

class AsyncWorker extends AsyncTask<Void, Void, Boolean> {

    private final CancellableTask owner;

    AsyncWorker(CancellableTask task) {
        this.owner = task;
    }

    protected Boolean runInBackground(Void... param) {
        return Boolean.valueOf(this.owner.doWork(this.owner));
    }

    /**
     * Clears owner.asyncTask before the callbacks so that a callback may call execute() again
     * without being refused.
     */
    protected void deliverResult(Boolean result) {
        TaskLog.infoFor(this.owner, "async task execution done (cancelled=" + result + ")");
        this.owner.asyncTask = null;
        if (result.booleanValue()) {
            this.owner.onCancelled();
        } else {
            this.owner.onPostExecute();
        }

    }

    protected Boolean doInBackground(Void... params) {
        return this.runInBackground(params);
    }

    protected void onCancelled() {
        TaskLog.debugFor(this.owner, "async task execution cancelled");
        this.owner.asyncTask = null;
        super.onCancelled();
    }

    protected void onPostExecute(Boolean result) {
        this.deliverResult(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.owner.onPreExecute();
    }
}
