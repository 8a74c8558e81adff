/*
 * Holds a playlist and a force flag set by setPendingData, then, when run, asks the track activity
 * to toggle that playlist's download status.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

/**
 * The Class PendingTrackRefreshTask.
 */
class PendingTrackRefreshTask implements Runnable {

    /**
     * The Main Activity
     */

    final ActivityMyLibraryPlayListTrack activity;

    /**
     * The force refresh.
     */

    private boolean forceRefresh;

    /**
     * PendingTrackRefreshTask constructor.
     */

    PendingTrackRefreshTask(ActivityMyLibraryPlayListTrack activity) {

        this.activity = activity;
        this.forceRefresh = false;
    }

    /**
     * Set pending data.
     */

    public void setPendingData(PlaylistItem playlistItem, boolean forceRefresh) {

        // The playlist goes into the activity's currentPlaylist field rather than into this task,
        // so run acts on whatever that field holds at run time.
        activity.currentPlaylist = playlistItem;
        this.forceRefresh = forceRefresh;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */

    @Override
    public void run() {

        if (activity.currentPlaylist != null) {

            activity.togglePlaylistDownloadStatus(activity.currentPlaylist, forceRefresh);
        }
    }

}
