/*
 * Timer tick that hands a ProgressUpdater to the adapter's handler, so bar changes run on the
 * handler's thread and not on the timer's.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final PlaylistTrackAdapter adapter;

    ProgressTimerTask(PlaylistTrackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.handler.post(new ProgressUpdater(this));
    }
}
