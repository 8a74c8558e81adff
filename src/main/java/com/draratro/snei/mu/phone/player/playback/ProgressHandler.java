/*
 * Reports playback progress once a second. Each message with what 1 reads position and duration
 * from the player controller, stores them with a percent in session.playbackInfo, notifies the
 * listener and queues the next message 1000 ms later.
 */
package com.draratro.snei.mu.phone.player.playback;

import android.os.Handler;
import android.os.Message;

import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

class ProgressHandler extends Handler {

    final PlaybackManager session;

    ProgressHandler(PlaybackManager session) {
        this.session = session;
    }

    /** Do the progress request */
    public void requestProgress() {
        // Removing queued ticks first keeps a single chain running, and the first tick runs
        // directly on the caller's thread.
        this.removeMessages(1);
        handleMessage(obtainMessage(1));
    }

    /** Cancel all progress */
    public void cancelProgress() {
        this.removeMessages(1);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            long position = session.playerController.getPlaybackPosition();
            session.duration = session.playerController.getDuration();
            // For example, 30000 of 120000 gives 25, and a zero duration gives 0 instead of
            // dividing by zero.
            int result  = (int) ((session.duration != 0) ? position * 100  / session.duration : 0);

            session.playbackInfo.index = result;
            session.playbackInfo.position = position;
            session.playbackInfo.duration = session.duration;
            session.listener.onPlaybackEvent(session.playbackInfo, PlayerEvent.PLAYBACK_PROGRESS);
            sendMessageDelayed(obtainMessage(1), 1000);
        } else {
            super.handleMessage(message);
        }
    }

}
