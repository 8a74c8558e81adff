/*
 * Lists tracks for the guid from the passed data object with a ReleaseTrackSearchQuery and starts
 * the player for a tapped row. Setup, the needsRefresh and reloading refresh cycle and the
 * deselect refresher follow the same order as the album track screen. A tap past page zero fills
 * the reused playRequest and writes CloudFlag to preferences. It then logs a play event when a
 * track was tapped and launches the player last.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseTrackSearchQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.ArtistAllTracksAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivitySearchAllTracks extends ActivitySearchBase {

    private final String screenTag = "ACTIVITY_SEARCH_ALL_TRACKS";
    private String guid = null;
    /**
     * Reused across taps; fields not assigned on a given tap keep their earlier values.
     */
    private ListRow playRequest = new ListRow();
    // This is for AnalyticsTracker
    private TrackItem selectedTrack = null;

    @Override
    public void onItemSelected(final MediaItem nItem) {

        // Artists get the item menu and tracks follow the album-track rules; any other item type
        // gets no menu.
        if (nItem instanceof ArtistItem) {
            showItemMenu(nItem);
        } else if (nItem instanceof TrackItem) {

            final TrackItem tItem = (TrackItem) nItem;

            // The note is compared with "true"; a null note throws NullPointerException.
            if (tItem.getNote().equals("true") && isSettingsCloudEnabled())
                // Such a track is not opened while the cloud setting is enabled.
            {
                // do nothing
            } else if (tItem.isSelected()) {
                showAlbumMenu(nItem);
            } else {
                showTrackMenu(nItem);
            }
        }
    }

    @Override
    protected void onRequestSucceeded(final OperationResult result) {

        // Same refresh cycle as the album track screen. Reset and reload first, then refresh from
        // dataObject on the next success, which ends the reload.
        if (needsRefresh) {
            needsRefresh = false;
            reloading = true;
            ((AdapterBrowserBase) currentLoader).reset();
            listLoader.execute();
        } else if (reloading) {
            ((AdapterBrowserBase) currentLoader).refresh(dataObject);
            ((AdapterBrowserBase) currentLoader).loadCursorData();
            // Ending the reload here routes later successes back to the base handler.
            reloading = false;
        } else {
            super.onRequestSucceeded(result);
        }
    }

    @Override
    public void onPageDeselected(final int pos) {

        if (reloading) {
            super.runOnUiThread(new SearchAllTracksRefresher(this));
        }
    }

    @Override
    protected void initLoaders() {
        // The data object extra must be read before getDataGuid supplies the guid.
        readDataObjectExtra();
        guid = getDataGuid();
        super.searchKey = super.loadSlideAnimations();
        myLibrary = super.updateTabBrowser();
        super.listLoader = getOrCreateLoader("ACTIVITY_SEARCH_ALL_TRACKS", BrowseType.ARTIST_ALL_TRACKS);

        // The guid comes first and the library flag second, the reverse of the album track query.
        final ReleaseTrackSearchQuery param = new ReleaseTrackSearchQuery(guid, myLibrary);
        param.setRange(0, 100);
        param.setExcludeExplicitLyrics(isSettingsCloudEnabled());
        super.listLoader.setActionParam(param);

    }

    @Override
    protected void setResourceIds() {
        super.emptyTextRes = R.string.LST_NO_SONG_TXT;
        super.iconRes = R.drawable.def_song_ico;
        super.largeIconRes = R.drawable.def_art_large_ico;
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
        findViewById(R.id.actionbar_icon).setOnClickListener(super.viewClickListener);
    }

    @Override
    public void onItemClick(final AdapterView av, final View view, final int position, final long id) {

        // Positions for which isPageZero is true are ignored.
        if (isPageZero(position))
            return;

        int viewType;
        // Starts true; only a view-type-2 track noted "true" sets it false, which blocks playback
        // while the cloud setting is on.
        boolean isOffline = true;

        final ArtistAllTracksAdapter adapterBrowserBase = (ArtistAllTracksAdapter) super.listLoader
                .getListener();

        viewType = adapterBrowserBase.getItemViewType(position);

        if (viewType == 2) {
            selectedTrack = (TrackItem) adapterBrowserBase.getItem(position);

            if (selectedTrack != null && selectedTrack.getNote().equals("true")) {
                isOffline = false;
            }

            if (selectedTrack != null) {
                playRequest.note = selectedTrack.getGuid();
            } else {
                playRequest.note = "null";
            }
        } else {
            // Non-track rows clear both the analytics track and the note, so no play event is
            // logged for them.
            selectedTrack = null;
            playRequest.note = "null";
        }
        if (!isSettingsCloudEnabled() || isOffline) {
            playRequest.label = guid;
            playRequest.rank = 4;
            playRequest.hidden = isPageOne(position);
            playRequest.level = position;

            playRequest.visible = myLibrary;
            playRequest.caption = searchKey;
            // Row count from the adapter minus 2, as text; 22 rows gives "20".
            playRequest.summary = Integer.toString(super.listLoader.getListener().getCount() - 2);
            // Unlike the album track screen, this is assigned on every tap, as the inverse of the
            // library flag.
            playRequest.expanded = !myLibrary;

            SharedPreferences prefs = getSharedPreferences("PlayerSharedPrefFile",
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor prefEdit = prefs.edit();
            // CloudFlag is stored as the inverse of the library flag in the private
            // PlayerSharedPrefFile preferences.
            prefEdit.putBoolean("CloudFlag", !myLibrary);

            // apply writes asynchronously and exists from API level 9; older levels fall back to
            // the synchronous commit.
            if (Build.VERSION.SDK_INT > 8) {
                prefEdit.apply();
            } else {
                prefEdit.commit();
            }

            if (selectedTrack != null) {
                AnalyticsTracker.trackEvent(getApplicationContext(),
                        "MY_LIBRARY_PLAYER",
                        "PLAY",
                        "PLAYER_FROM_MY_LIBRARY_ARTIST_ALL_TRACKS Album: "
                                + selectedTrack.getReleaseName()
                                + " Song: " + selectedTrack.getName(), 0, true, null, 0);
                EventPayload payload = new EventPayload();
                payload.setCategory("MY_LIBRARY_PLAYER");
                payload.setLabel("PLAYER_FROM_MY_LIBRARY_ARTIST_ALL_TRACKS Album: "
                        + selectedTrack.getReleaseName()
                        + " Song: " + selectedTrack.getName());
                payload.setDeviceType("MOBILE");

                if (AnalyticsHelper.tracker != null) {
                    // Unlike the album track screen, the payload is logged under "PLAY".
                    AnalyticsHelper.tracker.log("PLAY", payload);
                }
            }

            // Logged whenever playback proceeds, even when no track was selected.
            Logger.debug("Event Action: PLAY Event Category: MY_LIBRARY_PLAYER Event Label: PLAYER_FROM_MY_LIBRARY_ARTIST_ALL_TRACKS");

            super.launchPlayer(playRequest);
        }
    }
}
