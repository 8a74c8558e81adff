package com.draratro.snei.mu.middleware.soda.impl.util.startup;

/**
 * One unit of startup work run on a ProcessManager worker; abort can interrupt it.
 */
public interface StartupOperation$ProcessManager$Task {
    public void run() throws InterruptedException;
}
