/*
 * Release search screen that moves a single list loader between two release queries built from the
 * same search key, one with the first constructor flag false and one with it true. initLoaders
 * builds both queries and starts the false-flag one. onRequestSucceeded and onPageDeselected then
 * use the inherited needsRefresh and reloading flags to reset the adapter, re-run a query and swap
 * queries. Rows of view type 4 or 5 respond only to view clicks. Other rows respond to item
 * clicks, and both paths open the tabbed search screen on tab 1 with the search key.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseFilterQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivitySearchAlbumCommon extends ActivitySearchCommonBase {

    protected final String screenTag = "ACTIVITY_SEARCH_ALBUM_COMMON";

    @Override
    public void onItemSelected(final MediaItem nItem) {

        // The cast assumes every item passed here is a ReleaseItem; any other MediaItem type
        // throws ClassCastException.
        final ReleaseItem rItem = (ReleaseItem) nItem;
        if (rItem.isSelected()) {
            showReleaseMenu(nItem);
        } else {
            showTrackMenu(nItem);
        }

    }

    @Override
    protected void onRequestSucceeded(final OperationResult result) {

        // On the first success after a refresh is requested, the adapter is cleared, reloading is
        // set and the false-flag query is re-run from the start. Later successes while reloading
        // only mark the adapter as having no more rows and load its cursor data.
        if (needsRefresh) {
            needsRefresh = false;
            reloading = true;
            ((AdapterBrowserBase) currentLoader).reset();
            listLoader.setActionParam(defaultParams);
            listLoader.execute();
            listLoader.execute();

        } else if (reloading) {
            ((AdapterBrowserBase) currentLoader).setHasMore(false);
            ((AdapterBrowserBase) currentLoader).loadCursorData();
        } else {
            // With neither flag set, the result is handled normally by the base class.
            super.onRequestSucceeded(result);
        }

    }

    @Override
    public void onPageDeselected(final int pos) {

        // The true-flag query's explicit-lyrics exclusion follows the cloud setting as it stands
        // when the page is left, before the base class handles the deselection.
        myLibraryParams.setExcludeExplicitLyrics(isSettingsCloudEnabled());
        super.onPageDeselected(pos);
        // The switch to the true-flag query happens only while reloading, and only if the
        // subscription checker reports neither the skip button set nor a free account; otherwise
        // reloading stays set.
        if (reloading
                && !SubscriptionChecker.getInstance().isSkipButtonSet(getApplicationContext())
                && !SubscriptionChecker.getInstance().isFree(getApplicationContext())) {
            // Clearing reloading here sends later successful results to the base handler instead
            // of the reloading branch.
            reloading = false;
            listLoader.setActionParam(myLibraryParams);
            listLoader.execute();
            listLoader.execute();
            super.runOnUiThread(new SearchAlbumCommonRefresher(this));
        }

    }

    @Override
    public void onViewClicked(final View v) {

        v.setPressed(false);

        // The tag must be a String holding a row index: a non-String tag throws
        // ClassCastException, and a null or non-numeric one throws NumberFormatException.
        final String tag_string = (String) v.getTag();
        final int index = Integer.parseInt(tag_string);

        final AdapterBrowserBase adapterBrowserBase = (AdapterBrowserBase) listLoader.getListener();
        int viewType = adapterBrowserBase.getItemViewType(index);
        // Only rows of view type 4 or 5 navigate from a view click; onItemClick ignores these same
        // types.
        if (viewType == 4 || viewType == 5) {
            boolean mag = super.isMyLibraryViewType(viewType);
            final Intent intent = new Intent(getBaseContext(), ActivityTabSearch.class);
            intent.putExtra("IS_MYLIB", mag);
            intent.putExtra("TAB_INDEX", 1);
            intent.putExtra("SEARCH_KEY", searchKey);
            prepareScreenshotTransition();
            // When activityHost is null nothing is launched, though the screenshot transition has
            // already been prepared.
            if (activityHost != null) {
                activityHost.launch(intent);
            }
        }

    }

    @Override
    protected void initLoaders() {
        super.initLoaders();
        super.listLoader = getOrCreateLoader("ACTIVITY_SEARCH_ALBUM_COMMON", BrowseType.SEARCH_ALBUM_COMMON);
        // Both queries use the same search key and the same range from 0 to pageType, and differ
        // only in the first constructor flag.
        super.defaultParams = new ReleaseFilterQuery(false, super.searchKey);
        super.defaultParams.setRange(0, pageType);

        super.myLibraryParams = new ReleaseFilterQuery(true, super.searchKey);
        super.myLibraryParams.setRange(0, pageType);

        // The false-flag query runs first; the true-flag query is set on the loader only in
        // onPageDeselected.
        super.listLoader.setActionParam(super.defaultParams);
        super.listLoader.execute();
        ((AdapterBrowserBase) super.listLoader.getListener())
                .setListPosition(R.drawable.def_albm_large_ico);
    }

    @Override
    public int onComplete() {

        return R.id.item_search;
    }

    @Override
    protected void setupActionBar() {

        super.setupActionBar();
        // Registering the list view lets long presses on its rows open a context menu.
        this.registerForContextMenu((ListView) this.findViewById(R.id.listView));
    }

    @Override
    public void onItemClick(final AdapterView av, final View view, final int position, final long id) {

        final AdapterBrowserBase adapterBrowserBase = (AdapterBrowserBase) listLoader.getListener();

        final int viewType = adapterBrowserBase.getItemViewType(position);

        boolean mag = super.isMyLibraryViewType(viewType);
        Intent intent = null;

        // Types 4 and 5 are handled by onViewClicked, so a tap on them does nothing here.
        if (viewType == 4 || viewType == 5) {
            return;
        }
        intent = new Intent(super.getBaseContext(), ActivityTabSearch.class);
        intent.putExtra("IS_MYLIB", mag);
        intent.putExtra("TAB_INDEX", 1);
        intent.putExtra("SEARCH_KEY", super.searchKey);

        // Rows of type 2 or 3 also carry their item, when one exists, and the album-track flag.
        // Other types open the tabbed search with only the library flag and the search key.
        if (viewType == 3 || viewType == 2) {

            final MediaItem item = (MediaItem) adapterBrowserBase.getItem(position);
            if (item != null) {
                intent.putExtra("DataObject", item);
            }
            intent.putExtra("IS_ALBUM_TRACK", true);
        }
        prepareScreenshotTransition();
        if (activityHost != null) {
            activityHost.launch(intent);
        }

        // The navigation event is always sent through AnalyticsTracker, and also logged through
        // AnalyticsHelper.tracker when that tracker is non-null, whether or not a launch happened.
        AnalyticsTracker.trackEvent(getApplicationContext(), "ALBUM_FROM_ALBUM_SEARCH",
                "NAVIGATION",
                "SEARCH_ALBUM", 0, true, null, 0);
        EventPayload payload = new EventPayload();
        payload.setCategory("ALBUM_FROM_ALBUM_SEARCH");
        payload.setLabel("SEARCH_ALBUM");
        payload.setDeviceType("MOBILE");
        if (AnalyticsHelper.tracker != null) {
            AnalyticsHelper.tracker.log("NAVIGATION", payload);
        }
    }

}
