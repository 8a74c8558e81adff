/*
 * Handles button presses in track dialog 3 for a PlayerActivity, acting on the activity's
 * currentTrack. Dialog 3 is dismissed after every press, and when currentTrack is null the
 * dismissal is the only thing that happens.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * Button 0 opens the album view, button 1 adds the track, and button 2 sets selectedOption 2. Other
 * values only dismiss dialog 3.
 */
class TrackActionClickListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;
    
    TrackActionClickListener(PlayerActivity alert){
        activity = alert;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.currentTrack != null) {
            if (which == 0) {
                activity.openAlbumTracks(activity.currentTrack);
            } else if (which == 1) {
                // cloudFlag is checked before playlistMode. If neither is set, the track is still
                // added but no analytics event is sent.
                if (activity.cloudFlag) {
                    AnalyticsTracker.trackEvent(activity.getApplicationContext(),"ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER","ADD_TO_ML",
                            " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title,0,true,null,0);
                    Logger.debug("Event Action: " + "ADD_TO_ML" + " Event Category: ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER Event Label: "
                            + " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title);
                } else if (activity.playlistMode) {
                    AnalyticsTracker.trackEvent(activity.getApplicationContext(),"ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER","ADD_TO_ML",
                            " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title,0,true,null,0);
                    Logger.debug("Event Action: " + "ADD_TO_ML" + " Event Category: ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER Event Label: "
                            + " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title);
                }
                // The add always uses mode 0 here, whatever button was pressed.
                activity.getPlayerUtil().addToMyLibrary(0, activity.currentTrack);
            } else if (which == 2) {
                // selectedOption is assigned before onMessage runs, so onMessage sees the new
                // value together with the guid.
                activity.selectedOption = 2;
                activity.onMessage(activity.currentTrack.guid);
            }
        }
        activity.dismissDialog(3);
    }
}
