/*
 * Handles the player options dialog by index. Index 1 adds the current track to the library with
 * an analytics event, 2 starts the playlist flow with the track guid, and 3 shares the track. Any
 * other index, for example 0, calls updateFavorite(2, ...) after skipping the player service past
 * the track when the titles match. No path checks the subscription type or the ChannelLikeDislike
 * preference, unlike PlayerDialogClickListener. Dialog 4 is dismissed after every click.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * Click Listener for PlayerOptions Dialog
 */
class PlayerOptionsClickListener implements DialogInterface.OnClickListener {

    final PlayerActivity activity;

    PlayerOptionsClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // With no current track only the dismissal below runs.
        if (this.activity.currentTrack != null) {
            if (which == 1) {
                // Add to Library
                if (this.activity.cloudFlag) {
                    // Reached only when cloudFlag is true, which takes priority over playlistMode.
                    // With neither flag set, the add still happens without an event.
                    AnalyticsTracker.trackEvent(this.activity.getApplicationContext(),
                            "ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER",
                            "ADD_TO_ML",
                            " Added Data :  Album: " + this.activity.currentTrack.album
                                    + " Artist: " + this.activity.currentTrack.artist
                                    + " Song: " + this.activity.currentTrack.title,
                            0, true, null, 0);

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

                    Logger.debug("Event Action: ADD_TO_ML Event Category: ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER Event Label:  Added Data :  Album: " + this.activity.currentTrack.album
                            + " Artist: " + this.activity.currentTrack.artist
                            + " Song: " + this.activity.currentTrack.title);
                }
                // Same call and first argument as PlayerDialogClickListener's index-2 branch.
                this.activity.getPlayerUtil().addToMyLibrary(0, this.activity.currentTrack);

            }  else if (which == 2) {

                // selectedOption 2 makes PlaylistSelectionListener build its dialogs from the track
                // id rather than the album id.
                this.activity.selectedOption = 2;
                this.activity.onMessage(this.activity.currentTrack.guid);
            } else if (which == 3) { // Share
                // Sharing needs a non-empty guid and title; otherwise the click only dismisses the
                // dialog.
                if ((this.activity.currentTrack != null) && (this.activity.currentTrack.guid != null)
                        && (this.activity.currentTrack.guid.length() > 0)
                        && (this.activity.currentTrack.title != null)
                        && (this.activity.currentTrack.title.length() > 0)) {
                    final Intent sharingIntent = SocialShareLinks.getInstance().createShareIntent(
                            ShareMode.DEEPLINK, this.activity.currentTrack.guid, ShareType.SHARE_TRACK,
                            this.activity.currentTrack.title);
                    // The chooser lets the user pick the target app, with SHARE_SONG_TXT as its
                    // title.
                    this.activity.startActivity(Intent.createChooser(sharingIntent, this.activity.getString(R.string.SHARE_SONG_TXT)));
                }

            } else {

                // If the binder or its current track is null, the skip is dropped, but the
                // favourite update below still runs.
                if (this.activity.mPlayerBinder != null && this.activity.mPlayerBinder.getCurrentTrack() != null) {

                    // Matched by title rather than guid, so two different tracks with equal titles
                    // also trigger the skip.
                    final String queuedTitle = this.activity.mPlayerBinder.getCurrentTrack().title;
                    if (this.activity.currentTrack.title != null
                            && this.activity.currentTrack.title.equals(queuedTitle)) {
                        // The service is told to move on before the favourite update is requested.
                        this.activity.mPlayerBinder.next();
                    }
                }
                // Runs whether or not the skip happened.
                this.activity.getPlayerUtil().updateFavorite(2, this.activity.currentTrack);
            }
        }

        // Closes dialog 4 on every click, with or without a track.
        this.activity.dismissDialog(4);
    }
}
