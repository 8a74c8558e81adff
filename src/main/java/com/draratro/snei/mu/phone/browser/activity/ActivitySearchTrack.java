/*
 * Track search screen that loads matching tracks, reloads after a refresh, and starts the player
 * from a tapped row. initLoaders builds a TrackFilterQuery from searchKey and cloudFlag for the
 * first 100 rows and binds it to a loader keyed by screenTag. onRequestSucceeded uses needsRefresh
 * and pendingLoad as a two-step state: a refresh resets the adapter and runs the loader again, and
 * the next result is pushed into the adapter from dataObject. onItemClick fills the shared
 * playRequest from the clicked row and writes the CloudFlag preference. It then renumbers and
 * stashes the adapter's item cache under logTag before launching the player. Items whose note is
 * "true" are ignored while the cloud setting is enabled.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.TrackFilterQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.TrackBrowseAdapter;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

/**
 * Displays the tracks found by a search.
 * 
 */
public class ActivitySearchTrack

extends ActivitySearchResultBase {
    /**
     * Set when a reload is started after a refresh and cleared when the following result is
     * applied. While it is set, onPageDeselected also posts SearchTrackRefresher.
     */
    boolean pendingLoad = false;
    /**
     * Read from updateTabBrowser in initLoaders and used for the query, for the play request's
     * visible and expanded fields, and (inverted) for the stored CloudFlag.
     */
    boolean cloudFlag = false;
    /**
     * Key under which getOrCreateLoader finds or creates this screen's loader.
     */
    protected final String screenTag = "ACTIVITY_SEARCH_TRACK";

    // ============================================================================================================
    // private
    // ------------------------------------------------------------------------------------------------------------
    private String logTag = "ActivitySearchTrack";

    /**
     * One request object is reused, and every launching click overwrites its fields before it is
     * handed to launchPlayer.
     */
    private ListRow playRequest = new ListRow();

    private String getItemGuid(final int position) {
        // Reads through currentLoader rather than listLoader, and a missing item yields null,
        // which onItemClick treats as nothing to play.
        MediaItem item = (MediaItem) currentLoader.getItem(position);

        return (item != null) ? item.getGuid() : null;

    }

    /**
     * Handles the event if an item is selected.
     * 
     * @param item The selected item.
     */
    @Override
    public void onItemSelected(final MediaItem item) {
        if (item instanceof TrackItem) {
            // scloudCode is false exactly when the note is "true", so the next check skips items
            // with note "true" while the cloud setting is on.
            boolean scloudCode = (((TrackItem) item).getNote().equals("true")) ? false : true;

            if (!((scloudCode == false) && isSettingsCloudEnabled())) {
                // The item's selected state picks the album menu over the track menu.
                if (((TrackItem) item).isSelected()) {
                    showAlbumMenu(item);
                } else {
                    showTrackMenu(item);
                }
            }
        }
    }

    // Occurs when a request result arrives.
    @Override
    protected void onRequestSucceeded(final OperationResult operationResult) {
        // A refresh marks pendingLoad, clears the adapter and runs the loader again. The result of
        // that run then lands in the pendingLoad branch and is loaded from dataObject.
        if (needsRefresh) {
            needsRefresh = false;
            pendingLoad = true;

            ((AdapterBrowserBase) currentLoader).reset();
            listLoader.execute();
        } else if (pendingLoad) {
            ((AdapterBrowserBase) currentLoader).refresh(dataObject);
            ((AdapterBrowserBase) currentLoader)
                    .loadCursorData();

            pendingLoad = false;
        } else {
            super.onRequestSucceeded(operationResult);
        }
    }

    @Override
    public void onPageDeselected(final int idx) {

        // The base runs first, sending its event and posting the renderer.
        super.onPageDeselected(idx);

        if (pendingLoad) {
            runOnUiThread(new SearchTrackRefresher(this));
        }

        // The loader runnable is posted on every deselect, after the refresher when one was
        // posted.
        runOnUiThread(new SearchTrackLoader(this));
    }

    @Override
    protected void initLoaders() {
        // This override does not call the base initLoaders, so searchKey comes from
        // loadSlideAnimations here and not from the parent intent.
        searchKey = super.loadSlideAnimations();
        cloudFlag = super.updateTabBrowser();

        listLoader = getOrCreateLoader(screenTag, BrowseType.SEARCH_TRACK);
        // The query text and the library flag come from searchKey and cloudFlag read above. The
        // first page is 100 rows from offset 0, the same size bindClickListener requests.
        TrackFilterQuery query = new TrackFilterQuery(cloudFlag, searchKey);
        query.setRange(0, 100);
        // The explicit-lyrics filter follows the cloud setting as it stands when the loaders are
        // created.
        query.setExcludeExplicitLyrics(isSettingsCloudEnabled());
        listLoader.setActionParam(query);
    }

    @Override
    protected void setResourceIds() {
        // These resources give the count label format, the empty-list text and the row icon for
        // song results.
        this.countFormatRes = R.string.SEARCH_ITEM_SONGNUM_TXT;
        this.emptyTextRes = R.string.LST_NO_SONG_TXT;
        this.iconRes = R.drawable.def_song_ico;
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

        // Taps on the action bar icon go to the shared viewClickListener.
        findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
    }

    @Override
    protected boolean allowNetworkOnMainThread() {
        return refreshIfNetworkChanged();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The listener must be a TrackBrowseAdapter, and a position with no item gives null.
        TrackItem mTrackItem = (TrackItem) (((TrackBrowseAdapter) (listLoader.getListener())).getItem(position));
        boolean bCloudFlagItem = (mTrackItem != null && mTrackItem.getNote().equals("true")) ? true : false;
        if (mTrackItem != null) {
            // note is written before the cloud check, so it changes even when the click launches
            // nothing; with no item it becomes the literal text "null".
            playRequest.note = mTrackItem.getGuid();
        } else {
            playRequest.note = "null";
        }
        if ((isSettingsCloudEnabled() == true) && (bCloudFlagItem == true)) {
            // if the item is clicked do nothing
        } else {
            // A row with no item or a null guid launches nothing.
            String itemGuid = getItemGuid(position);
            if (itemGuid != null) {

                playRequest.label = itemGuid;
                playRequest.rank = 12;
                playRequest.hidden = false;
                playRequest.level = position;
                // visible copies cloudFlag and expanded is its inverse, so exactly one of them is
                // true.
                playRequest.visible = cloudFlag;
                playRequest.expanded = (cloudFlag == false);

                SharedPreferences.Editor prefEdit = getSharedPreferences("PlayerSharedPrefFile", Activity.MODE_PRIVATE).edit();
                // The preference stores the inverse of cloudFlag, the same value as expanded.
                prefEdit.putBoolean("CloudFlag", !cloudFlag);
                // apply writes asynchronously and exists from API level 9, so older devices fall
                // back to the synchronous commit.
                if (Build.VERSION.SDK_INT > 8) {
                    prefEdit.apply();
                } else {
                    prefEdit.commit();
                }
                playRequest.caption = searchKey;

                if (currentLoader != null) {
                    SparseArray<MediaItem> itemList = ((AdapterBrowserBase) currentLoader).getItemCache();

                    if (itemList != null && itemList.size() > 0) {
                        // Renumbers cached items by their order in the cache, not by their key.
                        // For example, keys 0, 1 and 100 get row indexes 0, 1 and 2. Every cached
                        // item is cast to TrackItem.
                        for (int index = 0; index < ((AdapterBrowserBase) currentLoader).getItemCache().size(); index++) {
                            TrackItem item = (TrackItem) itemList.get(itemList.keyAt(index));
                            item.setRowIndex(index);
                        }
                    }
                }

                // The summary is the cache size as text, for example "150" for 150 cached tracks,
                // not the full result count.
                playRequest.summary = Integer.toString(((AdapterBrowserBase) currentLoader)
                        .getItemCache().size());
                playRequest.link = logTag;

                // The cache is stashed under logTag, the same value placed in playRequest.link
                // just above.
                TransientStore.stash(
                        ((AdapterBrowserBase) currentLoader).getItemCache(),
                        logTag);

                super.launchPlayer(playRequest);
            }

        }
    }

    /**
     * Occurs when the activity is visible again.
     */
    @Override
    protected void onResume() {
        // Adds nothing to the base resume.
        super.onResume();
    }
}
