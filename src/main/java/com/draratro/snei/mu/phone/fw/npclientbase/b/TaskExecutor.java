/*
 * Bridges a QueuedTask into the AsyncWorker path: runTask becomes doWork, and the start, success
 * and cancel hooks go to the task before its outcome is reported.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

/**
 * Adapts QueuedTask to CancellableTask and can suppress the finish notification.
 */
class TaskExecutor extends CancellableTask {

    private boolean callbacksSuppressed = false;
    private final QueuedTask task;

    public TaskExecutor(QueuedTask task) {
        this.task = task;
    }

    /**
     * AsyncWorker reads runTask's boolean as the cancelled flag.
     */
    protected boolean doWork(Cancellable handle) {
        return this.task.runTask(handle);
    }

    /**
     * The suppression flag is stored even when super.cancel() returns false because no run is
     * active; execute() resets it.
     */
    public boolean requestCancel(boolean suppressFinishNotification) {
        boolean runnable;
        if (!this.task.isCancellable()) {
            TaskLog.warnFor(this.task, "this task is not cancellable");
            runnable = false;
        } else {
            this.callbacksSuppressed = suppressFinishNotification;
            runnable = super.cancel();
        }

        return runnable;
    }

    public boolean execute() {
        this.callbacksSuppressed = false;
        return super.execute();
    }

    protected void onPreExecute() {
        this.task.onStart();
    }

    /**
     * onSucceeded always runs. When suppressed, only finishTask is skipped, and with it the
     * listener's onTaskFinished.
     */
    protected void onPostExecute() {
        this.task.onSucceeded();
        if (!this.callbacksSuppressed) {
            this.task.finishTask(false);
        } else {
            TaskLog.infoFor(this.task, "onPostExecute is ignored");
        }
    }

    protected void onCancelled() {
        this.task.onCancelled();
        if (!this.callbacksSuppressed) {
            this.task.finishCancelled();
        } else {
            TaskLog.infoFor(this.task, "onCancelled is ignored");
        }
    }
}
