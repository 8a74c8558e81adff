/*
 * Executor that starts a new, unpooled thread for every runnable, so submitted jobs run at the
 * same time with no queue or limit.
 */
package com.draratro.snei.mu.phone.startup;

import java.util.concurrent.Executor;

class ThreadExecutor implements Executor {

    final StartupController controller;

    ThreadExecutor(StartupController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void execute(final Runnable runnable) {
        new Thread(runnable).start();
    }

}
