package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.browser.adapter.TrackThumbAdapter;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

class HomeItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Declare an instance of ActivityHome.
     */
    final ActivityHome home;

    /**
     * The constructor will set the instance for this object to allow callbacks
     * 
     * @param activityHome
     *            the instance to instantiate
     */
    HomeItemClickListener(ActivityHome activityHome) {
        home = activityHome;
    }

    /**
     * This class will process the AdapterView and perform the Track playback.
     * 
     * @param parent
     *            the AdapterView instance
     * @param view
     *            the View for the current object
     * @param position
     *            the position on the list view
     * @param id
     *            the row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        TrackThumbAdapter tta =
                (TrackThumbAdapter) home.listAction.getListener();

        // getItem may return null. In that case trackGuid becomes the string "null" and nothing
        // else happens.
        home.selectedTrack = (TrackItem) tta.getItem(position);

        if (home.selectedTrack != null) {
            home.listRow.note = home.selectedTrack.getGuid();
        } else {
            home.listRow.note = "null";
        }

        // notFuture is false only when there is a track and its note equals "true". getNote() must
        // not return null.
        boolean notFuture =
                home.selectedTrack != null
                        && home.selectedTrack.getNote().equals("true") ? false
                        : true;

        if (home.selectedTrack != null) {
            home.listRow.extra = home.selectedTrack.getImageGuid();
            /*
             * skip playback only when the setting is on and the track's note
             * is "true"
             */
            if (!home.isSettingsCloudEnabled() || notFuture) {
                // These request fields are fixed: at most 10 items, not shuffled, starting at the
                // clicked position, not from search, and cloud set.
                home.listRow.rank = 10;

                home.listRow.hidden = false;

                home.listRow.level = position;

                home.listRow.visible = false;

                // trackName before
                home.listRow.subtitle = home.selectedTrack.getName();

                home.listRow.expanded = true;

                int limited = 0;

                // count the items after the first two whose note is "true"
                if (!SettingsManager.isExplicitContents(home.refreshNpStatus())) {
                    int iCount = 2;
                    TrackItem loopData;

                    while (iCount < home.listAction.getListener().getCount()) {
                        loopData = (TrackItem) tta.getItem(iCount);

                        if ((loopData != null)
                                && (loopData.getNote().equals("true"))) {
                            limited++;
                        }
                        iCount++;
                    }
                }
                // Example with 120 items and 25 counted entries: 120 - 2 - 25 = 93, so queueing is
                // allowed. With 10 counted entries, 120 - 2 - 10 = 108, which is over 100, so
                // queueing is disabled.
                if (home.listAction.getListener().getCount() - 2
                        - limited > 100) {
                    home.listRow.pinned = false;

                } else {
                    home.listRow.pinned = true;
                }
                // trackName after
                home.listRow.subtitle = home.selectedTrack.getName();

                // The adapter's total count is stored as a decimal string, for example "120".
                home.listRow.summary = Integer.toString(tta.getTotalCount());

                home.listRow.link =
                        ActivityBrowserBase.getSimpleClassName(getClass());

                // The items are stashed under sourceName, so sourceName must be set on the line
                // above before this call.
                TransientStore.stash(tta.getItemCache(),
                        home.listRow.link);

                /* Tracking */

                AnalyticsTracker.trackEvent(
                        home.getApplicationContext(),
                        "CLOUD_PLAYER_FROM_YML",
                        "PLAY",
                        "CLOUD_PLAYER_FROM_YOU_MIGHT_LIKE Song: "
                                + home.selectedTrack
                                        .getName()
                                + " Album: "
                                + home.selectedTrack
                                        .getReleaseName(), 0, true, null,
                        0);
                
                // Tracking
                EventPayload ePayload = new EventPayload();
                ePayload.setCategory("CLOUD_PLAYER_FROM_YML");
                ePayload.setLabel("CLOUD_PLAYER_FROM_YOU_MIGHT_LIKE");
                ePayload.setDeviceType("MOBILE");
                
                if (AnalyticsHelper.tracker != null)
                    AnalyticsHelper.tracker.log("PLAY", ePayload);
                
                Logger.debug("Event Action: PLAY Event Category: CLOUD_PLAYER_FROM_YML Event Label: CLOUD_PLAYER_FROM_YOU_MIGHT_LIKE");

                // prepare to launch player
                home.listRow.label =
                        home.getListItem(position).getGuid();
                
                // listRow lives on home and is reused across clicks. Fields not set on
                // this path keep their earlier values.
                home.launchPlayer(home.listRow);
            }
        }
    }
}
