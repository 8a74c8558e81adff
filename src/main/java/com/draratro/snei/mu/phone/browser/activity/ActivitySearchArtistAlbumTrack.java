/*
 * Shows the tracks of one album opened from search and starts playback when a track row is tapped.
 * initLoaders() reads the album data object, its guid from getDataGuid(), the search key and the
 * IS_MYLIB flag, then gives the loader a ReleaseTracksQuery for that guid. onRequestSucceeded()
 * uses reloadPending and refreshPending to choose between reloading, refreshing the adapter from
 * dataObject, or handing the result to the base class. onItemClick() fills the shared requestData
 * row, stashes the adapter's item cache under sourceName, launches the player and then records a
 * PLAY event for the tapped track. onItemSelected() picks a menu from the item's type and its
 * isSelected() flag.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivitySearchArtistAlbumTrack extends ActivitySearchBase
{
    /**
     * Checked first in onRequestSucceeded(): when true, the next successful request resets the
     * adapter and runs the loader again, and the flag is cleared there, so one set causes one
     * reload.
     */
    boolean reloadPending = false;

    /**
     * The album this screen was opened with.
     */
    private com.draratro.snei.mu.phone.browser.data.ReleaseItem selectedAlbum;

    /**
     * Key under which getOrCreateLoader() finds or creates this screen's loader in initLoaders().
     */
    private final String screenTag = "ACTIVITY_SEARCH_ARTIST_ALBUM_TRACK";

    /**
     * Guid of the opened data object. Used as the row label in onItemClick().
     */
    private String parentId = null;

    /**
     * Row data handed on when a list item is clicked.
     */
    private com.draratro.snei.mu.phone.browser.data.ListRow requestData;

    /**
     * Used both as requestData.link and as the TransientStore key for the adapter cache in
     * onItemClick(), so the two values always match.
     */
    private String sourceName = "ActivitySearchArtistAlbumTrack";

    /**
     * Track last clicked in onItemClick()
     */
    private com.draratro.snei.mu.phone.browser.data.TrackItem selectedTrack;

    /**
     * The constructor to intialize member variable
     * 
     */
    public ActivitySearchArtistAlbumTrack() {
        // requestData is created once and reused for every click, so a field set by an earlier
        // click (for example note) keeps its value unless a later click overwrites it.
        requestData = new com.draratro.snei.mu.phone.browser.data.ListRow();
        selectedAlbum = null;
        selectedTrack = null;
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.DataCallback#onItemSelected(com.draratro.snei.mu.phone.browser.data.
     * MediaItem)
     */
    @Override
    public void onItemSelected(com.draratro.snei.mu.phone.browser.data.MediaItem item) {
        // Check the type of item is TrackItem
        if (item instanceof com.draratro.snei.mu.phone.browser.data.TrackItem) {
            // if selected item is explicit and cloud enabled then do nothing
            if (((com.draratro.snei.mu.phone.browser.data.TrackItem)item).getNote().equals("true") && this.isSettingsCloudEnabled()) {
                // A track whose note is "true" is treated as explicit. It does nothing while the
                // cloud setting is on, which matches setExcludeExplicitLyrics() on the request in
                // initLoaders().
                return;
            }
            // For a track, isSelected() chooses the album menu; for a release it chooses the
            // release menu; an unselected item of either kind gets showTrackMenu().
            if (((com.draratro.snei.mu.phone.browser.data.TrackItem)item).isSelected()) {
                this.showAlbumMenu(item);
            }
            else {
                this.showTrackMenu(item);
            }
        }
        else { // if selected item is not TrackItem then it is ReleaseItem
            // Every item that is not a TrackItem reaches this cast, so callers must pass only
            // tracks or releases.
            if (((com.draratro.snei.mu.phone.browser.data.ReleaseItem)item).isSelected()) {
                this.showReleaseMenu(item);
            }
            else {
                this.showTrackMenu(item);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase#onRequestSucceeded(com.draratro.snei.mu.phone.fw.appbase.
     * OperationResult)
     */
    @Override
    protected void onRequestSucceeded(OperationResult result) {
        // reloadPending is tested before refreshPending. A pending reload clears itself, sets
        // refreshPending and runs the loader again, so the result of that second request lands in
        // the refresh branch on its next pass.
        if (reloadPending) {
            reloadPending = false;
            refreshPending = true;
            ((com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase)listAdapter).reset();
            listLoader.execute();

        }
        else if (refreshPending) {
            ((com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase)listAdapter).refresh(dataObject);
            ((com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase)listAdapter).loadCursorData();

            // Cleared only after the adapter has been refreshed from dataObject and its cursor
            // data loaded, so any later result goes to the base class.
            refreshPending = false;
        }
        else {
            // The base class handles a result only when neither flag is set.
            super.onRequestSucceeded(result);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.PageChangeListener#onPageDeselected(int)
     */
    @Override
    public void onPageDeselected(int position) {
        // A pending refresh runs through ArtistAlbumTrackRefreshTask on the UI thread; when
        // refreshPending is false this callback does nothing.
        if (refreshPending) {
            runOnUiThread(new ArtistAlbumTrackRefreshTask(this));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase#initLoaders()
     */
    @Override
    protected void initLoaders() {
        // get Data Object
        this.readDataObjectExtra();
        // parentId and myLibrary must be read before the query below is built, because
        // ReleaseTracksQuery takes both.
        parentId = super.getDataGuid();
        // loadSlideAnimations() returns the SEARCH_KEY intent extra, which later becomes the
        // caption of every play request.
        searchKey = super.loadSlideAnimations();
        // The data object read by readDataObjectExtra() is cast to ReleaseItem, so this screen
        // expects to be opened with an album.
        selectedAlbum = (com.draratro.snei.mu.phone.browser.data.ReleaseItem)super.getDataObject();
        // get MY LIBRARY
        myLibrary = this.updateTabBrowser();

        // Create Adapter Connector object for SEARCH_ARTIST_ALBUM_TRACK
        listLoader = getOrCreateLoader(screenTag,
                com.draratro.snei.mu.phone.browser.adapter2.BrowseType.ALBUM_TRACK);

        com.draratro.snei.mu.phone.browser.actionparam.ReleaseTracksQuery showAlbumTracks = new com.draratro.snei.mu.phone.browser.actionparam.ReleaseTracksQuery(
                myLibrary,
                parentId

                );
        // Explicit tracks are left out of the request whenever the cloud setting is on at the time
        // this method runs.
        showAlbumTracks.setExcludeExplicitLyrics(this.isSettingsCloudEnabled());
        // The range is fixed at (0, 100), and this class never asks for a further page.
        showAlbumTracks.setRange(0, 100);
        // setActionParam() stores the query; execute() is not called in this method.
        listLoader.setActionParam(showAlbumTracks);

    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ActivitySearchBase#setResourceIds()
     */
    @Override
    protected void setResourceIds() {
        // Called from setupActionBar(). Both icon ids differ from -1, so setupActionBar() passes
        // both of them to the adapter.
        emptyTextRes = R.string.LST_NO_SONG_TXT;
        iconRes = R.drawable.def_song_ico;
        largeIconRes = R.drawable.def_albm_large_ico;

    }

    /*
     * (non -Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase#onComplete()
     */
    @Override
    public int onComplete() {

        // Returns the search menu item id, like the other search screens here.
        return R.id.item_search;
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase#allowNetworkOnMainThread()
     */
    @Override
    protected boolean allowNetworkOnMainThread() {
        // The result comes entirely from refreshIfNetworkChanged().
        return this.refreshIfNetworkChanged();
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase#setupContentViews()
     */
    @Override
    protected void setupContentViews() {
        // The layout must contain actionbar_icon; otherwise findViewById() returns null and the
        // next call throws.
        setContentView(R.layout.browser_search_bundle_list);
        findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);

    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int,
     * long)
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Trace: cloud setting on and the type-2 track's note is "true" gives explicitOn false, so
        // both the launch and the event below are skipped. With the cloud setting off, every row
        // plays regardless of its note.
        boolean explicitOn = true;
        com.draratro.snei.mu.phone.browser.adapter.SearchTextAdapter adapter =
                (com.draratro.snei.mu.phone.browser.adapter.SearchTextAdapter)listLoader
                        .getListener();
        // Only view type 2 sets selectedTrack. For other rows it is cleared, so no track event
        // fires for them.
        this.selectedTrack = null;
        // Rows of any other view type keep explicitOn true and still reach launchPlayer(); they
        // only miss the note and the event.
        if (adapter.getItemViewType(position) == 2) {
            this.selectedTrack = (com.draratro.snei.mu.phone.browser.data.TrackItem)adapter.getItem(position);
            if (selectedTrack != null && selectedTrack.getNote().equals("true")) {
                explicitOn = false;
            }
            if (selectedTrack != null) {
                this.requestData.note = this.selectedTrack.getGuid();

            }
            else {
                // A null item at a type-2 position writes the literal string "null" into note.
                requestData.note = "null";
            }
        }
        if (!this.isSettingsCloudEnabled() || explicitOn) {
            requestData.label = parentId;
            requestData.rank = 2;
            requestData.hidden = isPageOne(position);
            requestData.level = position;
            requestData.visible = myLibrary;
            requestData.caption = searchKey;
            // Only searches outside My Library set expanded.
            if (!myLibrary) {
                requestData.expanded = true;
            }
            // The summary is the adapter count minus 2, written as text; for example, 12 rows give
            // "10".
            requestData.summary = Integer.toString(listAdapter.getCount() - 2);
            requestData.link = sourceName;
            // Pass Adapter object
            com.draratro.snei.mu.nutil.TransientStore.stash(
                    ((com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase)listAdapter).getItemCache(), sourceName);
            // The item cache is stashed before this call, so it is already stored when
            // launchPlayer() receives requestData.
            super.launchPlayer(requestData);
        }

        // Track event for the Selected song
        if (selectedTrack != null && (!this.isSettingsCloudEnabled() || explicitOn)) {
            // Each PLAY is reported twice: once through AnalyticsTracker.trackEvent() and once as
            // an EventPayload logged through AnalyticsHelper.tracker.
            EventPayload payload = new EventPayload();
            payload.setDeviceType("MOBILE");

            // myLibrary chooses the category. In both branches the trackEvent() text and the
            // payload label build the same string; for example, album A and song S give
            // "..._ARTIST_ALBUM_TRACK Album: A Song: S".
            if (myLibrary) {
                AnalyticsTracker
                        .trackEvent(
                                getApplicationContext(),
                                "MY_LIBRARY_PLAYER_FROM_SEARCH",
                                "PLAY",
                                "MY_LIBRARY_PLAYER_FROM_SEARCH_ARTIST_ALBUM_TRACK "
                                        + "Album: " + this.selectedTrack.getReleaseName()
                                        + " Song: " + this.selectedTrack.getName(), 0, true,
                                null, 0);

                payload.setCategory("MY_LIBRARY_PLAYER_FROM_SEARCH");
                payload.setLabel("MY_LIBRARY_PLAYER_FROM_SEARCH_ARTIST_ALBUM_TRACK" + " Album: "
                        + this.selectedTrack.getReleaseName() + " Song: "
                        + this.selectedTrack.getName());
            }
            else {
                AnalyticsTracker
                        .trackEvent(
                                getApplicationContext(),
                                "CLOUD_PLAYER_FROM_SEARCH",
                                "PLAY",
                                "CLOUD_PLAYER_FROM_SEARCH_ARTIST_ALBUM_TRACK " + "Album: "
                                        + this.selectedTrack.getReleaseName() + " Song: "
                                        + this.selectedTrack.getName(), 0, true, null, 0);

                payload.setCategory("CLOUD_PLAYER_FROM_SEARCH");
                payload.setLabel("CLOUD_PLAYER_FROM_SEARCH_ARTIST_ALBUM_TRACK" + " Album: "
                        + this.selectedTrack.getReleaseName() + " Song: "
                        + this.selectedTrack.getName());
            }
            // Only the payload log is skipped when the tracker is null; trackEvent() above has
            // already been called.
            if (AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("PLAY",
                        payload);
            }
        }

    }

}
