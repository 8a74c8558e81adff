/*
 * Runnable that calls addOfflineDownload on the home activity whenever it is run.
 */
package com.draratro.snei.mu.phone.browser.activity;

class HomeLoadRunnable implements Runnable {

    final ActivityHome home;

    HomeLoadRunnable(final ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        this.home.addOfflineDownload();
    }

}
