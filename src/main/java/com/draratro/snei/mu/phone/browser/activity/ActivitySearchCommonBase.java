/*
 * Base for search screens that show results in a single list with no search box. initLoaders()
 * takes the search key from the parent activity's intent, and subclasses build defaultParams and
 * myLibraryParams from it. The list is loaded with defaultParams. On the first onPageDeselected()
 * callback, the loader switches to myLibraryParams once, and only when SubscriptionChecker reports
 * neither isSkipButtonSet() nor isFree(). resetListAndLoad() cancels work, clears the adapter,
 * reloads with defaultParams and clears the loaded flag, so that one-time switch can happen again.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SearchAdapterBase;
import com.draratro.snei.mu.phone.browser.data.MediaItem;

public abstract class ActivitySearchCommonBase extends ActivitySearchBase
{
    protected ActionParamBrowserBase defaultParams;

    protected ActionParamBrowserBase myLibraryParams;

    /**
     * Guards the one-time myLibraryParams load in onPageDeselected(); cleared again by
     * resetListAndLoad().
     */
    private boolean loaded = false;

    /**
     * Fixed when the instance is built from SearchAdapterBase.visibleItemCount; subclasses use it
     * as the size of the first range.
     */
    protected final int pageType = SearchAdapterBase
            .visibleItemCount;

    @Override
    protected void resetListAndLoad() {

        // Nothing happens unless both the loader and its adapter exist.
        if (listLoader != null) {
            AdapterBrowserBase adapter = (AdapterBrowserBase)listLoader
                    .getListener();
            if (adapter != null) {
                listLoader.cancelAll();
                loaded = false;
                loading = false;
                adapter.reset();
                adapter.notifyDataSetChanged();
                this.initViews();
                // The explicit filter is read again from the cloud setting on each reset, so a
                // changed setting applies to the reloaded list; only defaultParams is updated,
                // myLibraryParams is not.
                defaultParams.setExcludeExplicitLyrics(this.isSettingsCloudEnabled());
                listLoader.setActionParam(defaultParams);
                listLoader.execute();

            }

        }

    }

    @Override
    protected void setResourceIds() {

        // Because both are cleared here, setupActionBar() passes a null count listener to the
        // adapter.
        scrollListener = null;
        actionListener = null;

    }

    @Override
    protected void setupContentViews() {
        setContentView(R.layout.browser_search_common);
    }

    /**
     * This screen has no search box.
     * 
     * @param none
     * @return boolean : false
     * @throws none
     */
    @Override
    protected boolean hasSearchBox() {

        return false;
    }

    /**
     * Opens the selected item.
     * 
     * @param MediaItem item
     * @return void
     * @exception none
     */
    @Override
    public void onItemSelected(MediaItem item) {
        // Every selection opens the track menu unless a subclass overrides this method.
        this.showTrackMenu(item);
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ViewClickListener#onViewClicked (android.view.View)
     */
    @Override
    public void onViewClicked(View view) {

    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.PageChangeListener#onPageDeselected(int)
     */

    @Override
    public void onPageDeselected(int position) {

        // loaded is set before the subscription check, so a failed check is not repeated on later
        // callbacks until resetListAndLoad() clears the flag.
        if (!loaded) {
            loaded = true;
            if (!com.draratro.snei.mu.phone.browser.util.SubscriptionChecker
                    .getInstance().isSkipButtonSet(getApplicationContext())
                    && !com.draratro.snei.mu.phone.browser.util.SubscriptionChecker
                            .getInstance().isFree(getApplicationContext())) {

                ((AdapterBrowserBase)listLoader.getListener())
                        .setHasMore(true);

                com.draratro.snei.mu.phone.browser.util.BrowserLog
                        .logMessage("[ActivitySearchCommonBase] Using MyLibrary Param");
                listLoader.setActionParam(myLibraryParams);
                listLoader.execute();

            }
        }

    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase#initLoaders()
     */
    @Override
    protected void initLoaders() {
           // getParent() is non-null only for an embedded child activity; otherwise searchKey
           // keeps its current value, which is null by default.
           Activity parent = this.getParent();
        if (parent != null) {
            Intent intent = parent.getIntent();
            searchKey = intent
                    .getStringExtra("SEARCH_KEY");

        }

    }

    /**
     * Tells whether the given view type belongs to the My Library results.
     * 
     * @Param int viewType
     * @return boolean
     * @exception none
     * 
     */

    protected boolean isMyLibraryViewType(int position) {
        // The argument is a view type: 2 and 4 return true, and every other value returns false.
        boolean visible;
        switch (position) {
            case 4:
            case 2:
                visible = true;
                break;
            default:
                visible = false;
                break;
        }
        return visible;

    }

}
