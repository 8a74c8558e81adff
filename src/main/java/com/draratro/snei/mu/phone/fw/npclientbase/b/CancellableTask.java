/*
 * Base for work run one run at a time through AsyncWorker, with cooperative cancellation: cancel()
 * only raises a flag that doWork must poll through its handle.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

abstract class CancellableTask implements Cancellable {

    AsyncWorker asyncTask = null;

    private boolean cancelRequested = false;

    public CancellableTask() {
    }

    /**
     * The flag is written on the caller's thread and read on the background thread, so both
     * accessors are synchronized.
     */
    private synchronized void setCancelRequested(boolean requested) {
        this.cancelRequested = requested;
    }

    public synchronized boolean isCancelled() {
        return this.cancelRequested;
    }

    protected abstract boolean doWork(Cancellable handle);

    /**
     * Returns false while a run is in progress (asyncTask set). Otherwise it clears any earlier
     * cancel request first, so that request can't abort the new run.
     */
    public boolean execute() {
        boolean runnable = true;
        if (this.asyncTask != null) {
            TaskLog.debugFor(this, "already executed");
            runnable = false;
        } else {
            TaskLog.infoFor(this, "async task execution start");
            this.setCancelRequested(false);
            this.asyncTask = new AsyncWorker(this);
            this.asyncTask.execute(new Void[0]);
        }

        return runnable;
    }

    public boolean cancel() {
        boolean runnable = true;
        if (this.asyncTask == null) {
            runnable = false;
        } else {
            TaskLog.infoFor(this, "async task cancellation requested");
            this.setCancelRequested(true);
        }

        return runnable;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute() {
    }

    protected void onCancelled() {
    }
}
