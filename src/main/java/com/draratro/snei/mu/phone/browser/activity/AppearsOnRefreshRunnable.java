/*
 * Runnable posted by AppearsOnImageLoadListener that calls refreshAppearOn on the activity the
 * listener holds, reaching it through the listener's activity field.
 */
package com.draratro.snei.mu.phone.browser.activity;

final class AppearsOnRefreshRunnable implements Runnable {
    /*
     * Refreshes appears on section UI
     */
    final AppearsOnImageLoadListener listener;

    AppearsOnRefreshRunnable(final AppearsOnImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.refreshAppearOn();
    }

}
