/*
 * Handles a choice from the song options dialog for PlayerActivity's currentTrack. Index 0 logs an
 * add-to-library analytics event and adds the track, and index 1 passes the guid to onMessage with
 * selectedOption 3. Index 2 shares the album through a chooser, and index 3 opens the
 * related-content screen for the artist. Each branch checks currentTrack itself, since there is no
 * outer null check, and the dialog is dismissed by id 19 after any index.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabRelatedBase;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * Song options listener
 * 
 */
class SongOptionsListener implements DialogInterface.OnClickListener
{
    final PlayerActivity   activity;

    SongOptionsListener (PlayerActivity p)
    {
        activity = p;
        return;
    }

    @Override
    public void onClick (DialogInterface dialog, int which)
    {

        if (which == 0)
        {
            
            
            // The analytics category follows the player source: cloudFlag wins over playlistMode,
            // and when neither is set no event is logged, though the add below still runs.
            if (activity.cloudFlag)
            {
                // Analytics for Add to My Library button from Player
                String actionNameText = "ADD_TO_ML";
                boolean actionEventHit = true;
                 String eventCategory ="ADD_TO_MY_LIBRARY_FROM_CLOUD_PLAYER";
                    if (activity.currentTrack != null) 
                    {                         
                      // The label has the form " Added Data :  Album: A Artist: B Song: C" for
                      // album A, artist B and title C; null fields print as null.
                      String value = " Added Data :  Album: " +activity.currentTrack.album +" Artist: " + activity.currentTrack.artist+" Song: "+activity.currentTrack.title;
                     
                 
                    // Sent to AnalyticsTracker first, then to AnalyticsHelper.tracker only when
                    // that static field is not null, then written to the debug log.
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
             else if (activity.playlistMode )
            {
                // Analytics for Add to My Library button from Player
                String actionNameText = "ADD_TO_ML";
                boolean actionEventHit = true;
                 // Channel player category; the rest of the event matches the cloud case.
                 String eventCategory ="ADD_TO_MY_LIBRARY_FROM_CHANNEL_PLAYER";
                    if (activity.currentTrack != null) 
                    {                         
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
             // The add needs a current track but no flag; 2 is passed as the first argument, where
             // PlaybackChoiceListener passes 0.
             if (activity.currentTrack != null) 
                     activity.getPlayerUtil().addToMyLibrary(2, activity.currentTrack);

           
        }
        else if (which == 1)
        {
            // selectedOption becomes 3 even when there is no track, though onMessage is then not
            // called.
            activity.selectedOption = 3;
            if (activity.currentTrack != null)
                activity.onMessage(activity.currentTrack.guid);
        }
        else if (which == 2)
        {
            // Sharing requires a non-empty album guid for the deep link and a non-empty album
            // title for the chooser text.
            if ((activity.currentTrack != null) && (activity.currentTrack.albumGuid != null) && (activity.currentTrack.albumGuid.length() > 0) && (activity.currentTrack.album != null) && (activity.currentTrack.album.length() > 0))
            {
                final Intent shareIntent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, activity.currentTrack.albumGuid, ShareType.SHARE_ALBUM, activity.currentTrack.album);
                activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.SHARE_ALBUM_TXT)));
            }
        }
        else if (which == 3)
        {
            if ((activity.currentTrack != null) && (activity.currentTrack.artist != null) && (activity.currentTrack.artistGuid != null) && (activity.currentTrack.albumGuid != null) && (activity.currentTrack.imageGuid != null) && (activity.currentTrack.artist.length() > 0) && (activity.currentTrack.artistGuid.length() > 0) && (activity.currentTrack.albumGuid.length() > 0) && (activity.currentTrack.imageGuid.length() > 0))
            {
                // The related screen opens on tab 0 with the artist name, the artist, album and
                // background image guids, and a flag marking the data as an artist; all four
                // strings must be non-empty.
                final Intent intent = new Intent(activity.getContext().getApplicationContext(), ActivityTabRelatedBase.class);

                intent.putExtra("TAB_INDEX", 0);
                intent.putExtra("ARTIST_NAME", activity.currentTrack.artist);
                intent.putExtra("ARTIST_GUID", activity.currentTrack.artistGuid);
                intent.putExtra("ALBUM_GUID", activity.currentTrack.albumGuid);
                intent.putExtra("BACKGROUND_IMAGE_GUID", activity.currentTrack.imageGuid);
                intent.putExtra("DATAOBJECT_ARTIST", true);

                activity.launchWithTransition(intent);

            }
        }
        // Reached for every index, including ones with no branch and ones where nothing else ran.
        activity.dismissDialog(19);
    }
}
