/*
 * Runs loadSlideAnimations on the track activity held by the owning progress listener, and does
 * nothing else.
 */
package com.draratro.snei.mu.phone.browser.activity;

class ReloadPlaylistRunnable implements Runnable {
    final PlaylistTrackActionProgressListener owner;

    ReloadPlaylistRunnable(PlaylistTrackActionProgressListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.trackActivity.loadSlideAnimations();
    }
}
