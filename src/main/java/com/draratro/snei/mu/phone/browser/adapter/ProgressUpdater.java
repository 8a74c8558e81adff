/*
 * One animation step for the playlist download bar: while the bar is below the adapter's
 * targetProgress it moves five units forward, so on updateDownloadStatus's hundredths scale twenty
 * ticks cover one song.
 */
package com.draratro.snei.mu.phone.browser.adapter;

class ProgressUpdater implements Runnable {

    final ProgressTimerTask task;

    ProgressUpdater(ProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.adapter.progressBar != null) {
            int currentProgress = task.adapter.progressBar.getProgress();
            if (currentProgress < task.adapter.targetProgress) {
                task.adapter.advanceProgress(currentProgress + 5);
            }
        }
    }
}
