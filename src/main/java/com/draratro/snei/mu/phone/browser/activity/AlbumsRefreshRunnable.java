/*
 * Runnable posted by AlbumsImageLoadListener that calls refreshDiscography on the activity the
 * listener holds, reaching it through the listener's activity field.
 */
package com.draratro.snei.mu.phone.browser.activity;

final class AlbumsRefreshRunnable implements Runnable {
    /*
     * Refreshes discography (album) section UI
     */
    final AlbumsImageLoadListener listener;

    AlbumsRefreshRunnable(final AlbumsImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.refreshDiscography();
    }

}
