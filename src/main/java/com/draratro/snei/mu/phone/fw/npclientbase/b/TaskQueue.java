/*
 * Runs QueuedTasks one at a time in FIFO order. startNext takes the head of pendingTasks,
 * registers this queue as the task's finish listener and starts a TaskRunner; onTaskFinished then
 * clears the current slot and starts the next task.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

import java.util.ArrayList;
import java.util.List;

public class TaskQueue implements TaskFinishListener {

    private final List<PendingTask> pendingTasks = new ArrayList<PendingTask>();
    private PendingTask currentEntry = null;
    private TaskRunner currentRunner = null;
    private final CancelHandler cancelHandler = new CancelHandler();

    public TaskQueue() {
    }

    private void startNext() {
        if (!this.pendingTasks.isEmpty() && this.currentRunner == null) {
            this.currentEntry = this.pendingTasks.remove(0);
            this.currentEntry.task.setListener(this);
            this.currentRunner = new TaskRunner(this.currentEntry.task);
            TaskLog.infoFor(this.currentEntry.task, "start task by task holder");
            this.currentRunner.start();
        }

    }

    public void onTaskFinished() {
        TaskLog.infoFor(this.currentEntry.task, "finished task by task holder");
        this.currentRunner = null;
        this.currentEntry = null;
        this.startNext();
    }

    /**
     * For a cancellable task, cancel(true) suppresses the finish notification, so onTaskFinished
     * isn't called for it. The slot is cleared here instead, and waiting tasks are dropped.
     */
    public void cancelAll() {
        if (this.currentRunner != null) {
            this.currentRunner.cancel(true);
            this.currentRunner = null;
            this.currentEntry = null;
        }

        this.pendingTasks.clear();
    }
}
