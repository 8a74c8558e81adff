/*
 * Configures a channel-category query outside the library, with a fixed range of 1 to 12 and the
 * track media kind.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

public class ChannelCategoriesQuery extends ActionParamBrowserBase {

    /**
     * Constructor.
     *
     * @param inLibrary
     *            ignored; the query always runs outside the user's library.
     */
    public ChannelCategoriesQuery(boolean inLibrary) {
        // Because of this, the selection always carries INLIBRARY_KEY=false.
        this.inLibrary = false;

        String[] projection = {
                "categoryGuid",
                "categoryKind",
                "count",
                "categoryName",
                "objectKind"
        };

        super.setProjection(projection);

        // There is no buildQuery call here; a selection appears only after setRange or
        // setExcludeExplicitLyrics.
        setUri(ContentUris.CHANNEL_CATEGORIES);
    }

    /**
     * Build the query.
     */
    @Override
    protected void buildQuery() {
        /*
         * Build the selection.
         */
        final String selection = BrowserDataFields.INLIBRARY_KEY + "=" + inLibrary
                + " AND " + BrowserDataFields.MEDIA_KIND + "=" + BrowserMediaTypes.TRACK
                + " AND " + BrowserDataFields.START_INDEX_KEY + "=1"
                + " AND " + BrowserDataFields.END_INDEX_KEY + "=12";

        // The range is hard-coded as 1 to 12, so setRange changes the stored indices but not this
        // selection.
        super.setSelection(selection);
    }
}
