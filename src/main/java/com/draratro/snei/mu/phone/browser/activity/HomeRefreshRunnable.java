package com.draratro.snei.mu.phone.browser.activity;

/**
 * The class HomeRefreshRunnable instantiates an instance of the
 * ActivityHome. It is then used for refreshing a list on the Home page.
 * 
 */
class HomeRefreshRunnable implements Runnable {

    /**
     * The ActivityHome the constructor instantiates for this class.
     */
    final ActivityHome home;

    /**
     * The HomeRefreshRunnable constructor will set the instance for this object
     * to allow callbacks
     * 
     * @param activityHome
     *            the home activity instance to instantiate
     */
    HomeRefreshRunnable(ActivityHome activityHome) {
        home = activityHome;
    }

    /**
     * Notifies the adapter that its data has changed.
     */
    @Override
    public void run() {
        // Must run on the UI thread, because notifying the adapter updates the list.
        // recentChannelsAdapter must be non-null by then.
        home.recentChannelsAdapter.notifyDataSetChanged();
    }

}
