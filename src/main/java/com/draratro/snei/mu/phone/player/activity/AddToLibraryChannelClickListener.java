/*
 * Handles a click on a dialog by adding the activity's current track to the library, reporting an
 * ADD_TO_ML event, and then dismissing dialog 2. The event category comes from the activity's
 * flags, and cloudFlag wins over playlistMode. When neither flag is set, no category or label is
 * filled in, but the library call and the payload log still run. Every value is read from the held
 * PlayerActivity at click time, not when the listener is built.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

class AddToLibraryChannelClickListener implements DialogInterface.OnClickListener {

    /**
     * Owning activity; the current track, both flags and the player helper are all read through it
     * on each click.
     */
    final PlayerActivity activity;

    AddToLibraryChannelClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // With no current track nothing is tracked or added, but dialog 2 is still dismissed
            // below.
            if (this.activity.currentTrack != null) {
                // The payload is logged only after the library call, and only its device type is
                // set when neither flag branch runs.
                final EventPayload payload = new EventPayload();
                payload.setDeviceType("MOBILE");
                // Cloud is tested first, so a track with both flags true is reported as a
                // cloud-player add.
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

                    // The debug text repeats the label; for example, album A, artist B and song C
                    // give " Added Data :  Album: A Artist: B Song: C".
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
                // The first argument 0 is passed straight through; AddToLibraryClickListener makes
                // the same call with 2.
                this.activity.getPlayerUtil().addToMyLibrary(0, this.activity.currentTrack);
                // Track Analytics
                if (AnalyticsHelper.tracker != null) {
                    // The tracker is a static field that may be unset; in that case the payload
                    // built above is dropped.
                    AnalyticsHelper.tracker.log("ADD_TO_ML", payload);
                }
            }
            // Runs on every click, with or without a track, so the dialog closes each time.
            this.activity.dismissDialog(2);
        }
}
