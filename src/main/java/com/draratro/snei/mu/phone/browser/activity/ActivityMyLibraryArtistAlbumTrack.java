/*
 * Lists the tracks of one album and launches the player for a tapped track. initLoaders takes the
 * passed data object as a ReleaseItem, uses its guid as the album key, and queries ALBUM_TRACK,
 * excluding explicit lyrics while the cloud setting is on. A tap fills the reused trackRequest
 * row, stashes the adapter's item cache in TransientStore under this class's simple name, records
 * a play event with two analytics trackers when a track was chosen, and calls launchPlayer.
 * Reloads follow the same reloadRequested and dataReady routing as the artist album screen.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchByGuidQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SearchTextAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivityMyLibraryArtistAlbumTrack extends ActivityMyLibraryBase {
    boolean reloadRequested = false;
    boolean dataReady = false;
    
    final private String screenTag = "ACTIVITY_MY_LIBRARY_ARTIST_ALBUM_TRACK";
    private String albumKey = null;
    /**
     * A single ListRow is reused for every tap. extra and note are rewritten on each click, before
     * the play check decides whether the rest is filled in.
     */
    private ListRow trackRequest = new ListRow();
    /**
     * Cast from the passed data object, so that object must be a ReleaseItem or initLoaders throws
     * ClassCastException.
     */
    private ReleaseItem albumData = null;
    /**
     * Stays null when the tapped row is not a track row or the adapter returns no item for it.
     */
    private TrackItem selectedSong = null;

    @Override
    public void onItemSelected(MediaItem item) {
        if (item instanceof TrackItem) {
            TrackItem track = (TrackItem)item;
            // A track whose note is "true" gets no menu while the cloud setting is enabled. Every
            // other track gets the library track menu.
            if (!track.getNote().equals("true") || !isSettingsCloudEnabled()) {
                showReleaseMenu(item);
            }
            
        } else {
            showReleaseMenu(item);
        }
    }

    @Override
    protected void initResources() {
        defaultIconRes = R.drawable.def_song_ico;
        titleRes = R.string.MYLIB_CATEGORY_ARTISTS_TXT; 
        emptyTextRes = R.string.LST_NO_SONG_TXT;  
    }
    
    @Override
    protected void onRequestSucceeded(OperationResult result) {
        
        // First success after a reload request: the flag is cleared, dataReady is set, and the
        // loader runs again on a reset adapter. Later successes refresh the adapter in place.
        if (reloadRequested) {
            reloadRequested = false;
            dataReady=true;
            
            ((AdapterBrowserBase) currentLoader).reset();
            listLoader.execute();
        } else {
            if (dataReady) {
                ((AdapterBrowserBase) currentLoader).refresh(dataObject);
                ((AdapterBrowserBase) currentLoader).loadCursorData();
            } else {
                super.onRequestSucceeded(result);
            }
        }
    }
    
    @Override
    public void onPageDeselected(int pageId) {
        if (dataReady) {
            runOnUiThread(new ArtistAlbumTrackLoadedRunnable(this));
        }
    }
    
    @Override
    protected void initLoaders() {
        readDataObjectExtra();
        albumKey = super.getDataGuid();
        listLoader = getOrCreateLoader(screenTag, BrowseType.ALBUM_TRACK);
        albumData = (ReleaseItem) super.getDataObject();
        // The query targets the album guid. Its explicit-lyrics exclusion follows the same cloud
        // setting that onItemSelected and onItemClick check.
        TrackSearchByGuidQuery search = new TrackSearchByGuidQuery(true, albumKey);
        search.setRange(0, 100);
        search.setExcludeExplicitLyrics(isSettingsCloudEnabled());
        listLoader.setActionParam(search);
    }

    @Override
    public int onComplete() {
        return R.id.item_mylibrary;
    }
    
    /**
     * initializes action-bar related data
     */
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        View actionbarIcon = findViewById(R.id.actionbar_icon);
        actionbarIcon.setOnClickListener(viewClickListener);
        runOnUiThread(new ArtistAlbumTrackRefreshRunnable(this));
    }
    
    @Override
    protected boolean allowNetworkOnMainThread() {
        // Network access on the main thread is allowed exactly when refreshIfNetworkChanged
        // returns true.
        return refreshIfNetworkChanged();
    }

    @Override
    protected void setupContentViews() {
        setContentView(R.layout.browser_my_library_bundle_list);
    }
    
    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {

        // Starts as true. Only a track whose note is "true" turns it false, and that blocks the
        // launch only while the cloud setting is enabled.
        boolean playEnabled = true;
        SearchTextAdapter listAdapter = (SearchTextAdapter) listLoader.getListener();
        // view type 2 is a track row
        if(listAdapter.getItemViewType(pos)==2){
            selectedSong =(TrackItem) listAdapter.getItem(pos);
            if (selectedSong != null) {
                // The track's image guid travels to the player in extra.
                trackRequest.extra = selectedSong.getImageGuid();
                if (selectedSong != null && selectedSong.getNote().equals("true")) {
                    playEnabled = false;
                }
            } else {
                playEnabled = true;
            }
            if (selectedSong != null) {
                trackRequest.note = selectedSong.getGuid();
            } else {
                // Set to the string "null", not a null reference, so the player request always
                // carries text in note.
                trackRequest.note = "null";
            }
        } else {
            selectedSong = null;
            trackRequest.extra = null;
            trackRequest.note = "null";
        }
        
        
        // The launch goes ahead unless the cloud setting is on and the tapped track is marked with
        // note "true". Non-track rows always launch.
        if (!isSettingsCloudEnabled() || playEnabled) {
            trackRequest.label = albumKey;
            trackRequest.rank = 2;
            trackRequest.hidden = isPageOne(pos);
            trackRequest.level = pos;
            // Two is subtracted from the adapter count. For example, a count of 12 gives summary
            // "10".
            trackRequest.summary = Integer.toString(currentLoader.getCount() - 2);
            trackRequest.link = getSimpleClassName(getClass());
            // The item cache is stashed under the same string placed in trackRequest.link.
            TransientStore.stash(((AdapterBrowserBase) currentLoader).getItemCache(), trackRequest.link);
            if (selectedSong != null) {
                // Analytics are recorded only for a real track. The same label text goes to
                // AnalyticsTracker and, if AnalyticsHelper.tracker exists, to that tracker as a
                // PLAY event.
                AnalyticsTracker.trackEvent(
                        getApplicationContext(),
                        "MY_LIBRARY_PLAYER", // category
                        "PLAY", // action
                        "PLAYER_FROM_MY_LIBRARY_ARTIST_ALBUM Artist: " + selectedSong.getArtistName() + " Album: "
                                + selectedSong.getReleaseName() + " Song: " + selectedSong.getName(), // label
                        0,
                        true,
                        null,
                        0);
                EventPayload payload = new EventPayload();
                payload.setCategory("MY_LIBRARY_PLAYER");
                payload.setLabel("PLAYER_FROM_MY_LIBRARY_ARTIST_ALBUM Artist: " + selectedSong.getArtistName()
                        + " Album: " + selectedSong.getReleaseName() + " Song: " + selectedSong.getName()); // label
                payload.setDeviceType("MOBILE");
                if (null != AnalyticsHelper.tracker) {
                    AnalyticsHelper.tracker.log("PLAY", payload);
                }
            }
            // This debug line is written for every launch, including non-track rows with no
            // selected song.
            Logger.debug("Event Action: PLAY Event Category: MY_LIBRARY_PLAYER Event Label: PLAYER_FROM_MY_LIBRARY_ARTIST_ALBUM");
            launchPlayer(trackRequest);
            
            
          
        }
    }
    
}
