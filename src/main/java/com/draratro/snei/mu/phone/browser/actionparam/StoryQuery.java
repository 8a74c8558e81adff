/*
 * Configures a story lookup by name, selecting rows whose story key equals the id passed in.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

public class StoryQuery extends ActionParamBrowserBase {

    protected String storyName = null; // Identifiers

    /**
     * Constructor.
     *
     * @param storyId
     *            the ID of the Story.
     */
    public StoryQuery(String storyId) {

        // The constructor's id is stored as the name that the selection matches.
        this.storyName = storyId;

        String[] projection = {
                "storyName",
                "text"
        };

        super.setProjection(projection);

        /*
         * Build the URI.
         */
        super.setUri(ContentUris.STORIES);

        // Built here because the selection depends only on this name; setRange would rebuild the
        // same string.
        buildQuery();
    }

    /**
     * Build the query.
     */
    @Override
    protected void buildQuery() {
        /*
         * Build the selection.
         */
        final String selection = BrowserDataFields.STORY_KEY + "='" + storyName + "'";

        super.setSelection(selection);
    }
}
