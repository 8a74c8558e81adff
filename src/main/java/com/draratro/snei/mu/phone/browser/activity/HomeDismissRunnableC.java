package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runnable that dismisses the home screen's progress dialog when run.
 */
class HomeDismissRunnableC implements Runnable {
    final ActivityHome home;

    HomeDismissRunnableC(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.progressDialog.dismiss();
    }
}
