/*
 * Playlist action item fixed to subtype UPDATE_METADATA, with a protected no-argument constructor.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

public class PlaylistUpdateMetaDataActionItem extends PlaylistActionItem {
    protected PlaylistUpdateMetaDataActionItem() {
        super(ActionSubType.UPDATE_METADATA);
    }
}
