package com.draratro.snei.mu.phone.browser.activity;

/**
 * The Class MyLibraryPlayListTrackPrefetchRetryTask.
 */
class MyLibraryPlayListTrackPrefetchRetryTask implements Runnable {

    /**
     * The activity.
     */
    final ActivityMyLibraryPlayListTrack activity;

    /**
     * Instantiates a new prefetch retry task.
     *
     * @param activity2 the activity
     */
    MyLibraryPlayListTrackPrefetchRetryTask(ActivityMyLibraryPlayListTrack activity2) {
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
