/*
 * Lists releases for the guid from the passed data object with a ReleaseSearchQuery and opens a
 * track screen for a tapped row. The needsRefresh and reloading cycle and the deselect refresher
 * match the other search screens. Position allTracksIndex opens the all-tracks screen; any later
 * position opens the release track screen.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.AdapterView;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseSearchQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

public class ActivitySearchArtistAlbum extends ActivitySearchBase {

    private final String screenTag = "ACTIVITY_SEARCH_ARTIST_ALBUM";
    /**
     * List position that opens the all-tracks screen instead of a single release.
     */
    protected final int allTracksIndex = 1;
    /**
     * Position passed to the all-tracks screen when allTracksIndex is tapped.
     */
    protected final int albumTrackIndex = 0;
    private String guid = null;

    @Override
    public void onItemSelected(final MediaItem nItem) {
        // Artists get the item menu; any other item is cast to ReleaseItem and throws
        // ClassCastException if it is not one.
        if (nItem instanceof ArtistItem) {
            showItemMenu(nItem);
        } else {
            final ReleaseItem rItem = (ReleaseItem) nItem;
            if (rItem.isSelected()) {
                showReleaseMenu(nItem);
            } else
                showTrackMenu(nItem);
        }
    }

    @Override
    protected void onRequestSucceeded(final OperationResult result) {

        // Same refresh cycle as the other search screens. The first success after needsRefresh
        // resets and reloads, and the next one refreshes from dataObject.
        if (needsRefresh) {
            needsRefresh = false;
            reloading = true;
            ((AdapterBrowserBase) currentLoader).reset();
            listLoader.execute();
        } else if (reloading) {
            ((AdapterBrowserBase) currentLoader).refresh(dataObject);
            ((AdapterBrowserBase) currentLoader).loadCursorData();
            // Ending the reload routes later successes to the base handler and stops the deselect
            // refresher.
            reloading = false;
        } else {
            super.onRequestSucceeded(result);
        }
    }

    @Override
    public void onPageDeselected(final int pos) {

        if (reloading) {
            // Outside a reload nothing happens here, and the base onPageDeselected is not called.
            super.runOnUiThread(new SearchArtistAlbumRefresher(this));
        }
    }

    @Override
    protected void initLoaders() {
        // The extra must be read first so getDataGuid returns the guid used by the query.
        readDataObjectExtra();
        guid = super.getDataGuid();
        super.searchKey = super.loadSlideAnimations();
        myLibrary = super.updateTabBrowser();
        super.listLoader = getOrCreateLoader("ACTIVITY_SEARCH_ARTIST_ALBUM", BrowseType.ARTIST_ALBUM);
        // Unlike the track screens, no explicit-lyrics exclusion is set on this query.
        final ReleaseSearchQuery param = new ReleaseSearchQuery(myLibrary, guid);
        param.setRange(0, 100);
        super.listLoader.setActionParam(param);

    }

    @Override
    protected void setResourceIds() {
        super.emptyTextRes = R.string.LST_NO_ALBUM_TXT;
        super.iconRes = R.drawable.def_albm_large_ico;
        super.largeIconRes = R.drawable.def_art_large_ico;
    }

    @Override
    public int onComplete() {
        return R.id.item_search;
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
        // open AlbumTrack or AllTrack depending on clicked position
        if (position != this.allTracksIndex) {
            // For example, position 3 opens the release track screen with position 3, while
            // position 1 opens the all-tracks screen with position 0.
            openChildActivity(ActivitySearchArtistAlbumTrack.class, position);
        } else
            openChildActivity(ActivitySearchAllTracks.class, this.albumTrackIndex);
    }
}
