/*
 * Handles a choice from the playback options dialog for PlayerActivity's currentTrack. Index 0
 * opens the track's album tracks, and index 1 adds the track to the library. Index 2 sets
 * selectedOption to 2 and passes the track guid to onMessage. For index 1, an analytics event goes
 * to AnalyticsTracker, to AnalyticsHelper.tracker when it exists, and to the debug log, with a
 * category chosen by cloudFlag or playlistMode. Nothing happens when currentTrack is null, and
 * this listener does not dismiss a dialog.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

class PlaybackChoiceListener implements DialogInterface.OnClickListener
{
    final PlayerActivity   activity;

    PlaybackChoiceListener (PlayerActivity p)
    {
        activity = p;
        return;
    }

    @Override
    public void onClick (DialogInterface dialog, int which)
    {
        if (activity.currentTrack != null)
        {
            if (which == 0)
            {
                activity.openAlbumTracks(activity.currentTrack);
                
            }

            else if (which == 1)
            {
                // cloudFlag is checked first, so when both it and playlistMode are true only the
                // cloud player category is logged; when neither is set, no event is sent but the
                // track is still added below.
                if (activity.cloudFlag)
                {
                	// Both branches of this check build and send the same event, so collectionName
                	// does not change what is logged.
                	if (activity.collectionName != null && !activity.collectionName.equals("")){
                    	
                        // Analytics for Add to My Library button from Player
                        String actionNameText = "ADD_TO_ML";
                        boolean actionEventHit = true;
                         String eventCategory ="ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER";
                              // Example label: album A, artist B and title C give " Added Data :
                              // Album: A Artist: B Song: C"; a null field appears as the text null
                              // through string concatenation.
                              String value = " Added Data :  Album: " +activity.currentTrack.album +" Artist: " + activity.currentTrack.artist+" Song: "+activity.currentTrack.title;
                             
                     
                            // Sent to AnalyticsTracker with value 0 and the hit flag set, then as
                            // an EventPayload to AnalyticsHelper.tracker, which is skipped when
                            // that static tracker is null.
                            AnalyticsTracker.trackEvent(activity.getApplicationContext(), eventCategory, actionNameText, value, 0, actionEventHit, null,0);
                            EventPayload payload =  new EventPayload(); 
                            payload.setCategory(eventCategory);
                            payload.setLabel(value);
                            payload.setDeviceType("MOBILE"); 
                            if((null!=AnalyticsHelper.tracker))
                            AnalyticsHelper.tracker.log(actionNameText, payload);
                            Logger.debug("Event Action: "+actionNameText+" Event Category: "+eventCategory+" Event Label: "+value);               
                    }else{
                   //Analytics for Add to My Library button from Player                
                    String actionNameText = "ADD_TO_ML";
                    boolean actionEventHit = true;
                     String eventCategory ="ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER";
                          String value = " Added Data :  Album: " +activity.currentTrack.album +" Artist: " + activity.currentTrack.artist+" Song: "+activity.currentTrack.title;
                         
                 
                        AnalyticsTracker.trackEvent(activity.getApplicationContext(), eventCategory, actionNameText, value, 0, actionEventHit, null,0);
                        EventPayload payload =  new EventPayload(); 
                        payload.setCategory(eventCategory);
                        payload.setLabel(value);
                        payload.setDeviceType("MOBILE");
                     	if(null!=AnalyticsHelper.tracker)
                     		AnalyticsHelper.tracker.log(actionNameText, payload);
                        Logger.debug("Event Action: "+actionNameText+" Event Category: "+eventCategory+" Event Label: "+value);               
                    } }
                     else if (activity.playlistMode)
            {
                    
                    if (activity.collectionName != null && !activity.collectionName.equals("")){
                    	
                        // Analytics for Add to My Library button from Player
                        String actionNameText = "ADD_TO_ML";
                        boolean actionEventHit = true;
                         // Same action and label as the cloud case, but the category marks the
                         // channel player.
                         String eventCategory ="ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER";
                              String value = " Added Data :  Album: " +activity.currentTrack.album +" Artist: " + activity.currentTrack.artist+" Song: "+activity.currentTrack.title;
                             
                     
                            AnalyticsTracker.trackEvent(activity.getApplicationContext(), eventCategory, actionNameText, value, 0, actionEventHit, null,0);
                            EventPayload payload =  new EventPayload(); 
                            payload.setCategory(eventCategory);
                            payload.setLabel(value);
                            payload.setDeviceType("MOBILE"); 
                            if((null!=AnalyticsHelper.tracker))
                            AnalyticsHelper.tracker.log(actionNameText, payload);
                            Logger.debug("Event Action: "+actionNameText+" Event Category: "+eventCategory+" Event Label: "+value);               
                    }else{
                   //Analytics for Add to My Library button from Player                
                    String actionNameText = "ADD_TO_ML";
                    boolean actionEventHit = true;
                     String eventCategory ="ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER";
                          String value = " Added Data :  Album: " +activity.currentTrack.album +" Artist: " + activity.currentTrack.artist+" Song: "+activity.currentTrack.title;
                         
                 
                        AnalyticsTracker.trackEvent(activity.getApplicationContext(), eventCategory, actionNameText, value, 0, actionEventHit, null,0);
                        EventPayload payload =  new EventPayload(); 
                        payload.setCategory(eventCategory);
                        payload.setLabel(value);
                        payload.setDeviceType("MOBILE"); 
                    
                        if((null!=AnalyticsHelper.tracker))
                        AnalyticsHelper.tracker.log(actionNameText, payload);
                        Logger.debug("Event Action: "+actionNameText+" Event Category: "+eventCategory+" Event Label: "+value);               
                    }
            }
               // The add runs after any logging, whatever the values of cloudFlag and
               // playlistMode, and is skipped when getPlayerUtil returns null; the first argument
               // here is 0, while SongOptionsListener passes 2.
               if(activity.getPlayerUtil()!=null) 
                    activity.getPlayerUtil().addToMyLibrary(0, activity.currentTrack);         
            }

            else if (which == 2)
            {
                // selectedOption is set before the call, so it already holds 2 when onMessage
                // receives the guid.
                activity.selectedOption = 2;
                activity.onMessage(activity.currentTrack.guid);
            }
        }
    }
}
