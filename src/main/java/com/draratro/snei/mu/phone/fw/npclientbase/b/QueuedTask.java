/*
 * A unit of work for TaskQueue. runTask does the work, then finishTask or finishCancelled reports
 * the outcome to the TaskCallback, and afterwards to the TaskFinishListener that lets the queue
 * start its next task.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

public abstract class QueuedTask {

    private TaskFinishListener listener = null;
    private final TaskCallback callback;

    protected QueuedTask(TaskCallback callback) {
        this.callback = callback;
    }

    protected void onStart() {
    }

    protected void onSucceeded() {
    }

    protected void onCancelled() {
    }

    /**
     * TaskExecutor refuses cancellation when this returns false.
     */
    protected boolean isCancellable() {
        return true;
    }

    protected void complete(TaskCallback cb) {
        cb.onComplete();
    }

    /**
     * By default a cancelled run calls onComplete, and a finished one calls onResult with a fresh
     * createResult().
     */
    protected void deliver(TaskCallback cb, boolean cancelled) {
        if (cancelled) {
            this.complete(cb);
        } else {
            cb.onResult(this.createResult());
        }

    }

    protected abstract boolean runTask(Cancellable handle);

    protected abstract Object createResult();

    void setListener(TaskFinishListener listener) {
        this.listener = listener;
    }

    final void finishTask(boolean cancelled) {
        this.deliver(this.callback, cancelled);
        if (this.listener != null) {
            this.listener.onTaskFinished();
        }

    }

    final void finishCancelled() {
        this.complete(this.callback);
        if (this.listener != null) {
            this.listener.onTaskFinished();
        }

    }
}
