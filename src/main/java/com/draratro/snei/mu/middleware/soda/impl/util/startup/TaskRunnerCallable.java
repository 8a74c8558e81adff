/*
 * Wraps one Task so a ProcessManager thread can run it, and notifies the manager's listeners of
 * start and finish for the task's Process. The manager's mFirstThrowable, guarded by
 * mFirstThrowableLock, keeps only the earliest failure across all runners.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaAbortRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener.Process;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager.Task;

import java.util.concurrent.Callable;

/**
 * 各プロセス実行用スレッドからプロセスを実行するための Callable
 * 
 */
class TaskRunnerCallable implements Callable<Object> {
    final ProcessManager manager;
    final Process process;
    final Task task;

    TaskRunnerCallable(ProcessManager manager, Process process, Task task) {
        this.manager = manager;
        this.process = process;
        this.task = task;
    }

    @Override
    public Object call() throws InterruptedException {
        // A null process runs the task with no start or finish events.
        if (this.process != null) {
            this.manager.fireOnStarted(this.process);
        }

        try {
            this.task.run();
        } catch (Exception e) {
            // Only the first failure is kept. Later ones from other threads leave it unchanged,
            // which the lock makes race-free.
            synchronized (this.manager.mFirstThrowableLock) {
                if (this.manager.mFirstThrowable == null) {
                    this.manager.mFirstThrowable = e;
                }
            }
            // An abort exception, or a failure after abort is already flagged, does not trigger
            // shutdown; every other failure does. The exception is rethrown either way, so
            // fireOnFinished is never reached for a failed task.
            if (!(e instanceof SodaAbortRuntimeException)
                    && !this.manager.mAborted.get()) {
                this.manager.shutdown();
            }
            throw e;
        }

        if (this.process != null) {
            this.manager.fireOnFinished(this.process);
        }

        return null;
    }
}
