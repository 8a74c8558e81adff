/*
 * Lists artist search results and opens the tab search screen from them. initLoaders() first runs
 * the base setup that sets searchKey, then builds two ArtistDetailFilterQuery objects for that
 * key, one with true (myLibraryParams) and one with false (defaultParams), and starts the loader
 * on defaultParams. ActivitySearchCommonBase.onPageDeselected() may later switch the loader to
 * myLibraryParams. Both row taps and view clicks read the row's view type from the adapter: types
 * 4 and 5 act only through onViewClicked(), all other types only through onItemClick(). Each path
 * launches ActivityTabSearch on tab 0 with the search key and the IS_MYLIB value from
 * isMyLibraryViewType().
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivitySearchArtistCommon extends ActivitySearchCommonBase
{

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.DataCallback#onItemSelected
     * (com.draratro.snei.mu.phone.browser.data.MediaItem)
     */
    @Override
    public void onItemSelected(MediaItem item) {

        // Every selection goes to showItemMenu() whatever the item type, replacing the
        // showTrackMenu() default in ActivitySearchCommonBase.
        this.showItemMenu(item);

    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ViewClickListener#onViewClicked (android.view.View)
     */
    @Override
    public void onViewClicked(View view) {

        // The pressed state is cleared first so the view does not stay highlighted after the
        // click.
        view.setPressed(false);
        // The view's tag must be a String holding an integer position; any other tag throws
        // ClassCastException or NumberFormatException here.
        int pos = Integer.parseInt((String)view.getTag());
        AdapterBrowserBase adapter = (AdapterBrowserBase)super.listLoader
                .getListener();
        int type = adapter.getItemViewType(pos);

        // Types 4 and 5 open the tab search on tab 0. isMyLibraryViewType() maps 4 to My Library and 5
        // to catalog.
        switch (type) {
            case 4:
            case 5:

                boolean myLibrary = super.isMyLibraryViewType(type);
                Intent intent = new Intent(getBaseContext(), ActivityTabSearch.class);
                intent.putExtra("IS_MYLIB", myLibrary);
                intent.putExtra("TAB_INDEX", 0);
                intent.putExtra("SEARCH_KEY", super.searchKey);
                // The transition is prepared even when activityHost is null and nothing is
                // launched.
                super.prepareScreenshotTransition();
                if (activityHost != null) {
                    activityHost.launch(intent);

                }

                break;

            default:
                break;

        }

    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ActivitySearchCommonBase#initLoaders()
     */
    @Override
    protected void initLoaders() {
        // super.initLoaders() must run first because it sets searchKey from the parent's intent,
        // and both queries below need that key.
        super.initLoaders();
        // CursorLoaderTask object is created to store search Artist data
        listLoader = super.getOrCreateLoader("ACTIVITY_SEARCH_ARTIST_COMMON",
                BrowseType.SEARCH_ARTIST_COMMON);

        defaultParams = new com.draratro.snei.mu.phone.browser.actionparam.ArtistDetailFilterQuery(false
                , searchKey);
        // Both requests ask for the same first range, sized by visibleItemCount.
        defaultParams.setRange(0, pageType);
        myLibraryParams = new com.draratro.snei.mu.phone.browser.actionparam.ArtistDetailFilterQuery(true
                , searchKey);
        myLibraryParams.setRange(0, pageType);

        // To set the first action param
        listLoader.setActionParam(defaultParams);
        AdapterBrowserBase adapter = (AdapterBrowserBase)super.listLoader
                .getListener();
        // This is set directly because ActivitySearchCommonBase.setResourceIds() leaves iconRes at
        // -1, so setupActionBar() never sets a list icon for this screen.
        adapter.setListPosition(R.drawable.def_art_large_ico);

    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase#onComplete()
     */
    @Override
    public int onComplete() {

        return R.id.item_search;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick
     * (android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AdapterBrowserBase adapter = (AdapterBrowserBase)super.listLoader
                .getListener();
        int type = adapter.getItemViewType(position);
        // Computed before the switch but used only by the default branch; for example, type 2
        // gives true and type 3 gives false.
        boolean myLibrary = super.isMyLibraryViewType(type);

        switch (type) {
            // rows of type 4 and 5 are not opened here
            case 4:

            case 5:
                break;
            default: // any other type opens the tab search

                Intent intent = new Intent(getBaseContext(), ActivityTabSearch.class);
                intent.putExtra("IS_MYLIB", myLibrary);
                intent.putExtra("TAB_INDEX", 0);
                intent.putExtra("SEARCH_KEY", super.searchKey);
                // Types 2 and 3 also pass their row item as DataObject when it is not null.
                // IS_ARTIST_ALBUM is set even when the item is null.
                if ((type == 3) || (type == 2)) {

                    MediaItem item = (MediaItem)adapter.getItem(position);
                    if (item != null) {
                        intent.putExtra("DataObject", item);
                    }
                    intent.putExtra("IS_ARTIST_ALBUM", true);
                }
                super.prepareScreenshotTransition();
                if (activityHost != null) {
                    activityHost.launch(intent);

                }
                // The navigation event is recorded after the launch attempt, including when
                // activityHost is null.
                AnalyticsTracker
                        .trackEvent(getApplicationContext(),
                                "ALBUM_FROM_ARTIST_SEARCH", "NAVIGATION",
                                "SEARCH_ARTIST", 0, true, null, 0);
                EventPayload payload = new EventPayload();
                payload.setCategory("ALBUM_FROM_ARTIST_SEARCH");
                payload.setLabel("SEARCH_ARTIST");
                payload.setDeviceType("MOBILE");
                if (AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("NAVIGATION", payload);
                }
        }

    }

}
