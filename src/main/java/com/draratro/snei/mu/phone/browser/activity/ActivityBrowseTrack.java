/*
 * Lists the tracks of one genre and starts playback of a tapped track. onCreate reads the genre
 * guid and name from the intent before the base class runs. initLoaders and reloadList set up a
 * BROWSE_SONGS session whose GenreTrackParam asks for rows 0 to 100, and onResume calls reloadList
 * every time. A click on a track row fills the reused playParams row with track, album, genre and
 * count data, stashes the item cache, sends a play event to both analytics paths and launches the
 * player. onRequestSucceeded turns a pending refresh into a new load, and while isRefreshing is
 * set it feeds later results straight to the adapter.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.GenreTrackParam;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.TrackListAdapter;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivityBrowseTrack extends ActivityBrowseBase {

    /**
     * Key passed to getOrCreateLoader in initLoaders and reloadList.
     */
    private final String     screenTag = "ACTIVITY_BROWSE_TRACK";
    /**
     * One row object reused for every click, so each launch overwrites the fields it needs before
     * calling launchPlayer.
     */
    private ListRow playParams  = new ListRow();
    /**
     * Compared with the param's range in onRequestSucceeded to decide whether the reload must
     * start from row 0.
     */
    private int              startIndex;

    /**
     * Becomes true once a refresh load starts; after that onRequestSucceeded hands results to the
     * adapter's refresh instead of the base class, and onPageDeselected posts a refresh runnable.
     */
    boolean isRefreshing = false;

    /**
     * Read from the GENRE_GUID extra in onCreate and used for every GenreTrackParam and as
     * playParams.label.
     */
    private String           genreGuid = null;

    // This is set when an item is selected.
    private TrackItem selectedTrack = null;

    @Override
    public void onItemSelected(MediaItem item) {
        // Items of any other type are ignored.
        if (item instanceof TrackItem) {
            // An explicit track gets no menu while the cloud setting is on.
            if (((TrackItem) item).getNote().equals("true")
                    && isSettingsCloudEnabled()) {
                // Don't do anything.
            } else {
                showTrackMenu(item);
            }
        }
    }

    @Override
    public boolean onKeyEvent(View v, int keyCode, KeyEvent event) {
        // Key handling is left to onSweepKey, and its result is returned unchanged.
        return onSweepKey(v, keyCode, event);
    }

    @Override
    protected void onRequestSucceeded(OperationResult result) {
        // The loading indicator is hidden through runOnUiThread whichever branch follows.
        runOnUiThread(new BrowseTrackHideLoadingIndicatorRunnable(this));
        if (needsRefresh) {
            // Clearing the flag first means the result of the reload below comes back here with
            // isRefreshing set and takes the refresh branch.
            needsRefresh = false;
            isRefreshing = true;
            ((AdapterBrowserBase) currentLoader).reset();
            GenreTrackParam params = new GenreTrackParam(
                    genreGuid);
            int start = params.getStartIndex();
            int end = params.getEndIndex();
            // If the param's range were 0 to 100 and startIndex were 150, the reload would cover 0
            // to 170.
            if (startIndex < start || startIndex > end) {
                // Outside the current range, so reload from the top up to past the start index.
                end = startIndex + 20;
                start = 0;
            }
            // With no session the flags above are still changed, but nothing is reloaded.
            if (listLoader != null) {
                listLoader.cancelAll();
                params.setRange(start, end);
                currentLoader = (AdapterBrowserBase) listLoader.getListener();
                listLoader.setActionParam(params);
                // The load runs only when the session has an adapter to reset and receive it.
                if (currentLoader != null) {
                    ((AdapterBrowserBase) currentLoader).reset();
                    listLoader.execute();
                }
            }

        } else {
            // refresh takes dataObject first, and then loadCursorData rebuilds the rows from it.
            if (isRefreshing) {
                ((AdapterBrowserBase) currentLoader).refresh(dataObject);
                ((AdapterBrowserBase) currentLoader).loadCursorData();
            } else {
                super.onRequestSucceeded(result);
            }
        }
    }

    @Override
    public void onPageDeselected(int position) {
        // Only basic subscribers get the base class's deselect (its upgrade dialog check).
        if (toastHelper.isBasic(refreshNpStatus())) {
            super.onPageDeselected(position);
        }
        // The refresh runnable is posted only after a refresh has begun; the empty-list runnable
        // is posted every time.
        if (isRefreshing) {
            runOnUiThread(new BrowseTrackRefreshRunnable(this));
        }
        runOnUiThread(new BrowseTrackEmptyListRefreshRunnable(this));
    }

    @Override
    protected void initLoaders() {
        listLoader = getOrCreateLoader(screenTag,
                            BrowseType.BROWSE_SONGS);
        GenreTrackParam params = new GenreTrackParam(genreGuid);
        // The first request asks for rows 0 to 100.
        params.setRange(0, 100);
        listLoader.setActionParam(params);
    }

    @Override
    public int onComplete() {
        return R.id.item_browse;
    }

    @Override
    protected boolean isPageZero(int pagePosition) {
        // Only the first page counts as page zero.
        return (pagePosition == 0);
    }

    @Override
    protected void setEmptyResources() {
        // Icon and texts shown when the genre has no songs.
        drawableRes = R.drawable.def_song_ico;
        titleRes = R.string.MYLIB_CATEGORY_SONGS_TXT;
        emptyTextRes = R.string.LST_NO_SONG_TXT;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        loadSlideAnimations();
        // genreName comes from the GENRE_NAME extra read in onCreate.
        setTextById(R.id.genre_text,
            genreName);
    }

    @Override
    protected boolean allowNetworkOnMainThread() {
        // The base class gets whatever refreshIfNetworkChanged returns.
        return refreshIfNetworkChanged();
    }

    @Override
    public void resetShortcutIcon() {
        // The empty view is set up and the sweep button hidden only when the list has no rows.
        if (isListEmpty()) {
            setupEmptyView();
            hideView(R.id.button_sweep);
        }
    }

    @Override
    protected void setupContentViews() {
        // The layout must be set before findViewById can find the action bar icon.
        setContentView(R.layout.browse_artists_view);
        findViewById(R.id.actionbar_icon)
                .setOnClickListener(viewClickListener);
    }

    /**
     * Reloads the song list of the current genre.
     */
    public void reloadList() {
        // Unlike the refresh path, execute runs even when the session has no adapter; the adapter
        // is reset only when present.
        listLoader = getOrCreateLoader(screenTag,
                            BrowseType.BROWSE_SONGS);
        GenreTrackParam params = new GenreTrackParam(genreGuid);
        params.setRange(0, 100);
        if (listLoader != null) {
            currentLoader = (AdapterBrowserBase) listLoader.getListener();
            listLoader.setActionParam(params);
            if (currentLoader != null) {
                ((AdapterBrowserBase) currentLoader).reset();
            }
            listLoader.execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        genreGuid = getIntent().getStringExtra(
                "GENRE_GUID");
        // Both extras are read before super.onCreate, so the base class's setup already sees them.
        genreName = getIntent().getStringExtra("GENRE_NAME");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
        // Cleared for a track whose note is "true", which blocks play while the cloud setting is
        // on.
        boolean canplay = true;
        TrackListAdapter adapter = (TrackListAdapter) listLoader.getListener();
        // Only view type 1 rows are read as tracks. For other rows, selectedTrack stays null and
        // the click is ignored.
        selectedTrack = null;
        if (adapter.getItemViewType(position) == 1) {
            TrackItem t = (TrackItem) adapter
                    .getItem(position);
            if (t != null) {
                playParams.extra = t.getImageGuid();
                selectedTrack = t;
                playParams.note = t.getGuid();
            } else {
                // selectedTrack is still null here, so the check below returns before this value
                // is used.
                playParams.note = "null";
            }
            if (t != null && t.getNote().equals("true")) {
                canplay = false;
            }
        }

        // An explicit track is not played while the cloud setting is on.
        if (selectedTrack == null || (isSettingsCloudEnabled() && !canplay)) {
            return;
        }
        // Fixed values are written on every click because playParams is shared between clicks.
        playParams.rank = 9;
        playParams.hidden = false;
        playParams.tag = (selectedTrack.getReleaseGuid());
        playParams.subtitle = (selectedTrack.getReleaseName());
        playParams.visible = false;
        playParams.expanded = true;
        playParams.label = (genreGuid);
        // The simple class name doubles as the stash key below.
        playParams.link = (getSimpleClassName(getClass()));
        playParams.iconUrl = (genreName);
        // Stored under link, the same key carried in playParams.link.
        TransientStore.stash(((AdapterBrowserBase) currentLoader).getItemCache(),
            playParams.link);
        // Stays 0 when explicit contents are allowed, so every row counts.
        int count = 0;
        if (!SettingsManager.isExplicitContents(getApplication())) {
            // Explicit tracks are hidden, so leave them out of the track
            // count. Row 0 is not counted.
            for (int i = 1; i < this.listLoader.getListener().getCount(); i++) {
                TrackItem temp = (TrackItem) adapter
                        .getItem(i);
                if (temp != null && temp.getNote() != null
                        && temp.getNote().equals("true")) {
                    count++;
                }
            }
        }
        // Rows minus hidden explicit tracks, as a string. For example, 120 rows with 25
        // explicit gives "95". Row 0 is part of getCount.
        playParams.summary = Integer.toString(listLoader.getListener().getCount()
                - count);
        // For example 120 rows with 25 explicit leaves 95, so pinned is true; 130 rows with
        // explicit contents allowed gives 130, so pinned is false.
        if (listLoader.getListener().getCount() - count > 100) {
            playParams.pinned = false;
        } else {
            playParams.pinned = true;
        }
        // Track AnalyticsTracker
        if (selectedTrack != null) {
            // The same play event goes to both trackers. The second is sent only when
            // AnalyticsHelper.tracker exists, and it carries MOBILE as the device type instead
            // of in the label.
            AnalyticsTracker.trackEvent(getApplicationContext(),
                "MY_LIBRARY_PLAYER : MOBILE",
                "PLAY : MOBILE",
                "PLAYER_FROM_MY_LIBRARY_TRACK " + "Artist: "
                        + selectedTrack
                                .getArtistName()
                        + " Album: "
                        + selectedTrack
                                .getReleaseName()
                        + " Song: "
                        + selectedTrack
                                .getName() + " : MOBILE", 0, true,
                null, 0);
            // Same category and label as above, but without the MOBILE suffix, which goes in the
            // device type instead.
            EventPayload eventPayload = new EventPayload();
            eventPayload.setCategory("MY_LIBRARY_PLAYER");
            eventPayload.setLabel("PLAYER_FROM_MY_LIBRARY_TRACK " + "Artist: "
                    + selectedTrack
                            .getArtistName()
                    + " Album: "
                    + selectedTrack
                            .getReleaseName()
                    + " Song: "
                    + selectedTrack
                            .getName());
            eventPayload.setDeviceType("MOBILE");
            if (AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("PLAY", eventPayload);
            }
        }
        // The debug line carries only the fixed action, category and label prefix, not the track
        // details.
        Logger
                .debug("Event Action: PLAY Event Category: "
                        + "MY_LIBRARY_PLAYER Event Label: "
                        + "PLAYER_FROM_MY_LIBRARY_TRACK");
        // Starts the player with the filled row.
        super.launchPlayer(playParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The indicator is shown only outside offline mode, but the list reloads in either case.
        if (!SettingsManager.isOfflineMode(getApplicationContext())) {
            findViewById(R.id.loading_indicator).setVisibility(
                    View.VISIBLE);
        }
        reloadList();
    }
}
