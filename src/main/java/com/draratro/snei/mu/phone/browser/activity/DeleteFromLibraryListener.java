package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.widget.ListView;

import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.infinity.artistalbums.AlbumItem;
import com.draratro.snei.mu.phone.player.activity.MyLibraryPlayerActivity;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * Removes the selected album or track from the library and tracks the event.
 *
 */
class DeleteFromLibraryListener implements DialogInterface.OnClickListener {
    /**
     * Declare an instance of ActivityBrowserBase.
     */
    final ActivityBrowserBase browser;

    /**
     * The constructor will set the instance for this object to allow callbacks
     * 
     * @param activityBrowserBase
     *            the instance to instantiate
     */
    DeleteFromLibraryListener(ActivityBrowserBase activityBrowserBase) {
        browser = activityBrowserBase;
    }

    /**
     * This will use the album guid or track guid to perform the removal from
     * the library.
     * 
     * @param dialog
     *            the specific dialog caller for listener
     * 
     * @param which
     *            the specific clicked item from above dialog
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When nothing is selected the click does nothing at all: no delete, no list change and no
        // tracking.
        if (browser.selectedItem != null) {
            // Album selections skip the playback queue step and go straight to the delete.
            if (!(browser.selectedItem instanceof AlbumItem)) {
                /*
                 * Prepare to remove a single item from the library
                 */
                MyLibraryPlayerActivity myLibPlayerAct =
                        new MyLibraryPlayerActivity();
                TrackCursorManager trkManager =
                        TrackCursorManager
                                .getInstance(browser.getApplicationContext());
                boolean repeat = trkManager.repeat;

                // The queue is only advanced when repeat and channel mode are both off and the
                // player service is in the foreground.
                if (!repeat && !trkManager.isChannelMode()
                        && PlayerService.isForeground()) {

                    // The binder is refreshed from the connection before the play state is read. A
                    // null connection leaves the current binder as it is.
                    if (browser.mPlayerConnection != null) {
                        browser.mPlayerBinder = browser.mPlayerConnection.getService();
                    }

                    // Only play states 4 and 5 lead to advancing the queue past the item being
                    // removed.
                    if (browser.mPlayerBinder != null
                            && (browser.mPlayerBinder.getPlayState() == 4 || browser.mPlayerBinder
                                    .getPlayState() == 5)) {
                        // This is called on a newly constructed MyLibraryPlayerActivity, not on a
                        // running instance.
                        myLibPlayerAct.advancePlaybackQueue(browser.selectedItem);
                    }
                }
            }

            // processed delete operation
            browser.removeFromMyLibrary(browser.selectedItem.getGuid(),
                    browser.objectType);

            // After the delete request the list is disabled, so no further row can be picked. This
            // listener never enables it again.
            ListView listView =
                    (ListView) browser.findViewById(R.id.listView);
            if (listView != null) {
                listView.setEnabled(false);
            }
            
            // Tracking Event
            EventPayload ePayload = new EventPayload();
            ePayload.setCategory("DELETE_FROM_MY_LIBRARY");
            ePayload.setDeviceType("MOBILE");
            // ReleaseItem selections are labelled as albums and anything else as tracks. Each
            // label goes both to AnalyticsTracker and to the event payload.
            if (browser.selectedItem instanceof ReleaseItem) {
                // Tracking
                AnalyticsTracker.trackEvent(
                        browser.getApplicationContext(),
                        "DELETE_FROM_MY_LIBRARY",
                        "DEL_FROM_ML",
                        "ALBUM_DELETED_FROM_MY_LIBRARY:"
                                + browser.selectedItem.getName(), 0,
                        true, null, 0);
                
                ePayload.setLabel("ALBUM_DELETED_FROM_MY_LIBRARY:" + browser.selectedItem.getName());
            } else {
                // Tracking
                AnalyticsTracker.trackEvent(
                        browser.getApplicationContext(),
                        "DELETE_FROM_MY_LIBRARY",
                        "DEL_FROM_ML",
                        "TRACK_DELETED_FROM_MY_LIBRARY:"
                                + browser.selectedItem.getName(), 0,
                        true, null, 0);
                
                ePayload.setLabel("TRACK_DELETED_FROM_MY_LIBRARY:" + browser.selectedItem.getName());
            }
            
            // Tracking
            if (AnalyticsHelper.tracker != null)
                AnalyticsHelper.tracker.log("DEL_FROM_ML", ePayload);
        }
    }

}
