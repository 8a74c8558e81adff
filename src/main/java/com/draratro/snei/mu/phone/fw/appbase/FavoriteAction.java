/*
 * Action parameter that wraps one FavoriteActionItem holding a single track built from a GUID and
 * a set flag, plus the given ContentRef.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import com.draratro.snei.mu.middleware.soda.api.event.FavoriteActionItem;

public class FavoriteAction extends ActionParam {

    /**
     * Uses a fresh, empty ContentRef when the caller gives none.
     */
    public FavoriteAction(String guidValue, boolean isSet) {
        this(guidValue, isSet, new ContentRef());
    }

    /**
     * @param contentRef extra parameters
     */
    public FavoriteAction(String guidValue, boolean isSet,
            ContentRef contentRef) {
        super();
        // Null arguments are rejected before any item is built.
        if (guidValue == null || contentRef == null) {
            throw new IllegalArgumentException("argument(s) null");
        }
        FavoriteActionItem item = new FavoriteActionItem();
        FavoriteActionItem.Track track = item.new Track(guidValue, isSet);
        item.addTrack(track);
        this.actionItem = item;
        this.contentRef = contentRef;
    }
}
