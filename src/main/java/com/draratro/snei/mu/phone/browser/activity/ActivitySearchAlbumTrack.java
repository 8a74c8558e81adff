/*
 * Lists the tracks of one release with a guid-keyed track query and starts the player when a
 * playable row is tapped. initLoaders takes the guid, search key and library flag, then sets the
 * query on the loader without executing it. onRequestSucceeded and onPageDeselected share the
 * needsRefresh and reloading flags to reset, reload and refresh the list. onItemClick fills the
 * reused playRequest, stashes the adapter's item cache under tagName, launches the player and logs
 * a play event when a track was tapped.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchByGuidQuery;
import com.draratro.snei.mu.phone.browser.adapter.SearchTextAdapter;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * Tracks of one album reached from search. The album guid and the data object come from the extra
 * read in initLoaders.
 */
public class ActivitySearchAlbumTrack extends ActivitySearchBase {

    private final String screenTag = "ACTIVITY_SEARCH_ALBUM_TRACK";
    /**
     * Set in initLoaders; it keys the track query and is copied into playRequest.label on every
     * play.
     */
    private String guid = null;
    /**
     * One request object is reused for every tap, so any field not assigned on a tap keeps its
     * value from the previous one.
     */
    private ListRow playRequest = new ListRow();
    private ReleaseItem selectedAlbum = null;
    /**
     * Used both as playRequest.link and as the key under which the adapter's item cache is
     * stashed.
     */
    private String tagName = "ActivitySearchAlbumTrack";
    // This is for analytics
    private TrackItem selectedTrack = null;

    @Override
    public void onItemSelected(final MediaItem nItem) {

        // Tracks and releases take different menu paths; any item that is not a TrackItem is cast
        // to ReleaseItem.
        if (nItem instanceof TrackItem) {
            final TrackItem tItem = (TrackItem) nItem;
            // The note is compared with the literal "true"; a null note throws
            // NullPointerException.
            if (tItem.getNote().equals("true") && isSettingsCloudEnabled()) {
                // Such a track is not opened while the cloud setting is enabled.
            } else if (tItem.isSelected()) {
                showAlbumMenu(nItem);
            } else {
                showTrackMenu(nItem);
            }
        } else {
            final ReleaseItem rItem = (ReleaseItem) nItem;
            if (rItem.isSelected()) {
                showReleaseMenu(nItem);
            } else {
                showTrackMenu(nItem);
            }
        }
    }

    @Override
    protected void onRequestSucceeded(final OperationResult result) {

        // Unlike the album search screen, this branch only resets and reloads, with the query already set.
        // The next success refreshes from dataObject and ends the reload.
        if (needsRefresh) {
            needsRefresh = false;
            reloading = true;
            ((AdapterBrowserBase) currentLoader).reset();
            listLoader.execute();
        } else if (reloading) {
            ((AdapterBrowserBase) currentLoader).refresh(dataObject);
            ((AdapterBrowserBase) currentLoader).loadCursorData();
            // Clearing reloading ends the cycle, so later successes go to the base handler and
            // onPageDeselected stops posting the refresher.
            reloading = false;
        } else {
            super.onRequestSucceeded(result);

        }

    }

    @Override
    public void onPageDeselected(final int pos) {

        // Outside a reload, leaving the page does nothing here, and the base onPageDeselected is
        // not called.
        if (reloading) {
            super.runOnUiThread(new SearchAlbumTrackRefresher(this));
        }

    }

    @Override
    protected void initLoaders() {
        // readDataObjectExtra must run first, because the guid and the data object below are taken
        // from what it reads.
        readDataObjectExtra();
        guid = super.getDataGuid();
        super.searchKey = super.loadSlideAnimations();
        myLibrary = super.updateTabBrowser();
        super.listLoader = getOrCreateLoader("ACTIVITY_SEARCH_ALBUM_TRACK", BrowseType.ALBUM_TRACK);

        // A data object that is not a ReleaseItem throws ClassCastException here.
        selectedAlbum = (ReleaseItem) super.getDataObject();
        final TrackSearchByGuidQuery param = new TrackSearchByGuidQuery(myLibrary, guid);
        // The explicit-lyrics exclusion follows the cloud setting at setup time; the range runs
        // from 0 to 100.
        param.setExcludeExplicitLyrics(isSettingsCloudEnabled());
        param.setRange(0, 100);
        super.listLoader.setActionParam(param);

    }

