/*
 * Handles a click on a dialog by adding the activity's current track to the library with first
 * argument 2, reporting an ADD_TO_ML event, and then dismissing dialog 1. The event category
 * depends on the flags: cloudFlag is tested before playlistMode. With neither flag set, trackEvent
 * is skipped and the payload carries only its device type, yet the track is still added and the
 * payload is still logged. Track and flags are read from the held PlayerActivity when the click
 * arrives.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

class AddToLibraryClickListener implements DialogInterface.OnClickListener {

    /**
     * Owning activity, used for the current track, both flags, the player helper and the dialog
     * dismissal.
     */
    final PlayerActivity activity;

    AddToLibraryClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // With no current track the body is skipped, but dialog 1 still closes below.
            if (this.activity.currentTrack != null) {
                final EventPayload payload = new EventPayload();
                payload.setDeviceType("MOBILE");
                // Cloud takes priority, so when both flags are true only the cloud category is
                // used.
                if (this.activity.cloudFlag) {
                    AnalyticsTracker.trackEvent(this.activity.getApplicationContext(),
                            "ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER",
                            "ADD_TO_ML",
                            " Added Data :  Album: " + this.activity.currentTrack.album
                                    + " Artist: " + this.activity.currentTrack.artist
                                    + " Song: " + this.activity.currentTrack.title,
                            0, true, null, 0);

                    payload.setCategory("ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER");
                    payload.setLabel(" Added Data :  Album: " + this.activity.currentTrack.album
                            + " Artist: " + this.activity.currentTrack.artist
                            + " Song: " + this.activity.currentTrack.title);

                    // The debug line mirrors the label; for example, album A, artist B and song C
                    // log " Added Data :  Album: A Artist: B Song: C".
                    Logger.debug("Event Action: ADD_TO_ML Event Category: ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER Event Label:  Added Data :  Album: " + this.activity.currentTrack.album
                            + " Artist: " + this.activity.currentTrack.artist
                            + " Song: " + this.activity.currentTrack.title);

                } else if (this.activity.playlistMode) {
                    AnalyticsTracker.trackEvent(this.activity.getApplicationContext(),
                            "ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER",
                            "ADD_TO_ML",
                            " Added Data :  Album: " + this.activity.currentTrack.album
                                    + " Artist: " + this.activity.currentTrack.artist
                                    + " Song: " + this.activity.currentTrack.title,
                            0, true, null, 0);

                    payload.setCategory("ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER");
                    payload.setLabel(" Added Data :  Album: " + this.activity.currentTrack.album
                            + " Artist: " + this.activity.currentTrack.artist
                            + " Song: " + this.activity.currentTrack.title);

                    Logger.debug("Event Action: ADD_TO_ML Event Category: ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER Event Label:  Added Data :  Album: " + this.activity.currentTrack.album
                            + " Artist: " + this.activity.currentTrack.artist
                            + " Song: " + this.activity.currentTrack.title);
                }
                // Passes 2 where AddToLibraryChannelClickListener passes 0; the value is handed to
                // addToMyLibrary unchanged.
                this.activity.getPlayerUtil().addToMyLibrary(2, this.activity.currentTrack);
                // Track Analytics
                if (AnalyticsHelper.tracker != null) {
                    // Skipped when the static tracker is null, so the payload is then never sent.
                    AnalyticsHelper.tracker.log("ADD_TO_ML", payload);
                }
            }
            // Reached on every click, whether or not a track was present.
            this.activity.dismissDialog(1);

        }
}
