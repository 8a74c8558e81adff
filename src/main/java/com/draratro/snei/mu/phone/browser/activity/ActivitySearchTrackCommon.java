/*
 * Track search screen whose list mixes rows from two queries, told apart by item view type.
 * initLoaders builds defaultParams and myLibraryParams, two TrackFilterQuery objects differing
 * only in their boolean flag, each sized by pageType, and runs the default one first. After a
 * refresh the adapter is reset and the default query runs again. A later page deselect then
 * switches the loader to the library query when the subscription checks allow it. Item clicks on
 * view types 2 and 3 launch the player and send play events. View clicks on types 4 and 5 open
 * ActivityTabSearch on tab 2 for the same search key.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.TrackFilterQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SongSearchAdapter;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * Displays track search results.
 * 
 */
public class ActivitySearchTrackCommon extends ActivitySearchCommonBase {
    /**
     * Set when a refresh restarts the default query. It is cleared only in onPageDeselected once
     * the subscription checks pass, and while it is set each result stops further paging.
     */
    boolean pendingLoad = false;
    boolean cloudFlag = false;
    /**
     * Assigned in initLoaders. Every method that uses listAdapter depends on that having run first.
     */
    AdapterBrowserBase listAdapter = null;

    /**
     * One request object is reused, and each launching click overwrites its fields.
     */
    private ListRow playRequestSong = new ListRow();

    /**
     * Last clicked track row, kept for the play events sent after the launch.
     */
    private TrackItem selectedItemSong = null;

    private String getItemGuid(final int position) {
        // listAdapter is read here, so initLoaders must have run, and a missing item gives a null
        // guid.
        MediaItem item = (MediaItem) listAdapter.getItem(position);

        return (item != null) ? item.getGuid() : null;
    }

    /**
     * Handles the event if an item is selected.
     * 
     * @param item The selected item.
     */
    @Override
    public void onItemSelected(final MediaItem item) {
        // The item is cast to TrackItem, and tracks with note "true" are ignored while the cloud
        // setting is on.
        if (((TrackItem) item).getNote().equals("true") && isSettingsCloudEnabled()) { // if the item is clicked do nothing
        } else {

            if (((TrackItem) item).isSelected()) {
                showAlbumMenu(item);
            } else {
                showTrackMenu(item);
            }
        }

    }

    // Occurs when a request result arrives.
    @Override
    protected void onRequestSucceeded(final OperationResult operationResult) {
        // A refresh resets the adapter and goes back to defaultParams, because onPageDeselected
        // may have left the loader on myLibraryParams.
        if (needsRefresh) {
            needsRefresh = false;
            pendingLoad = true;

            listAdapter.reset();
            listLoader.setActionParam(defaultParams);
            listLoader.execute();
            listLoader.execute();
        } else if (pendingLoad) {
            // Once pendingLoad is set, results mark the adapter as having no more pages before
            // loading cursor data.
            listAdapter.setHasMore(false);
            listAdapter.loadCursorData();
        } else {
            super.onRequestSucceeded(operationResult);
        }
    }

    @Override
    public void onPageDeselected(final int idx) {
        // The library query's explicit-lyrics flag is updated on every deselect, before the base
        // handles the page.
        myLibraryParams.setExcludeExplicitLyrics(isSettingsCloudEnabled());

        super.onPageDeselected(idx);

        if (pendingLoad) {
            // The library query runs only when isSkipButtonSet and isFree both return false, so
            // pendingLoad can stay set across several deselects.
            if (!SubscriptionChecker.getInstance().isSkipButtonSet(getApplicationContext())) {
                if (!SubscriptionChecker.getInstance()
                        .isFree(getApplicationContext())) {
                    // Clearing it here means the library query runs once per refresh.
                    pendingLoad = false;
                    this.listLoader.setActionParam(myLibraryParams);
                    this.listLoader.execute();
                    this.listLoader.execute();

                    runOnUiThread(new SearchTrackCommonRefresher(this));
                }
            }
        }

    }

    @Override
    public void onViewClicked(final View view) {
        view.setPressed(false);

        // The view's tag must hold the row position as decimal text, otherwise parseInt throws
        // NumberFormatException.
        int position = Integer.parseInt((String) view.getTag());
        AdapterBrowserBase adapter = (AdapterBrowserBase) listLoader.getListener();
        int itemViewType = adapter.getItemViewType(position);

        // Rows of types 4 and 5 open the full search tab, and isMyLibraryViewType decides which
        // side the new screen shows.
        if (itemViewType == 4 || itemViewType == 5) {
            boolean isMyLibrary = super.isMyLibraryViewType(itemViewType);
            Intent intent = new Intent(getBaseContext(), ActivityTabSearch.class);
            intent.putExtra("IS_MYLIB", isMyLibrary);
            intent.putExtra("TAB_INDEX", 2);
            intent.putExtra("SEARCH_KEY", searchKey);

            prepareScreenshotTransition();
            // With no activityHost the intent is built but nothing is launched.
            if (activityHost != null) {
                activityHost.launch(intent);
            }
        }
    }

