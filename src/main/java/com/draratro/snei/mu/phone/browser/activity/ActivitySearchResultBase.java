/*
 * Abstract base for search-result screens that page their list in 100-row windows as the user
 * scrolls, send a result event when a page is deselected, and show a result count capped at 1000.
 * loadMoreIfNeeded reads the visible range of the list view and asks the loader's adapter for the
 * first row not yet loaded. It then cancels the loader's pending work, narrows the loader's action
 * parameter to a window starting there and reloads. Subclasses supply countFormatRes and their own
 * loaders. The initLoaders here only reads searchKey from the parent activity's intent.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SearchAndBrowseArtistListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ReleaseListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TrackBrowseAdapter;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.util.BrowserLog;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public abstract class ActivitySearchResultBase extends ActivitySearchBase {
    // ------------------------------------------------------------------------------------------------------------
    // protected variables
    protected int countFormatRes = -1; // the format string resource id for the count text

    @Override
    protected void loadMoreIfNeeded(View view) {

        // Only an AbsListView can report visible positions, and without a loader there is nothing
        // to page.
        if ((view instanceof AbsListView) && (listLoader != null)) {
            ActionParamBrowserBase actionParam = (ActionParamBrowserBase) listLoader.getActionParam();
            if (actionParam != null) {
                // The loader's listener is cast to AdapterBrowserBase, so it must be one of those
                // adapters.
                AdapterBrowserBase adapter = (AdapterBrowserBase) listLoader.getListener();
                int firstVisiblePosition = ((AbsListView) view).getFirstVisiblePosition();
                int lastVisiblePosition = ((AbsListView) view).getLastVisiblePosition();
                // Once the last visible row passes 1000, scrolling requests no further rows.
                if (lastVisiblePosition <= 1000) {
                    // Subtracting the adapter's extra items turns a list position into a data
                    // offset. For example, a first unloaded position of 105 with 2 extra items
                    // gives 103, and any negative result skips the load.
                    int startOffset = adapter.findUnloadedPosition(firstVisiblePosition, lastVisiblePosition) - adapter.getExtraItemCount();
                    BrowserLog.logMessage("handleQueryRequest -> startOffset = " + startOffset);
                    if (startOffset >= 0) {
                        // Queued requests are dropped before the action parameter's range is
                        // replaced, so only the new window is fetched.
                        listLoader.cancelAll();
                        // The new window is 100 rows from startOffset, for example rows 103 to
                        // 202.
                        actionParam.setRange(startOffset, 100);
                        refreshListLoader();
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected(final MediaItem item) {
        showTrackMenu(item);
    }

    @Override
    public void onPageDeselected(final int i) {

        // An empty list posts the reporter instead of sending an adapter-specific event.
        if (isListEmpty()) {
            runOnUiThread(new SearchResultReporter(this));
        } else if ((currentLoader != null) && ((AdapterBrowserBase) currentLoader).isDataReady()) {
            if (currentLoader instanceof SearchAndBrowseArtistListAdapter) {
                AnalyticsTracker.trackEvent(getApplicationContext(), "SEARCH_RESULT", "SEARCH_RESULT", "ARTIST_SEARCH_RESULT"
                        + "For SearchKey =" + searchKey, 0, true, null, 0);
            } else if (currentLoader instanceof ReleaseListAdapter) {
                AnalyticsTracker.trackEvent(getApplicationContext(), "SEARCH_RESULT", "SEARCH_RESULT", "ALBUM_SEARCH_RESULT" + "For SearchKey ="
                        + searchKey, 0, true, null, 0);
            } else if (currentLoader instanceof TrackBrowseAdapter) {
                AnalyticsTracker.trackEvent(getApplicationContext(), "SEARCH_RESULT : MOBILE", "SEARCH_RESULT : MOBILE", "SONGS_SEARCH_RESULT"
                        + "For SearchKey =" + searchKey + " : MOBILE", 0, true, null, 0);
            }
        }

        // The renderer is posted on every call, whether or not the list is empty.
        runOnUiThread(new SearchResultRenderer(this));
    }

    @Override
    protected void initLoaders() {
        // getParent is null when the activity is not embedded in another activity, and searchKey
        // then keeps its previous value.
        final Activity parent = getParent();
        if (parent != null) {
            searchKey = parent.getIntent().getStringExtra("SEARCH_KEY");
        }
    }

    // ============================================================================================================
    // protected method
    // ------------------------------------------------------------------------------------------------------------
    @Override
    protected void setupContentViews() {
        setContentView(R.layout.browser_search_top_list);
    }

    /**
     * Updates the count text with the given item count, capped at 1000.
     * 
     * @param count The item count to show.
     */
    protected void updateCountText(final int count) {
        // For example, a count of 1500 is shown with the label for 1000.
        setCountText((count <= 1000) ? formatCountLabel(count) : formatCountLabel(1000));
    }

    protected String formatCountLabel(final int count) {
        // Formats the count into the string resource, for example "%d songs" with 42 gives "42
        // songs".
        return (countFormatRes > 0) ? String.format(getString(countFormatRes), Integer.valueOf(count)) : "";
    }
}
