package com.draratro.snei.mu.phone.browser.activity;

/**
 * The Class RefreshTrackListTask2.
 */
class RefreshTrackListTask2 implements Runnable {

    /**
     * The activity.
     */
    final ActivityMyLibraryPlayListTrack activity;

    /**
     * Instantiates a new refresh track list task.
     *
     * @param activity2 the activity
     */
    RefreshTrackListTask2(ActivityMyLibraryPlayListTrack activity2) {
        // run() only calls addPlaylistToQueue on this activity, on whatever thread runs the task.
        this.activity = activity2;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        // ---------------------------------------------
        // Add the items into the queue
        // ---------------------------------------------
        activity.addPlaylistToQueue();
    }

}
