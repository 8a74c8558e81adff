/*
 * Dispatches a choice from the player's track menu by its index in which. Index 2 adds the current
 * track to the library with an analytics event, 0 and 1 like or dislike it, 3 starts the playlist
 * flow and 4 shares it. Like and dislike are gated twice: by subscription type, which sends -1 and
 * the none type to HandleErrorActivity, and by the ChannelLikeDislike preference, which shows
 * dialog 21 or 32 until a ChannelLike listener has saved it. After a dislike the bound service
 * skips ahead if it is still on that track. Dialog 5 is dismissed last.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * Click Listener for PlayerDialog
 */
class PlayerDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Owning activity; the track, flags, binder, preferences and dialogs are all reached through
     * it.
     */
    final PlayerActivity activity;

    PlayerDialogClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Without a current track no choice does anything, and only the dismissal below runs.
        if (this.activity.currentTrack != null) {

            // If add to library is selected
            if (which == 2) {
                // Cloud wins over playlist mode. With neither flag set the track is still added
                // but no event is sent.
                if (this.activity.cloudFlag) {
                    AnalyticsTracker.trackEvent(this.activity.getApplicationContext(),
                            "ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER",
                            "ADD_TO_ML",
                            " Added Data :  Album: " + this.activity.currentTrack.album
                                    + " Artist: " + this.activity.currentTrack.artist
                                    + " Song: " + this.activity.currentTrack.title,
                            0, true, null, 0);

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
                // Same call as AddToLibraryChannelClickListener, but no EventPayload is logged on
                // this path.
                this.activity.getPlayerUtil().addToMyLibrary(0, this.activity.currentTrack);
            // If like/dislike is selected
            } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.premiumType
                    || QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.basicType) {

                // Mode 0 is MODE_PRIVATE. ChannelLikeClickListener and
                // ChannelLikeSaveClickListener write this file and key when their check box is
                // ticked.
                final SharedPreferences settings = this.activity.getSharedPreferences("PlayerSharedPrefFile", 0);

                if (which == 0) {// like

                    // A missing key reads as false, so the first like shows dialog 21 and
                    // updateFavorite is not called here.
                    if (!settings.getBoolean("ChannelLikeDislike", false)) {
                        this.activity.showDialog(21);
                    } else {
                        // which is passed as the favourite value, so a like sends 0 and a dislike
                        // sends 1.
                        this.activity.getPlayerUtil().updateFavorite(which, this.activity.currentTrack);
                    }

                } else if (which == 1) { // Dislike
                    if (!settings.getBoolean("ChannelLikeDislike", false)) {
                        // Same gate as for a like, but with dialog 32.
                        this.activity.showDialog(32);
                    } else {
                        // After a dislike, the service's current track is skipped only if its id
                        // matches the disliked track's id.
                        this.activity.getPlayerUtil().updateFavorite(which, this.activity.currentTrack);
                        if (this.activity.mPlayerBinder != null) {
                            final PlayerTrackInfo queuedTrack = this.activity.mPlayerBinder
                                    .getCurrentTrack();

                                if ((queuedTrack != null) && (this.activity.currentTrack.guid.equals(queuedTrack.guid))) {
                                this.activity.mPlayerBinder.next();
                                }
                        }
                    }
                } //  end of like/dislike

             } else if (QriocityMusicApplication.getSubscriptionType() == -1) {

                 // This branch is reached for any index other than 2, including 3 and 4, so those
                 // also open the error screen before their own step below.
                 final Intent subscriptionIntent = new Intent(this.activity.getContextOrParent().getApplicationContext(), HandleErrorActivity.class);
                 subscriptionIntent.setAction("show_error_dlg");
                 subscriptionIntent.putExtra("dialog_id",  4129);
                 subscriptionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                 // NEW_TASK is needed for a start through the application context, and it is added
                 // after setFlags because setFlags would replace it.
                 subscriptionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 this.activity.getContextOrParent().getApplicationContext().startActivity(subscriptionIntent);

            } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {

                // Same launch with 4130. Any other subscription type skips like and dislike
                // without notice.
                final Intent subscriptionIntent = new Intent(this.activity.getContextOrParent().getApplicationContext(), HandleErrorActivity.class);
                subscriptionIntent.setAction("show_error_dlg");
                subscriptionIntent.putExtra("dialog_id",  4130);
                subscriptionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                subscriptionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.getContextOrParent().getApplicationContext().startActivity(subscriptionIntent);

            }

            // Indexes 3 and 4 are handled after the branches above, whatever the subscription
            // type.
            if (which == 3) {
                // selectedOption 2 makes the playlist dialogs use the track id.
                this.activity.selectedOption = 2;
                this.activity.onMessage(this.activity.currentTrack.guid);
            } else if (which == 4) { // Share
                // Sharing needs a non-empty guid and title; otherwise nothing is shared and the
                // dialog just closes.
                if ((this.activity.currentTrack != null) && (this.activity.currentTrack.guid != null)
                        && (this.activity.currentTrack.guid.length() > 0)
                        && (this.activity.currentTrack.title != null)
                        && (this.activity.currentTrack.title.length() > 0)) {
                    // Builds a deep-link share for the track, shown in a system chooser titled
                    // with SHARE_SONG_TXT.
                    final Intent sharingIntent = SocialShareLinks.getInstance().createShareIntent(
                            ShareMode.DEEPLINK, this.activity.currentTrack.guid, ShareType.SHARE_TRACK,
                            this.activity.currentTrack.title);
                    this.activity.startActivity(Intent.createChooser(sharingIntent, this.activity.getString(R.string.SHARE_SONG_TXT)));
                }
            }
        }
        // Runs for every index, even with no track, so dialog 5 closes on each click.
        this.activity.dismissDialog(5);

    }
}
