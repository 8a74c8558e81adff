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

    final SmartwatchDataService dataService;
    
    SmartwatchStub(SmartwatchDataService service) {
        dataService = service;
    }
    @Override
    public void play() {
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null&&!dataService.playerService.isPlayingOrLoading())
            dataService.serviceBinder.resume();
    }
    @Override
    public void pause() {
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null&&dataService.playerService.isPlayingOrLoading())
            dataService.serviceBinder.pause();
    }
    @Override
    public void skipNext() {
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackinfo2=dataService.serviceBinder.getCurrentTrack();
            if(trackinfo2!=null&&dataService.serviceBinder.hasNext(trackinfo2.index))
                dataService.serviceBinder.next();
            else
                dataService.serviceBinder.seek(0);
        }
    }
    @Override
    public void skipPrevious() {
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackinfo2=dataService.serviceBinder.getCurrentTrack();
            if(trackinfo2!=null&&dataService.serviceBinder.hasPrevious(trackinfo2.index))
                dataService.serviceBinder.play(trackinfo2.index-1);
            else
                dataService.serviceBinder.seek(0);
        }
    }
    @Override
    public void openApp(){
        Intent i=new Intent(dataService, StartupActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dataService.startActivity(i);
    }
    @Override
    public boolean openLastTrack() {
        boolean flag = false;
        String s1 = SettingsManager.getSignInId(dataService.getApplicationContext());
        String s = s1!=null?s1:null;

        SharedPreferences sharedpreferences = null;
        if (s != null) {
            try {
                int i = 0;
                int j = 0;
                boolean flag1 = false;
                boolean flag2 = false;
                boolean flag3 = false;
                String s2 = null;
                String s3 = null;
                sharedpreferences = dataService.getApplicationContext().getSharedPreferences(s, Context.MODE_PRIVATE);
                if(sharedpreferences!=null){
                    i = sharedpreferences.getInt("CollectionType", 0);
                    s2 = sharedpreferences.getString("CollectionGUID", null);
                    s3 = sharedpreferences.getString("SearchKey", null);
                    j = sharedpreferences.getInt("TrackIndex", 0);
                    flag1 = sharedpreferences.getBoolean("CloudFlag", false);
                    flag2 = sharedpreferences.getBoolean("ShuffleFlag", false);
                    flag3 = sharedpreferences.getBoolean("MyChannelPlay", false);
                }
                else{
                    Logger.debug("last track info is not available for the user "
                            + s1);
                }
                if (s2 != null) {
                   Intent intent = new Intent(dataService, PlayerInterfaceActivity.class);
                   intent.putExtra("COLLECTION_TYPE", i);
                   intent.putExtra("GUID", s2);
                   intent.putExtra("START_INDEX", j);
                   intent.putExtra("SEARCH_KEY", s3);
                   intent.putExtra("CLOUD_FLAG", flag1);
                   intent.putExtra("SHUFFLE_FLAG", flag2);
                   intent.putExtra("MY_CHANNEL_FLAG", flag3);
                   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   dataService.startActivity(intent);
                   flag = true;
                }
            }catch(Exception e1)
            {
                Logger.debug("last track info is not available for the user "
                        + s1);
            }
        }

        return flag;
    }
    @Override
    public boolean isPlayerRunning() {                                          //Check if player has been opened
        return PlayerService.isForeground();
    }
    @Override
    public boolean isLoggedIn() {            //Check If User logged in
        return SettingsManager.isAutoSignIn(dataService.getApplicationContext());
    }
    @Override
    public int getPlayerState() {                          // Playback State
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null)
            return dataService.serviceBinder.getPlayState();
        else
            return -1;
    }
    @Override
    public String getTrackTitle() {                       //Current Track Title
        Logger.debug("SmartwatchDataService-getCurrentTrackTitle");
        String s=null;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            Logger.debug("SmartwatchDataService-getCurrentTrackTitle- inside if-block");
            PlayerTrackInfo trackinfo2 = dataService.serviceBinder.getCurrentTrack();
            if(trackinfo2!=null){
                Logger.debug("SmartwatchDataService-getCurrentTrackTitle- trackInfo != null");
                s = trackinfo2.title;
            }
        }
        return s;
    }
    @Override
    public String getTrackArtist() {                      //Current Track Artist
        String s = null;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackinfo2 = dataService.serviceBinder.getCurrentTrack();
            if(trackinfo2!=null)
                s = trackinfo2.artist;
        }
        return s;
    }

    @Override
    public Bitmap getArtwork() {       //Get Artwork from MUSIC service
        return PlayerService.getCoverBitmap();
    }
    @Override
    public String getCollectionName() {                 //Get Collection name
        String s = null;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            if(getContentType()!=2)
                s=dataService.serviceBinder.getCollectionName();
            else{
                PlayerTrackInfo trackinfo2=dataService.serviceBinder.getCurrentTrack();
                if(trackinfo2!=null)
                    s=trackinfo2.album;
            }
        }
        return s;
    }
    
    @Override
    public Bitmap getPreviousArtwork() { //Get the previous track artwork
        Bitmap s = null;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackinfo2=dataService.serviceBinder.getCurrentTrack();
            if(trackinfo2!=null&&dataService.mediaManager!=null){
                dataService.playerState=dataService.mediaManager.getCursor();
                PlayerTrackInfo prev=dataService.playerState.getTrack(trackinfo2.index-1);
                s=dataService.serviceBinder.getAlbumArt(prev);
            }
        }
        return s;
    }
    @Override
    public Bitmap getNextArtwork() { //Get the next track artwork
        Bitmap s = null;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackinfo2=dataService.serviceBinder.getCurrentTrack();
            if(trackinfo2!=null&&dataService.mediaManager!=null){
                dataService.playerState=dataService.mediaManager.getCursor();
                PlayerTrackInfo next=dataService.playerState.getTrack(trackinfo2.index+1);
                s=dataService.serviceBinder.getAlbumArt(next);
            }
        }
        return s;
    }
    @Override
    public boolean hasPrevious() {                //returns if previous is playable or not
        boolean playable = false;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null) {
            PlayerTrackInfo trackinfo2 = dataService.serviceBinder.getCurrentTrack();
            if(trackinfo2!=null)
                playable = dataService.serviceBinder.hasPrevious(trackinfo2.index);
        }
        return playable;
    }
    
    @Override
    public boolean hasNext() {                //returns if next is playable or not
        boolean playable= false;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackinfo2=dataService.serviceBinder.getCurrentTrack();
            if(trackinfo2!=null)
                playable = dataService.serviceBinder.hasNext(trackinfo2.index);
        }
        return playable;
    }
    @Override
    public int getContentType() {                //returns the content type
        int contentType = -1;
        if(PlayerService.isForeground()&&dataService.serviceBinder!=null){
            PlayerTrackInfo trackinfo2=dataService.serviceBinder.getCurrentTrack();
            if(trackinfo2!=null){
                if(trackinfo2.isChannel)
                    return 8;
                if(dataService.mediaManager!=null&&dataService.mediaManager.searchKeyValue!=null&&dataService.mediaManager.type==1&&dataService.mediaManager.search){
                    if(dataService.mediaManager.searchKeyValue.equals("mse_artist"))
                        return 11;
                    if(dataService.mediaManager.searchKeyValue.equals("mse_track"))
                        return 12;
                }
            }
        }
        if(dataService.mediaManager!=null)
            contentType=dataService.mediaManager.type;
        return contentType;
    }
    @Override
    public boolean hasLastTrack() {
        boolean flag = false;
        String s1 = SettingsManager.getSignInId(dataService.getApplicationContext());
        String s = null;
        if (s1 != null) {
            s = s1;
        }
        SharedPreferences sharedpreferences = null;
        if (s != null) {
            try {
                sharedpreferences = dataService.getApplicationContext().getSharedPreferences(s, Context.MODE_PRIVATE);
                if (sharedpreferences != null) {
                    String s2 = sharedpreferences.getString("CollectionGUID", null);
                    if(s2!=null)
                        flag=true;
                    else
                        Logger.debug("last track info is not available for the user "
                                + s1);
                } else {
                    Logger.debug("last track info is not available for the user "
                            + s1);
                }
            }catch(Exception e1){
                Logger.debug("last track info is not available for the user "
                        + s1);
            }
        }

        return flag;
    }
}
