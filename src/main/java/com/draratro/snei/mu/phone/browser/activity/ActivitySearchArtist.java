/*
 * Artist search screen that runs an ArtistDetailFilterQuery on the search key and library flag,
 * then opens the related-content tab screen for a tapped artist. initLoaders reads the key and
 * flag before building the query, and every long-press item gets the generic item menu.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ArtistDetailFilterQuery;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;

public class ActivitySearchArtist extends ActivitySearchResultBase {

    protected final String screenTag = "ACTIVITY_SEARCH_ARTIST";

    @Override
    public void onItemSelected(final MediaItem nItem) {
        showItemMenu(nItem);
    }

    @Override
    protected void initLoaders() {
        // Both values must be read before the query is built, because the query is constructed
        // from them.
        searchKey = super.loadSlideAnimations();
        myLibrary = super.updateTabBrowser();
        super.listLoader = getOrCreateLoader("ACTIVITY_SEARCH_ARTIST", BrowseType.ARTIST);
        // The query text and the library flag come from the searchKey and myLibrary read above.
        final ArtistDetailFilterQuery param = new ArtistDetailFilterQuery(myLibrary, searchKey);
        param.setRange(0, 100);
        super.listLoader.setActionParam(param);
    }

    @Override
    protected void setResourceIds() {
        // Resource ids the base class uses for the result count, the empty-list text and the row
        // icon.
        super.countFormatRes = R.string.SEARCH_ITEM_ARTISTNUM_TXT;
        super.emptyTextRes = R.string.LST_NO_ARTIST_TXT;
        super.iconRes = R.drawable.def_art_large_ico;
    }

    @Override
    public int onComplete() {
        return R.id.item_search;
    }

    @Override
    protected void setupActionBar() {

        super.setupActionBar();
        this.findViewById(R.id.actionbar_icon).setOnClickListener(super.viewClickListener);

    }

    @Override
    public void onItemClick(final AdapterView av, final View view, final int position, final long id) {

        // A null item means nothing is opened; a non-null item is assumed to be an ArtistItem, and
        // any other type throws ClassCastException.
        final MediaItem item = getItemAt(position);
        if (item != null) {
            final ArtistItem artistItem = (ArtistItem) item;
            final Intent intent = new Intent(parentActivity, ActivityTabRelatedBase.class);
            // The tab screen opens on tab 0 with the artist's name, guid and background image
            // guid.
            intent.putExtra("TAB_INDEX", 0);
            intent.putExtra("ARTIST_NAME", artistItem.getName());
            intent.putExtra("ARTIST_GUID", artistItem.getGuid());
            intent.putExtra("ALBUM_GUID", "");
            intent.putExtra("BACKGROUND_IMAGE_GUID", artistItem.getImageGuid());
            intent.putExtra("DATAOBJECT_ARTIST", true);
            // Exit animations are set before launch so they apply to this transition.
            setExitAnimations();
            launch(intent);
        }
    }
}
