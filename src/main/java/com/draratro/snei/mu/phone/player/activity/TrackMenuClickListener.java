/*
 * Handles button presses in track dialog 3 for a PlayerActivity. Low buttons add currentTrack to
 * the library and send analytics; higher buttons set selectedOption and pass the track guid to
 * onMessage. Each add event goes to AnalyticsTracker and, when AnalyticsHelper.tracker exists,
 * also as an EventPayload logged under ADD_TO_ML. Dialog 3 is dismissed on every press, even when
 * currentTrack is null.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * Buttons 0 and 1 add the track, passing the button index as the add mode. Button 2 sets
 * selectedOption 2 and any higher button sets 3, then onMessage gets the track id.
 */
class TrackMenuClickListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;
    TrackMenuClickListener(PlayerActivity alert){
        activity = alert;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int button) {
        if (activity.currentTrack != null) {
            // For example, button 0 adds in mode 0, button 1 adds in mode 1, button 2 sets
            // selectedOption to 2, and button 3 sets it to 3.
            if (button < 2) {

                // cloudFlag takes priority over playlistMode. With neither set, no analytics are
                // sent, but the add still runs.
                if (activity.cloudFlag) {
                    // The payload gets its category and device type first; the label is filled in
                    // inside whichever branch runs.
                    EventPayload payload = new EventPayload();
                    payload.setCategory("ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER");
                    payload.setDeviceType("MOBILE");

                    if (activity.collectionName != null && !activity.collectionName.equals("")) {
                        AnalyticsTracker.trackEvent(activity.getApplicationContext(),"ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER","ADD_TO_ML",
                                " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title,0,true,null,0);
                    	payload.setLabel(" Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title);
                                Logger.debug("Event Action: " + "ADD_TO_ML" + " Event Category: ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER Event Label: "
                                + " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title);
                    } else {
                        AnalyticsTracker.trackEvent(activity.getApplicationContext(),"ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER","ADD_TO_ML",
                                " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title,0,true,null,0);
                    	payload.setLabel(" Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title);
                                Logger.debug("Event Action: " + "ADD_TO_ML" + " Event Category: ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER Event Label: "
                                + " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title);
                    }

                    // The payload is logged only when the shared tracker is non-null. The
                    // AnalyticsTracker event above is sent either way.
                    if(AnalyticsHelper.tracker!=null){
                        AnalyticsHelper.tracker.log("ADD_TO_ML",payload);
                    }
                    

                } else if (activity.playlistMode) {
                    AnalyticsTracker.trackEvent(activity.getApplicationContext(),"ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER","ADD_TO_ML",
                            " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title,0,true,null,0);
                    EventPayload payload = new EventPayload();
                    // In the channel branch, the category is the channel-player constant.
                    payload.setCategory("ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER");
                    payload.setLabel(" Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title);
                    payload.setDeviceType("MOBILE");
                    if(AnalyticsHelper.tracker!=null){
                    	
                        AnalyticsHelper.tracker.log("ADD_TO_ML",payload);
                    }
                    Logger.debug("Event Action: " + "ADD_TO_ML" + " Event Category: ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER Event Label: "
                            + " Added Data :  " +  "Album: " + activity.currentTrack.album + " Artist: " + activity.currentTrack.artist+ " Song: "+ activity.currentTrack.title);
                }
                // The button index doubles as the add mode, so only 0 or 1 are passed here.
                activity.getPlayerUtil().addToMyLibrary(button, activity.currentTrack);

            } else {
                if (button == 2) {
                    activity.selectedOption = 2;
                } else {
                    // Any button above 2 gets 3, and so do negative values, since they fail the
                    // button < 2 test only when they are 2 or more.
                    activity.selectedOption = 3;
                }
                activity.onMessage(activity.currentTrack.guid);
            }
        }
        // Dismissal runs on every path, so the dialog closes even when currentTrack is null or
        // nothing else happened.
        activity.dismissDialog(3);
    }
}
