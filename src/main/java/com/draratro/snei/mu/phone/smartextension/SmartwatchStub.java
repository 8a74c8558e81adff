/*
 * Serves the watch side's remote calls by forwarding them to the player binder and playback
 * manager held by SmartwatchDataService. Nearly every call first needs PlayerService in the
 * foreground and the data service's serviceBinder non-null. Without both, a call does nothing or
 * returns null, false or -1. Track-relative calls read the current track's index and work from
 * there. The last-track calls read a per-user preferences file and launch activities from the
 * service context.
 */
package com.draratro.snei.mu.phone.smartextension;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.startup.StartupActivity;

/**
 * Stub
 */
class SmartwatchStub extends ISmartwatchDataService.Stub {

    /**
     * The owning service; its serviceBinder, playbackManager, cursorManager and cursor fields are
     * read on each call, and the artwork methods overwrite cursor.
     */
    final SmartwatchDataService dataService;
    
    SmartwatchStub(SmartwatchDataService service) {
        dataService = service;
    }
    @Override
    public void play() {
        // Resume is sent only when nothing is playing or loading, so a repeated play request from
        // the watch does nothing.
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null&&!dataService.playbackManager.isPlayingOrLoading())
            dataService.serviceBinder.resume();
    }
    @Override
    public void pause() {
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null&&dataService.playbackManager.isPlayingOrLoading())
            dataService.serviceBinder.pause();
    }
    @Override
    public void skipNext() {
        // When there is no next track, or no current track at all, the current track is restarted
        // from position 0 instead.
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackInfo=dataService.serviceBinder.getCurrentTrack();
            if(trackInfo!=null&&dataService.serviceBinder.hasNext(trackInfo.index))
                dataService.serviceBinder.next();
            else
                dataService.serviceBinder.seek(0);
        }
    }
    @Override
    public void skipPrevious() {
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackInfo=dataService.serviceBinder.getCurrentTrack();
            // Plays the track one index back, so index 3 goes to play(2). With no previous track,
            // it falls back to seeking to 0.
            if(trackInfo!=null&&dataService.serviceBinder.hasPrevious(trackInfo.index))
                dataService.serviceBinder.play(trackInfo.index-1);
            else
                dataService.serviceBinder.seek(0);
        }
    }
    @Override
    public void openApp(){
        Intent intent=new Intent(dataService, StartupActivity.class);
        // The flag is needed because the activity is started from a service context, which has no
        // task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dataService.startActivity(intent);
    }
    @Override
    public boolean openLastTrack() {
        boolean opened = false;
        // The last-played state lives in a SharedPreferences file named after the signed-in user's
        // id. With no id, nothing is read and the method returns false.
        String signInId = SettingsManager.getSignInId(dataService.getApplicationContext());
        String preferencesName = signInId!=null?signInId:null;

        SharedPreferences preferences = null;
        if (preferencesName != null) {
            try {
                int collectionType = 0;
                int trackIndex = 0;
                boolean cloudFlag = false;
                boolean shuffleFlag = false;
                boolean myChannelPlay = false;
                String collectionGuid = null;
                String searchKey = null;
                preferences = dataService.getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
                if(preferences!=null){
                    // Missing keys take their defaults: type 0, index 0, all flags false, and null
                    // for the GUID and search key.
                    collectionType = preferences.getInt("CollectionType", 0);
                    collectionGuid = preferences.getString("CollectionGUID", null);
                    searchKey = preferences.getString("SearchKey", null);
                    trackIndex = preferences.getInt("TrackIndex", 0);
                    cloudFlag = preferences.getBoolean("CloudFlag", false);
                    shuffleFlag = preferences.getBoolean("ShuffleFlag", false);
                    myChannelPlay = preferences.getBoolean("MyChannelPlay", false);
                }
                else{
                    Logger.debug("last track info is not available for the user "
                            + signInId);
                }
                // The collection GUID is the one value that must be present; without it, no
                // activity is started and the method returns false.
                if (collectionGuid != null) {
                   Intent intent = new Intent(dataService, PlayerInterfaceActivity.class);
                   intent.putExtra("COLLECTION_TYPE", collectionType);
                   intent.putExtra("GUID", collectionGuid);
                   intent.putExtra("START_INDEX", trackIndex);
                   intent.putExtra("SEARCH_KEY", searchKey);
                   intent.putExtra("CLOUD_FLAG", cloudFlag);
                   intent.putExtra("SHUFFLE_FLAG", shuffleFlag);
                   intent.putExtra("MY_CHANNEL_FLAG", myChannelPlay);
                   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   dataService.startActivity(intent);
                   opened = true;
                }
            }catch(Exception e)
            {
                // Any exception while reading preferences or starting the activity is only logged
                // and leaves the result false.
                Logger.debug("last track info is not available for the user "
                        + signInId);
            }
        }

        return opened;
    }
    @Override
    public boolean isPlayerRunning() {                                          //Check if player has been opened
        // Reports only the foreground check that also gates play, pause and both skip commands
        // here.
        return PlayerService.isForeground();
    }
    @Override
    public boolean isLoggedIn() {            //Check If User logged in
        // Answers from the stored auto-sign-in setting.
        return SettingsManager.isAutoSignIn(dataService.getApplicationContext());
    }
    @Override
    public int getPlayerState() {                          // Playback State
        // -1 means no state is available; PlayerAdapter uses the same -1 default when it is not
        // connected.
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null)
            return dataService.serviceBinder.getPlayState();
        else
            return -1;
    }
    @Override
    public String getTrackTitle() {                       //Current Track Title
        Logger.debug("SmartwatchDataService-getCurrentTrackTitle");
        // Returns null, not an empty string, when there is no foreground player, no binder or no
        // current track; getTrackArtist follows the same pattern.
        String title=null;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            Logger.debug("SmartwatchDataService-getCurrentTrackTitle- inside if-block");
            PlayerTrackInfo trackInfo = dataService.serviceBinder.getCurrentTrack();
            if(trackInfo!=null){
                Logger.debug("SmartwatchDataService-getCurrentTrackTitle- trackInfo != null");
                title = trackInfo.title;
            }
        }
        return title;
    }
    @Override
    public String getTrackArtist() {                      //Current Track Artist
        String artist = null;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackInfo = dataService.serviceBinder.getCurrentTrack();
            if(trackInfo!=null)
                artist = trackInfo.artist;
        }
        return artist;
    }

    @Override
    public Bitmap getArtwork() {       //Get Artwork from MUSIC service
        // Unlike the other getters, this reads PlayerService's cover bitmap without checking the
        // foreground state or the binder.
        return PlayerService.getCoverBitmap();
    }
    @Override
    public String getCollectionName() {                 //Get Collection name
        String collectionName = null;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            // Calls this stub's own getContentType. For type 2 the name comes from the current
            // track's album; for any other type it comes from the binder's collection name.
            if(getContentType()!=2)
                collectionName=dataService.serviceBinder.getCollectionName();
            else{
                PlayerTrackInfo trackInfo=dataService.serviceBinder.getCurrentTrack();
                if(trackInfo!=null)
                    collectionName=trackInfo.album;
            }
        }
        return collectionName;
    }
    
    @Override
    public Bitmap getPreviousArtwork() { //Get the previous track artwork
        Bitmap artwork = null;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackInfo=dataService.serviceBinder.getCurrentTrack();
            if(trackInfo!=null&&dataService.cursorManager!=null){
                // The cursor is fetched again from the cursor manager before each lookup and
                // stored back into the data service's shared cursor field.
                dataService.cursor=dataService.cursorManager.getCursor();
                // Looks up the neighbour by index and asks the binder for its album art; for
                // example, current index 5 fetches track 4.
                PlayerTrackInfo prev=dataService.cursor.getTrack(trackInfo.index-1);
                artwork=dataService.serviceBinder.getAlbumArt(prev);
            }
        }
        return artwork;
    }
    @Override
    public Bitmap getNextArtwork() { //Get the next track artwork
        Bitmap artwork = null;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackInfo=dataService.serviceBinder.getCurrentTrack();
            if(trackInfo!=null&&dataService.cursorManager!=null){
                dataService.cursor=dataService.cursorManager.getCursor();
                // Same as getPreviousArtwork but one index forward, so current index 5 fetches
                // track 6.
                PlayerTrackInfo next=dataService.cursor.getTrack(trackInfo.index+1);
                artwork=dataService.serviceBinder.getAlbumArt(next);
            }
        }
        return artwork;
    }
    @Override
    public boolean hasPrevious() {                //returns if previous is playable or not
        boolean playable = false;
        // Both this and hasNext return false, not an error, when there is no foreground player,
        // binder or current track.
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null) {
            PlayerTrackInfo trackInfo = dataService.serviceBinder.getCurrentTrack();
            if(trackInfo!=null)
                playable = dataService.serviceBinder.hasPrevious(trackInfo.index);
        }
        return playable;
    }
    
    @Override
    public boolean hasNext() {                //returns if next is playable or not
        boolean playable= false;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackInfo=dataService.serviceBinder.getCurrentTrack();
            if(trackInfo!=null)
                playable = dataService.serviceBinder.hasNext(trackInfo.index);
        }
        return playable;
    }
    @Override
    public int getContentType() {                //returns the content type
        // Checks run in a fixed order. A channel track returns 8 whatever the cursor state. Next,
        // a search on cursor type 1 with key "mse_artist" or "mse_track" returns 11 or 12.
        // Otherwise the cursor manager's type is returned, or -1 when there is no cursor manager.
        int contentType = -1;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackInfo=dataService.serviceBinder.getCurrentTrack();
            if(trackInfo!=null){
                if(trackInfo.isChannel)
                    return 8;
                // For example, type 1 with search set and a key of "mse_album" matches neither
                // check and falls through to return 1.
                if(dataService.cursorManager!=null&&dataService.cursorManager.searchKeyValue!=null&&dataService.cursorManager.type==1&&dataService.cursorManager.search){
                    if(dataService.cursorManager.searchKeyValue.equals("mse_artist"))
                        return 11;
                    if(dataService.cursorManager.searchKeyValue.equals("mse_track"))
                        return 12;
                }
            }
        }
        // This fallback is also reached when the player is not in the foreground, so the cursor
        // manager's type is returned then too.
        if(dataService.cursorManager!=null)
            contentType=dataService.cursorManager.type;
        return contentType;
    }
    @Override
    public boolean hasLastTrack() {
        boolean found = false;
        String signInId = SettingsManager.getSignInId(dataService.getApplicationContext());
        String preferencesName = null;
        if (signInId != null) {
            preferencesName = signInId;
        }
        SharedPreferences preferences = null;
        if (preferencesName != null) {
            try {
                preferences = dataService.getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
                if (preferences != null) {
                    // Uses the same file and the same CollectionGUID test as openLastTrack, so
                    // true means openLastTrack has the value it needs.
                    String collectionGuid = preferences.getString("CollectionGUID", null);
                    if(collectionGuid!=null)
                        found=true;
                    else
                        Logger.debug("last track info is not available for the user "
                                + signInId);
                } else {
                    Logger.debug("last track info is not available for the user "
                            + signInId);
                }
            }catch(Exception e){
                Logger.debug("last track info is not available for the user "
                        + signInId);
            }
        }

        return found;
    }
}
