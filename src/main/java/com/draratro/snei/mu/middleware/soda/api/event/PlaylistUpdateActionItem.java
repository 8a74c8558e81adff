/*
 * Playlist action item fixed to subtype UPDATE; only package code or subclasses can construct it.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

public class PlaylistUpdateActionItem extends PlaylistActionItem {
    protected PlaylistUpdateActionItem() {
        super(ActionSubType.UPDATE);
    }
}
