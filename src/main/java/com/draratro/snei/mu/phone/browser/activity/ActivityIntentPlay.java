/*
 * Turns an external intent into playback. A channel GUID goes straight to the player, an album
 * GUID is loaded and played from its first track, and a track GUID is resolved through two loads.
 * For a track, loadTrack fetches its details, onPageDeselected keeps them in currentTrack and
 * calls loadAlbumTracks for its release, and when that list arrives the matching track's row index
 * becomes the player's start index. Each load runs through a BrowseSession whose presenter gets
 * this activity as its listener, and each player launch finishes this activity. Invalid input logs
 * a reason and finishes, and a progress-only dialog shows while loading.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseTracksQuery;
import com.draratro.snei.mu.phone.browser.actionparam.TrackDetailQuery;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchQuery;
import com.draratro.snei.mu.phone.browser.adapter.AlbumExternalAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ExternalChannelAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ExternalTrackAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ExternalAlbumTrackListAdapter;
import com.draratro.snei.mu.phone.browser.data.CategoryFlagItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;

import java.util.ArrayList;

/**
 * currentTrack is the state shared between the two track loads: the TRACK_EXTERNAL branch sets it,
 * and the ALBUM_TRACK_EXTERNAL branch uses it to find the track in the album's list.
 */
public class ActivityIntentPlay extends ActivityBrowserBase {
    /**
     * POJO - Track
     */
    TrackItem currentTrack = null;
    /**
     * Presenter - External Album
     */
    private AlbumExternalAdapter albumPresenter;
    /**
     * Presenter - External Track
     */
    private ExternalTrackAdapter trackPresenter;
    /**
     * Presenter - External Channel
     */
    private ExternalChannelAdapter channelPresenter;
    /**
     * Presenter - Track of Album adapter
     */
    private ExternalAlbumTrackListAdapter albumTrackPresenter;
    
    
    
    
    
    
    /**
     * Listener of event Cancel
     */
    private DialogInterface.OnCancelListener finishCancelListener = new PlayFinishOnCancelListener(this);
    /**
     * Listener of event Key
     */
    private DialogInterface.OnKeyListener keyListener = new PlaySearchKeyListener(this);

    // Starts the player through its GUID and finishes activity
    private void startPlayer(String guid) {
        // The player gets a one-track collection: START_INDEX 0, TRACKCOUNT as the string "1",
        // COLLECTION_TYPE 1, and the GUID as passed in.
        Intent launcher = new Intent(this, PlayerInterfaceActivity.class);
        launcher.putExtra("GUID", guid);
        launcher.putExtra("START_INDEX", 0);
        launcher.putExtra("TRACKCOUNT", "1");
        launcher.putExtra("COLLECTION_TYPE", 1);
        // NEW_TASK with CLEAR_TASK starts the player in a cleared task; finish() then ends this
        // activity as well.
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launcher.putExtra("EXTRA_PERFORMANCE_ACTIVATION", false);
        this.startActivity(launcher);
        this.finish();
    }
    