    @Override
    protected void initLoaders() {
        // The base setup runs before searchKey is used in the queries below.
        super.initLoaders();

        listLoader = getOrCreateLoader("ACTIVITY_SEARCH_TRACK_COMMON", BrowseType.SEARCH_TRACK_COMMON);
        // listAdapter is cached here, and getItemGuid, onRequestSucceeded and onItemClick all read
        // it.
        listAdapter = (AdapterBrowserBase) listLoader.getListener();

        defaultParams = new TrackFilterQuery(false, searchKey);
        // Both queries start at offset 0 with pageType rows.
        defaultParams.setRange(0, super.pageType);

        myLibraryParams = new TrackFilterQuery(true, searchKey);
        myLibraryParams.setRange(0, super.pageType);

        // Only defaultParams gets the lyrics flag here; myLibraryParams gets its flag in
        // onPageDeselected.
        defaultParams.setExcludeExplicitLyrics(isSettingsCloudEnabled());
        listLoader.setActionParam(defaultParams);
        listLoader.execute();
        ((AdapterBrowserBase) listLoader.getListener()).setListPosition(R.drawable.def_song_ico);
    }

    // ============================================================================================================
    // public method
    // ------------------------------------------------------------------------------------------------------------
    @Override
    public int onComplete() {
        return R.id.item_search;
    }

    // ============================================================================================================
    // protected method
    // ------------------------------------------------------------------------------------------------------------
    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        ListView listView = (ListView) findViewById(R.id.listView);
        // The list gets a context menu for long presses.
        registerForContextMenu(listView);
    }

    @Override
    protected boolean allowNetworkOnMainThread() {
        return refreshIfNetworkChanged();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        AdapterBrowserBase adapter = listAdapter;
        int itemViewType = adapter.getItemViewType(position);
        // The view type decides both the branch below and whether the play request counts as
        // library playback.
        boolean isMyLibrary = super.isMyLibraryViewType(itemViewType);
        // Check for item view types.
        switch (itemViewType) {
        // Types 4 and 5 are handled by onViewClicked, so a plain item click does nothing for them.
        case 4:
        case 5:
            break;
        case 3:
        case 2:
            selectedItemSong = (TrackItem) ((SongSearchAdapter) (listLoader.getListener())).getItem(position);
            // The cast to SongSearchAdapter assumes the loader's listener is that adapter.
            boolean bCloudFlagItem = (selectedItemSong != null && selectedItemSong.getNote().equals("true")) ? true : false;

            if (selectedItemSong != null) {
                // note is written before the cloud check; with no item it becomes the literal text
                // "null".
                playRequestSong.note = selectedItemSong.getGuid();
            } else {
                playRequestSong.note = "null";
            }
            if ((isSettingsCloudEnabled() == true) && (bCloudFlagItem == true)) {
                // if the item is clicked do nothing
            } else {

                playRequestSong.label = getItemGuid(position);
                playRequestSong.rank = 6;
                playRequestSong.hidden = false;
                playRequestSong.level = position;
                // visible takes isMyLibrary and expanded its inverse, so exactly one of them is
                // true.
                playRequestSong.visible = isMyLibrary;
                playRequestSong.expanded = !isMyLibrary;

                SharedPreferences.Editor prefEdit = getSharedPreferences("PlayerSharedPrefFile", Activity.MODE_PRIVATE).edit();
                // The stored flag is the inverse of isMyLibrary, as expanded is.
                prefEdit.putBoolean("CloudFlag", !isMyLibrary);
                if (Build.VERSION.SDK_INT > 8) {
                    // apply writes asynchronously and exists from API level 9, so older devices
                    // fall back to the synchronous commit.
                    prefEdit.apply();
                } else {
                    prefEdit.commit();
                }
                playRequestSong.caption = searchKey;
                // The summary is the adapter's row count less two, for example "50" for 52 rows.
                playRequestSong.summary = Integer.toString(listLoader.getListener().getCount() - 2);

                super.launchPlayer(playRequestSong);
            }
            // Play events are sent for any non-null item, including a cloud item that the check
            // above skipped.
            if (selectedItemSong != null) {
                EventPayload payload = new EventPayload();
                payload.setDeviceType("MOBILE");
                // The library flag picks the category and label used by both event sinks.
                if (isMyLibrary) {
                    AnalyticsTracker.trackEvent(getApplicationContext(), "MY_LIBRARY_PLAYER_FROM_SEARCH", "PLAY", "MY_LIBRARY_PLAYER_FROM_TRACK_SEARCH"
                            + " Album: " + selectedItemSong.getReleaseName() + " Song: " + selectedItemSong.getName(), 0, true, null, 0);
                    payload.setCategory("MY_LIBRARY_PLAYER_FROM_SEARCH");
                    payload.setLabel("MY_LIBRARY_PLAYER_FROM_TRACK_SEARCH" + " Album: " + selectedItemSong.getReleaseName() + " Song: "
                            + selectedItemSong.getName());
                } else {
                    AnalyticsTracker.trackEvent(getApplicationContext(), "CLOUD_PLAYER_FROM_SEARCH", "PLAY", "CLOUD_PLAYER_FROM_TRACK_SEARCH" + " Album: "
                            + selectedItemSong.getReleaseName() + " Song: " + selectedItemSong.getName(), 0, true, null, 0);
                    payload.setCategory("CLOUD_PLAYER_FROM_SEARCH");
                    payload.setLabel("CLOUD_PLAYER_FROM_TRACK_SEARCH" + " Album: " + selectedItemSong.getReleaseName() + " Song: "
                            + selectedItemSong.getName());

                }
                // With no tracker set, the event goes only to AnalyticsTracker.
                if (AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("PLAY", payload);
                }
            }
            break;
        }
    }
}
