/*
 * Runs a thread with its own Looper and, from that thread, stores the Looper and a ProgressHandler
 * bound to it on the session, so both stay null until run starts.
 */
package com.draratro.snei.mu.phone.player.playback;

import android.os.Looper;

class PlaybackLooperThread extends Thread {

    final PlaybackManager session;

    PlaybackLooperThread(PlaybackManager session) {
        this.session = session;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        Looper.prepare();

        session.looper = Looper.myLooper();
        session.progressHandler = new ProgressHandler(session);

        Looper.loop();
    }
}
