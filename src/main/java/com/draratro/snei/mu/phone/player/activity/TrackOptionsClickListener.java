/*
 * Handles button presses in track dialog 3 for a PlayerActivity: it adds currentTrack to the
 * library, sends its guid to onMessage, or opens a share chooser for it. When the add comes from
 * the cloud or channel player, an analytics event is sent and a debug line is logged. Dialog 3 is
 * dismissed on every press, and with a null currentTrack that is all that happens.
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
 * Button 0 adds the track in mode 0, button 1 sets selectedOption 2 and messages, and button 2
 * shares. Other buttons only dismiss dialog 3.
 */
class TrackOptionsClickListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;
    TrackOptionsClickListener(PlayerActivity alert){
        activity = alert;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int button) {
        if (activity.currentTrack != null) {
            if (button == 0) {
                // cloudFlag is checked before playlistMode. If neither is set, the add happens
                // without analytics.
                if (activity.cloudFlag) {
                    AnalyticsTracker.trackEvent(activity.getApplicationContext(),"ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER","ADD_TO_ML",
                            " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title,0,true,null,0);
                    Logger.debug("Event Action: " + "ADD_TO_ML" + " Event Category: ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER Event Label: "
                            + " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title);
                } else if (activity.playlistMode) {
                    AnalyticsTracker.trackEvent(activity.getApplicationContext(),"ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER","ADD_TO_ML",
                            " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title,0,true,null,0);
                    Logger.debug("Event Action: " + "ADD_TO_ML" + " Event Category: ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER Event Label: "
                            + " Added Data :  "+ "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title);
                }
                // button is always 0 on this path, so the add always uses mode 0.
                activity.getPlayerUtil().addToMyLibrary(button, activity.currentTrack);
            } else if (button == 1) {
                activity.selectedOption = 2;
                // selectedOption is set before onMessage so that the call sees option 2 together
                // with the track guid.
                activity.onMessage(activity.currentTrack.guid);
            } else if (button == 2) {
                // Both guid and title must be non-null and non-empty for the deep-link intent to
                // be built. Otherwise no chooser appears, and the dialog still closes.
                if (activity.currentTrack.guid != null && activity.currentTrack.guid.length() > 0 && activity.currentTrack.title != null && activity.currentTrack.title.length() > 0) {
                    Intent intent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, activity.currentTrack.guid, ShareType.SHARE_TRACK,
                            activity.currentTrack.title);
                    // The chooser lets the user pick the target app, with the share-song text as
                    // its title.
                    activity.startActivity(Intent.createChooser(intent, (String) activity.getString(R.string.SHARE_SONG_TXT)));
                }
            }
        }
        activity.dismissDialog(3);
    }
}
