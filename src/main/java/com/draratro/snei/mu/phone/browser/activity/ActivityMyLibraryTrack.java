/*
 * The activity lists the library's tracks through a loader keyed by tag, asking for pages of 100
 * with explicit lyrics excluded whenever isSettingsCloudEnabled is true. Each onResume calls
 * loadSlideAnimations, which may clear the library cache and start a prefetch, then resets the
 * adapter and runs the first-page query. onRequestSucceeded then takes one of three paths: a
 * ranged reload near the visible rows when needsRefresh is set, an in-place adapter refresh after
 * such a reload, or the base handling. A row click fills the shared trackParams, stashes the
 * adapter's item cache in TransientStore, logs analytics and launches the player. When the adapter
 * cache is enabled, a search field is wired up and cleared on pause and stop.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.LibraryTracksQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.TrackListAdapter;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchController;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchControllerProvider;
import com.draratro.snei.mu.phone.fw.prefetch.LibraryPrefetchManager;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivityMyLibraryTrack extends ActivityMyLibraryBase {
    /**
     * Set once onRequestSucceeded issues a ranged reload. Later successes then refresh the adapter
     * in place, and onPageDeselected posts TrackListRefreshRunnable. Nothing in this class sets it
     * back to false.
     */
    boolean rangeRequested = false;
    /**
     * Assigned only in setupActionBar when the cache is enabled and the view really is a
     * MyLibraryEditText; otherwise it stays null, so each use checks for null.
     */
    MyLibraryEditText searchField;
    /**
     * Key passed to getOrCreateLoader; initLoaders and loadSlideAnimations pass the same key.
     */
    private final String tag;

    /**
     * Reused across clicks, so a field not written by a later click keeps its earlier value; for
     * example, extra and label are untouched when the clicked row is not of view type 1.
     */
    private ListRow trackParams;
    private int position;
    /**
     * Last track clicked; it is written only for rows of view type 1, so it can still hold a track
     * from an earlier click.
     */
    private TrackItem selectedTrack;
    /**
     * Created once so that onDestroy removes the very instance that setupActionBar added.
     */
    private TextWatcher searchWatcher;

    public ActivityMyLibraryTrack() {
        super();
        tag = "ACTIVITY_MY_LIBRARY_TRACK";
        trackParams = new ListRow();
        position = 0;
        selectedTrack = null;
        searchWatcher = new TrackSearchTextWatcher(this);
    }

    @Override
    public void onItemSelected(MediaItem item) {
        // Items that are not TrackItem are ignored here; a note equal to "true" marks a track as
        // explicit.
        if (item instanceof TrackItem) {
            boolean isExplicit = ((TrackItem) item).getNote().equals("true");
            // An explicit track is blocked only when isSettingsCloudEnabled is also true; any
            // other track opens the album menu.
            if (isExplicit && isSettingsCloudEnabled()) {
                // Explicit content is not opened.
            } else {
                showAlbumMenu(item);
                item.getPosition();
            }
        }
    }

    @Override
    public boolean onKeyEvent(View v, int keyCode, KeyEvent event) {
        return handleKey(v, keyCode, event);
    }

    @Override
    protected void initResources() {
        defaultIconRes = R.drawable.def_song_ico;
        titleRes = R.string.MYLIB_CATEGORY_SONGS_TXT;
        emptyTextRes = R.string.LST_NO_SONG_TXT;

    }

    @Override
    protected void onRequestSucceeded(OperationResult da) {
        // The loading indicator is hidden on the UI thread on every success, before one of the
        // three paths is chosen.
        runOnUiThread(new MyLibraryTrackHideLoadingIndicatorRunnable(this));
        if (needsRefresh) {
            needsRefresh = false;
            ListView lv = (ListView) findViewById(R.id.listView);
            // The list is disabled while the adapter is reset and reloaded from a new offset.
            lv.setEnabled(false);
            rangeRequested = true;

            LibraryTracksQuery query = new LibraryTracksQuery(true);
            int visiblePos = lv.getFirstVisiblePosition();
            // The adapter searches up to 100 rows from the first visible one for the first
            // unloaded position, and its extra rows are then subtracted. For example, first
            // visible 40, first unloaded 60 and one extra row give 59, which is sent as
            // setRange(58, 100).
            int loadedPos = ((AdapterBrowserBase) currentLoader).findUnloadedPosition(visiblePos, visiblePos + 100);
            loadedPos -= ((AdapterBrowserBase) currentLoader).getExtraItemCount();
            if (listLoader != null) {
                // Old parameters and pending loads are cleared first. Then currentLoader is
                // re-read from the loader's listener, the adapter is reset and the ranged query is
                // executed.
                listLoader.getActionParam().clearParams();
                listLoader.cancelAll();
                currentLoader = (AdapterBrowserBase) listLoader.getListener();
                query.setRange(loadedPos - 1, 100);
                query.setExcludeExplicitLyrics(isSettingsCloudEnabled());
                listLoader.setActionParam(query);
                if (currentLoader != null) {
                    ((AdapterBrowserBase) currentLoader).reset();
                }
                listLoader.execute();
            }
        } else {
            // After a ranged reload, each later success feeds dataObject into the adapter and
            // reloads its cursor data, instead of using the base handling.
            if (rangeRequested) {
                // range request update
                ((AdapterBrowserBase) currentLoader).refresh(dataObject);
                ((AdapterBrowserBase) currentLoader).loadCursorData();
            } else {
                super.onRequestSucceeded(da);
            }
        }
    }

    @Override
    public void onPageDeselected(int deselectedIndex) {
        // The base handling runs only when toastHelper.isBasic accepts the context from
        // refreshNpStatus. The completion runnable is posted in every case, after the refresh
        // runnable when a ranged reload has been made.
        if (toastHelper.isBasic(this.refreshNpStatus()))
            super.onPageDeselected(deselectedIndex);
        if (rangeRequested) {
            runOnUiThread(new TrackListRefreshRunnable((this)));
        }

        runOnUiThread(new TrackListCompleteRunnable((this)));
    }

    @Override
    protected void initLoaders() {
        listLoader = getOrCreateLoader(tag, BrowseType.MYLIB_TRACK);

        // The initial query asks for 100 tracks from offset 0.
        LibraryTracksQuery query = new LibraryTracksQuery(true);
        query.setRange(0, 100);
        query.setExcludeExplicitLyrics(isSettingsCloudEnabled());

        listLoader.setActionParam(query);
    }
    @Override
    public int onComplete() {
        return R.id.item_mylibrary;
    }

    @Override
    protected boolean isPageOne(int pos) {
        // Row 0 is the header, so only a click on it counts as page one; the result goes into
        // trackParams.hidden.
        return pos == 0;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setupSweepButton();

        // Incremental search is wired only under the same flag that picks the search layout in
        // setupContentViews.
        if (AdapterBrowserBase.cacheEnabled) {
            View v = findViewById(R.id.searchEditText);
            if(v instanceof MyLibraryEditText)
                searchField = (MyLibraryEditText) v;
            if (searchField != null) {
                searchField.setOnTouchListener(new TrackSearchTouchListener(this));
                searchField.addTextChangedListener(searchWatcher);
                searchField.setOnKeyListener(new TrackSearchKeyListener(this));
            }
        }

        View uiView = findViewById(R.id.no_content_text);
        // If no_content_text is not a TextView, null is passed to the adapter as its empty view.
        TextView emptyView = uiView instanceof TextView ? (TextView) uiView : null;
        ((AdapterBrowserBase) currentLoader).setEmptyView(emptyView, getResources().getString(R.string.LST_NO_SONG_TXT));
    }

    @Override
    protected boolean allowNetworkOnMainThread() {
        return refreshIfNetworkChanged();
    }

    @Override
    public void resetShortcutIcon() {
        // When the list is empty, the empty view is shown and the sweep button is hidden; nothing
        // happens otherwise.
        if (isListEmpty()) {
            setupEmptyView();
            hideViewById(R.id.button_sweep);
        }
    }


    /**
     * Can be overriden to specify alternate layout.
     */
    @Override
    protected void setupContentViews() {
        if (AdapterBrowserBase.cacheEnabled) {
            setContentView(R.layout.browser_my_library_top_list_incremental_search);
        } else {
            setContentView(R.layout.browser_my_library_top_list);
        }
    }
    public void loadSlideAnimations() {
        // LibraryPrefetchManager.enabled works as a one-shot switch. The first call clears it,
        // drops the library cache and runs prefetchAll, and later calls skip this until it is set
        // again.
        if (LibraryPrefetchManager.enabled) {
            LibraryPrefetchManager.enabled = false;
            ContentCache cc = ContentCache.getInstance(getApplication());
            if (cc != null)
                cc.clearMyLibraryCache();

            PrefetchController prefetchController = PrefetchControllerProvider.getController(getApplicationContext());
            if (prefetchController != null)
                prefetchController.prefetchAll();
        }

        listLoader = getOrCreateLoader(tag, BrowseType.MYLIB_TRACK);

        // Create the query object for the server
        LibraryTracksQuery query = new LibraryTracksQuery(true);
        // The query restarts at offset 0, so each resume reloads from the first page whatever
        // ranged reload came before.
        query.setRange(0, 100);
        query.setExcludeExplicitLyrics(isSettingsCloudEnabled());

        if (listLoader != null) {
            currentLoader = (AdapterBrowserBase) listLoader.getListener();
            listLoader.setActionParam(query);

            if (currentLoader != null) {
                ((AdapterBrowserBase) currentLoader).reset();
            }

            this.resolveTabBrowser();
            // needsRefresh is cleared before execute, so the success that follows does not take
            // the ranged-reload path.
            needsRefresh = false;
            listLoader.execute();
            showErrorOrLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the watcher added in setupActionBar; searchField is null when search was never
        // wired.
        if (searchField != null)
            searchField.removeTextChangedListener(searchWatcher);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackListAdapter adapter = (TrackListAdapter) listLoader.getListener();

        boolean explicitFlag = false;
        // View type 1 marks a track row in TrackListAdapter.
        if (adapter.getItemViewType(position) == 1) {
            TrackItem item = (TrackItem) adapter.getItem(position);

            if (item != null) {
                trackParams.extra = item.getImageGuid();
                selectedTrack = item;
                trackParams.label = selectedTrack.getGuid();
            }

            explicitFlag = item != null && item.getNote().equals("true");
            if (item != null) {
                trackParams.note = item.getGuid();
            } else {
                // The string "null" is stored when a track row yields no item.
                trackParams.note = "null";
            }
        }

        if (isSettingsCloudEnabled() && explicitFlag) {
            // Explicit content is not played.
        } else {
            // Rank, page flag and clicked position are written for the player on every permitted
            // click.
            trackParams.rank = 5;
            // A click on the header sets the shuffle flag.
            trackParams.hidden = isPageOne(position);
            trackParams.level = position;
            int explicitCount = 0;
            // Explicit tracks are counted only when SettingsManager.isExplicitContents is false.
            // The loop starts at 1 to skip header row 0.
            if (!SettingsManager.isExplicitContents(getApplication())) {
                // retrieve a explicit content count
                for (int index = 1; index < listLoader.getListener().getCount(); index++) {
                    TrackItem item = (TrackItem) adapter.getItem(index);
                    if (item != null && item.getNote() != null && item.getNote().equals("true")) {
                        explicitCount++;
                    }
                }
            }
            // The summary uses getItemCount() and does not subtract the explicit count.
            trackParams.summary = Integer.toString(getItemCount());
            // Use the child activity class name as the unique
            // id for TransientStore 'linking' feature.
            trackParams.link = getSimpleClassName(getClass());

            // The item cache is stashed under the same key just written to trackParams.link.
            TransientStore.stash(((AdapterBrowserBase) currentLoader).getItemCache(), trackParams.link);
            // don't count header
            if ((listLoader.getListener().getCount() - 1) - explicitCount > 100) {
                trackParams.pinned = false;
            } else {
                // The list has less than or equal to 100 items.
                trackParams.pinned = true;
            }
            // Analytics use selectedTrack, which may come from an earlier click when this row is
            // not a track. The debug line is logged either way.
            if (selectedTrack != null) {
                AnalyticsTracker.trackEvent(this.getApplicationContext(), "MY_LIBRARY_PLAYER", "PLAY",
                        "PLAYER_FROM_MY_LIBRARY_TRACK Artist: " + selectedTrack.getArtistName() + " Album: " + selectedTrack.getReleaseName() + " Song: " + selectedTrack.getName(), 0, true, null, 0);

                EventPayload eventPayload = new EventPayload();
                eventPayload.setCategory("MY_LIBRARY_PLAYER");
                eventPayload.setLabel("PLAYER_FROM_MY_LIBRARY_TRACK Artist: " + selectedTrack.getArtistName() + " Album: " + selectedTrack.getReleaseName() + " Song: " + selectedTrack.getName());
                eventPayload.setDeviceType("MOBILE");
                if (AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("PLAY", eventPayload);
                }
            }
            Logger.debug("Event Action: PLAY Event Category: MY_LIBRARY_PLAYER Event Label: PLAYER_FROM_MY_LIBRARY_TRACK");

            super.launchPlayer(trackParams);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The search text is cleared on pause only when the search field was wired up under the
        // cache flag.
        if ((AdapterBrowserBase.cacheEnabled) && (searchField != null))
            searchField.setText("");
    }

    @Override
    protected void onResume() {
        //Not showing the loading indicator when offline mode is enabled
        super.onResume();
        // The loading indicator is shown unless the sliding menu is open or offline mode is on;
        // mSlidingMenu may be null.
        if ((mSlidingMenu == null || !mSlidingMenu.isMenuShowing()) && (!SettingsManager.isOfflineMode(getApplicationContext()))) {
            View loadingIndicator = findViewById(R.id.loading_indicator);
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        // Runs on every resume, so the track list reloads from its first page each time the
        // activity comes back.
        loadSlideAnimations();
    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop, the search text is cleared and the adapter attached to listLoader is reset.
        if (searchField != null)
            searchField.setText("");
        ((AdapterBrowserBase) listLoader.getListener()).reset();
    }
}
