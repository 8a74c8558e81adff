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
     * @param activity the activity
     */
    MyLibraryPlayListTrackPrefetchRetryTask(ActivityMyLibraryPlayListTrack activity) {
        // run() only calls addPlaylistToQueue on this activity, on whatever thread runs the task.
        this.activity = activity;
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
