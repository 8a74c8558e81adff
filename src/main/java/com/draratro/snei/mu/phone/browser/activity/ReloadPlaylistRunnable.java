package com.draratro.snei.mu.phone.browser.activity;

class ReloadPlaylistRunnable implements Runnable {
    final PlaylistActionProgressListener3 owner;

    ReloadPlaylistRunnable(PlaylistActionProgressListener3 owner) {
        this.owner = owner;
    }

    /**
     * Runs only loadSlideAnimations on the owning activity.
     */
    public void run() {
        this.owner.trackActivity.loadSlideAnimations();
    }
}
