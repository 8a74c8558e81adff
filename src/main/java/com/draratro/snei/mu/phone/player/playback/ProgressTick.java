/*
 * Runnable that starts the progress chain through the session's ProgressHandler.requestProgress.
 */
package com.draratro.snei.mu.phone.player.playback;

class ProgressTick implements Runnable {

    final PlaybackManager session;

    ProgressTick(PlaybackManager session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.progressHandler.requestProgress();
    }
}
