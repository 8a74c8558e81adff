/*
 * Thin wrapper that gives each QueuedTask its own TaskExecutor. start and cancel forward to
 * execute and requestCancel and return their success flags.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

public class TaskRunner {

    private final TaskExecutor delegate;

    public TaskRunner(QueuedTask task) {
        this.delegate = new TaskExecutor(task);
    }

    public boolean start() {
        return this.delegate.execute();
    }

    public boolean cancel(boolean suppressFinishNotification) {
        return this.delegate.requestCancel(suppressFinishNotification);
    }
}