    @Override
    protected void setResourceIds() {
        super.emptyTextRes = R.string.LST_NO_SONG_TXT;
    }

    @Override
    public int onComplete() {
        return R.id.item_search;
    }

    @Override
    protected boolean allowNetworkOnMainThread() {

        return refreshIfNetworkChanged();
    }

    @Override
    protected void setupContentViews() {

        setContentView(R.layout.browser_search_bundle_list);
        // Action bar icon clicks go to the shared viewClickListener from the base class.
        findViewById(R.id.actionbar_icon).setOnClickListener(super.viewClickListener);
    }

    @Override
    public void onItemClick(final AdapterView av, final View view, final int position, final long id) {

        int viewType;
        // Starts true, so only a view-type-2 track whose note is "true" can be blocked by the
        // cloud check below.
        boolean mag = true;
        final SearchTextAdapter adapterBrowserBase = (SearchTextAdapter) super.listLoader
                .getListener();

        // Cleared on every tap, so a play event is logged only for a track taken from this tap.
        selectedTrack = null;
        viewType = adapterBrowserBase.getItemViewType(position);
        if (viewType == 2) {
            selectedTrack = (TrackItem) adapterBrowserBase.getItem(position);

            if (selectedTrack != null && selectedTrack.getNote().equals("true")) {
                mag = false;
            }

            if (selectedTrack != null) {
                playRequest.note = selectedTrack.getGuid();
            } else {
                // When the row yields no item, the note is the literal text "null".
                playRequest.note = "null";
            }
        }
        // Playback goes ahead unless the cloud setting is on and mag is false. For example, cloud
        // on with a track noted "true" launches nothing.
        if (!isSettingsCloudEnabled() || mag) {
            playRequest.label = guid;
            playRequest.rank = 2;
            playRequest.hidden = isPageOne(position);
            playRequest.level = position;

            playRequest.visible = myLibrary;
            playRequest.caption = searchKey;
            if (!myLibrary) {
                playRequest.expanded = true;
            }
            // Sent as text, the loader's count minus 2; a count of 12 gives "10".
            playRequest.summary = Integer.toString(super.currentLoader.getCount() - 2);
            playRequest.link = this.tagName;

            // The item cache is stashed under tagName before the player is launched.
            TransientStore.stash(((AdapterBrowserBase) super.currentLoader).getItemCache(), this.tagName);

            super.launchPlayer(playRequest);

            // AnalyticsTracker
            if (selectedTrack != null) {
                EventPayload payload = new EventPayload();
                payload.setDeviceType("MOBILE");
                // The library flag picks the category, and the label names the release and the
                // track, e.g. "... Album: X Song: Y".
                if (myLibrary) {
                    AnalyticsTracker.trackEvent(getApplicationContext(),
                            "MY_LIBRARY_PLAYER_FROM_SEARCH",
                            "PLAY", "MY_LIBRARY_PLAYER_FROM_SEARCH_ALBUM_TRACK Album: " +
                                    selectedTrack.getReleaseName() + " Song: "
                                    + selectedTrack.getName(),
                            0, true, null, 0);
                    payload.setCategory("MY_LIBRARY_PLAYER_FROM_SEARCH");
                    payload.setLabel("MY_LIBRARY_PLAYER_FROM_SEARCH_ALBUM_TRACK Album: " +
                            selectedTrack.getReleaseName() + " Song: "
                            + selectedTrack.getName());
                } else {
                    AnalyticsTracker.trackEvent(getApplicationContext(),
                            "CLOUD_PLAYER_FROM_SEARCH", "PLAY",
                            "CLOUD_PLAYER_FROM_SEARCH_ALBUM_TRACK Album: " +
                                    selectedTrack.getReleaseName() + " Song: "
                                    + selectedTrack.getName(),
                            0, true, null, 0);
                    payload.setCategory("CLOUD_PLAYER_FROM_SEARCH");
                    payload.setLabel("CLOUD_PLAYER_FROM_SEARCH_ALBUM_TRACK Album: " +
                            selectedTrack.getReleaseName() + " Song: "
                            + selectedTrack.getName());
                }
                // The payload is logged under "NAVIGATION" only when AnalyticsHelper.tracker is
                // non-null.
                if (AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("NAVIGATION", payload);
                }
            }
        }
    }
}