    /**
     * The TRACK_EXTERNAL branch launches nothing itself; it starts the second load, whose report
     * reaches the ALBUM_TRACK_EXTERNAL branch.
     */
    @Override
    public void onPageDeselected(int position) {
        // A load reported again after the player was started (the list's change notice) starts nothing more.
        if (isFinishing()) {
            return;
        }
        if (position == BrowseType.ALBUM_EXTERNAL.ordinal()) {
            // resetListCount yields the loaded ReleaseItem; its track count, name and GUID
            // describe the whole album as the collection, played from index 0.
            ReleaseItem item = albumPresenter.resetListCount();
            Intent intent = new Intent(this, PlayerInterfaceActivity.class);
            intent.putExtra("START_INDEX", 0);
            intent.putExtra("TRACKCOUNT", item.getTrackCount());
            intent.putExtra("COLLECTION_NAME", item.getName());
            intent.putExtra("GUID", item.getGuid());
            // COLLECTION_TYPE 2 is used for both album launches in this method, and 1 for the
            // channel launch and for startPlayer.
            intent.putExtra("COLLECTION_TYPE", 2);
            intent.putExtra("SHUFFLE_FLAG", false);
            intent.putExtra("CLOUD_FLAG", true);
            intent.putExtra("KEY", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // This is the only launch in this class that sets EXTRA_PERFORMANCE_ACTIVATION to
            // true.
            intent.putExtra("EXTRA_PERFORMANCE_ACTIVATION", true);
            this.startActivity(intent);
            this.finish();
        }
        else if (position == BrowseType.TRACK_EXTERNAL.ordinal()) {
            // Keeps the detailed track for matching later, then loads the track list of its
            // release by the release GUID.
            this.currentTrack = this.trackPresenter.getTrackData();
            this.loadAlbumTracks(this.currentTrack.getReleaseGuid());
        }
        else if (position == BrowseType.ALBUM_TRACK_EXTERNAL.ordinal()) {
            // isCacheFull returns the loaded track list of the release.
            ArrayList<TrackItem> trackItems = this.albumTrackPresenter.isCacheFull();
            // If currentTrack is null, nothing is launched and the activity stays open.
            if (this.currentTrack != null) {
                for (TrackItem track : trackItems) {
                    // A track matches only when both its GUID and its name equal those of
                    // currentTrack; if none matches, no player starts and the activity stays open.
                    if (this.currentTrack.getGuid().equals(track.getGuid()) && this.currentTrack.getName().equals(track.getName())) {
                        Intent launcher = new Intent(this, PlayerInterfaceActivity.class);
                        // For example, in a 12-track list where the match has row index 4,
                        // START_INDEX is 4 and TRACKCOUNT is "12", so the whole release plays from
                        // that track; the collection name and GUID come from the track's release.
                        launcher.putExtra("START_INDEX", track.getRowIndex());
                        launcher.putExtra("TRACKCOUNT", Integer.toString(trackItems.size()));
                        launcher.putExtra("COLLECTION_NAME", this.currentTrack.getReleaseName());
                        launcher.putExtra("GUID", this.currentTrack.getReleaseGuid());
                        launcher.putExtra("COLLECTION_TYPE", 2);
                        launcher.putExtra("SHUFFLE_FLAG", false);
                        launcher.putExtra("CLOUD_FLAG", true);
                        launcher.putExtra("KEY", false);
                        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        launcher.putExtra("EXTRA_PERFORMANCE_ACTIVATION", false);
                        this.startActivity(launcher);
                        this.finish();
                    }
                }
            }
        }
        else if (position == BrowseType.CHANNEL_EXTERNAL.ordinal()) {
            // A channel plays as COLLECTION_TYPE 1 with its name, GUID and image GUID, and without
            // the task flags the other launches add.
            CategoryFlagItem item = this.channelPresenter.resetListCount();
            Intent launcher = new Intent(this, PlayerInterfaceActivity.class);
            launcher.putExtra("COLLECTION_NAME", item.getName());
            launcher.putExtra("GUID", item.getGuid());
            launcher.putExtra("COLLECTION_IMAGE_GUID", item.getImageGuid());
            launcher.putExtra("COLLECTION_TYPE", 1);
            this.startActivity(launcher);
            this.finish();
        }
    }



    // Dispatches the incoming intent by its sub type
    @Override
    protected void initLoaders() {
        // SUB_TYPE selects channel, album or track. Each needs TYPE "guid"; album and track also
        // need DATA to be exactly 32 lowercase hex digits, while the channel branch hands DATA to
        // startPlayer as it is.
        if (this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE") != null) {
            if (this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE").equals("channel")) {
                Logger.debug("IntentLaucnher", "Channel Intent is not implemented yet.");
                if (this.getIntent().hasExtra("com.draratro.snei.mu.intent.extra.TYPE") && this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.TYPE").equals("guid")) {
                    String data = this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA");
                    // No load runs for a channel: startPlayer launches the player straight away.
                    this.startPlayer(data);
                    this.finish();
                }
                else {
                    Logger.debug("IntentLaucnher", "No type key");
                    this.finish();
                }
            }
            else if (this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE").equals("album")) {
                if (this.getIntent().hasExtra("com.draratro.snei.mu.intent.extra.TYPE") && this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.TYPE").equals("guid")) {
                    String data = this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA");
                    if (data != null && data.matches("[[a-f][0-9]]{32}+")) {
                        // Played through the ALBUM_EXTERNAL branch of onPageDeselected once the
                        // release loads.
                        loadAlbum(data);
                    }
                    else {
                        Logger.debug("IntentLaucnher", "Invalid GUID");
                        this.finish();
                    }
                }
                else {
                    Logger.debug("IntentLaucnher", "No type key");
                    this.finish();
                }
            }
            else if (this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE").equals("track")) {
                if (this.getIntent().hasExtra("com.draratro.snei.mu.intent.extra.TYPE") && this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.TYPE").equals("guid")) {
                    String data = this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA");
                    if (data != null && data.matches("[[a-f][0-9]]{32}+")) {
                        // Starts the two-step track path: the detail load first, then the track
                        // list of its release.
                        loadTrack(data);
                    }
                    else {
                        Logger.debug("IntentLaucnher", "Invalid GUID");
                        this.finish();
                    }
                } 
                else {
                    Logger.debug("IntentLaucnher", "No type key");
                    this.finish();
                }
            }
            else {
                Logger.debug("IntentLaucnher", "Invalid sub type");
                this.finish();
            }
        }
        else {
            Logger.debug("IntentLaucnher", "No sub type key");
            this.finish();
        }
    }



    /**
     * Gives the base class the catalog title string resource id.
     */
    @Override
    public int onComplete() {
        return R.string.CATALOG_TITLE_TXT;
    }
    
    /**
     * Activate Album Adapter and retrieves Album information using its GUID
     * @param albumGuid Album GUID
     */
    protected void loadAlbum(String albumGuid) {
        // Also stored in the inherited listLoader; the cast throws unless the ALBUM_EXTERNAL
        // session's listener is an AlbumExternalAdapter, and this activity is registered before
        // execute() starts the load.
        BrowseSession browseSession = listLoader = getOrCreateLoader("ALBUM_EXTERNAL", BrowseType.ALBUM_EXTERNAL);
        this.albumPresenter = (AlbumExternalAdapter) browseSession.getListener();
        this.albumPresenter.setDataLoadListener(this);
        ReleaseTracksQuery query = new ReleaseTracksQuery(false, albumGuid);
        browseSession.setActionParam(query);
        browseSession.execute();
    }

    /**
     * Empty override with no super call, so no action bar setup runs here.
     */
    @Override
    protected void setupActionBar() {
    }


    /**
     * Activate Album-Track Adapter and retrieves the tracks of the album using its GUID
     * @param albumGuid Album GUID
     */
    public void loadAlbumTracks(String albumGuid) {
        // Called from onPageDeselected once the track detail arrives; listLoader now points to the
        // album-track session instead of the track session.
        BrowseSession browseSession = listLoader = getOrCreateLoader("ALBUM_TRACK_EXTERNAL", BrowseType.ALBUM_TRACK_EXTERNAL);
        this.albumTrackPresenter = (ExternalAlbumTrackListAdapter) browseSession.getListener();
        this.albumTrackPresenter.setDataLoadListener(this);
        TrackSearchQuery query = new TrackSearchQuery(false, albumGuid);
        // setRange(0, 100) bounds the query; a track missing from the returned list is never
        // matched, so nothing plays.
        query.setRange(0, 100);
        // Whether explicit lyrics are excluded follows isSettingsCloudEnabled().
        query.setExcludeExplicitLyrics(this.isSettingsCloudEnabled());
        browseSession.setActionParam(query);
        browseSession.execute();
    }

    /**
     * Activate Track Adapter and retrieves Track information using its GUID
     * @param trackGuid Track GUID
     */
    public void loadTrack(String trackGuid) {
        // When this detail load reports, currentTrack is set and loadAlbumTracks is called.
        BrowseSession browseSession = listLoader = getOrCreateLoader("TRACK_EXTERNAL", BrowseType.TRACK_EXTERNAL);
        this.trackPresenter = (ExternalTrackAdapter) browseSession.getListener();
        this.trackPresenter.setDataLoadListener(this);
        TrackDetailQuery query = new TrackDetailQuery(false, trackGuid);
        browseSession.setActionParam(query);
        browseSession.execute();
    }

    @Override
    protected void setupContentViews() {
        this.setContentView(R.layout.startup_layout);
        // Shows dialog 2, the progress-only dialog from onCreateDialog, while the loads run.
        showDialog(2);
    }

    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 2 is built here; there is no network error case, so id 4 and every other id go
        // to the base class.
        switch(id) {
            // Create searching dialog (only progress bar)
            case 2:
                dialog = new Dialog(this, R.style.splashdialogstyle);
                dialog.setContentView(R.layout.startup_customdialog_splash_only_loading);
                dialog.setOnCancelListener(this.finishCancelListener);
                dialog.setOnKeyListener(this.keyListener);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        
        return dialog;
    }
}
