/*
 * Runnable that calls initPrefetch on the home activity each time it runs, so the call can be
 * posted or scheduled.
 */
package com.draratro.snei.mu.phone.browser.activity;

class HomePrefetchRetryRunnable implements Runnable {

    final ActivityHome home;

    HomePrefetchRetryRunnable(final ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        this.home.initPrefetch();
    }
}
