package com.draratro.snei.mu.phone.player.playback;

import android.os.AsyncTask;

/**
 * Reads the position on a worker thread, then writes playbackInfo in onPostExecute on the UI
 * thread.
 */
class PositionTask extends AsyncTask<Object, Integer, Long> {

    final PlaybackManager session;
    long position;

    PositionTask(PlaybackManager session) {
        this.session = session;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.AsyncTask#doInBackground(Params[]) Should be executed in a background thread
     */
    protected Long queryPosition(Object... params) {

        // Without a controller, position keeps its last value (0 at first) and duration is left
        // unchanged.
        if (session.playerController != null) {
            position = session.playerController.getPlaybackPosition();
            session.duration  = session.playerController.getDuration();
        }

        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object) Should be executed on the UI thread.
     */
    protected void updateProgress(Long result) {
        super.onPostExecute(result);

        // index holds the percent, position * 100 / duration, e.g. 30000 of 120000 gives 25. A
        // zero duration leaves it unchanged. A result of 0 or below resets it to 0.
        if (result > 0) {
            if (session.duration != 0) {
                session.playbackInfo.index = (int)(result * 100 / session.duration);
            }
        } else {
            session.playbackInfo.index = 0;
        }

        session.playbackInfo.position = result;
        session.playbackInfo.duration = session.duration;

    }

    @Override
    protected Long doInBackground(Object... params) {
        return queryPosition(params);
    }

    @Override
    protected void onPostExecute(Long result) {
        updateProgress(result);
    }

}
