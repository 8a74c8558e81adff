/*
 * Handles dialog 3 button presses for a PlayerActivity's currentTrack, either passing the track
 * guid to onMessage with a chosen selectedOption or opening a share chooser. With no currentTrack,
 * only the dismissal happens.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;

/**
 * Button 0 sets selectedOption 2, button 1 shares, and any other button sets selectedOption 3. Dialog 3
 * is always dismissed.
 */
class TrackShareClickListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;
    
    TrackShareClickListener(PlayerActivity alert){
        activity = alert;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int button) {
        if (activity.currentTrack != null) {
            if (button == 0) {
                activity.selectedOption = 2;
                activity.onMessage(activity.currentTrack.guid);
            } else if (button == 1) {
                // If guid or title is null or empty, no share intent is built, and the dialog
                // still closes.
                if (activity.currentTrack.guid != null && activity.currentTrack.guid.length() > 0 && activity.currentTrack.title != null && activity.currentTrack.title.length() > 0) {
                    Intent intent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, activity.currentTrack.guid, ShareType.SHARE_TRACK,
                            activity.currentTrack.title);
                    activity.startActivity(Intent.createChooser(intent, (String) activity.getString(R.string.SHARE_SONG_TXT)));
                }
            } else {
                // The standard DialogInterface button constants are negative, so a press reported
                // with one of them also ends up here with option 3.
                activity.selectedOption = 3;
                activity.onMessage(activity.currentTrack.guid);
            }
        }
        activity.dismissDialog(3);
    }
}
