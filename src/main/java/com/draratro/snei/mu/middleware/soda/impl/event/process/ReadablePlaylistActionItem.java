/*
 * Copies a PlaylistActionItem so this package can read its track, album, source playlist and
 * position lists.
 */
package com.draratro.snei.mu.middleware.soda.impl.event.process;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistActionItem;

import java.util.List;

class ReadablePlaylistActionItem extends PlaylistActionItem {

    /**
     * The getters return the fields themselves, not copies, so sorting or appending through them
     * changes those lists.
     */
    public ReadablePlaylistActionItem(final PlaylistActionItem other) {
        super(other);
    }

    public List<String> getTrackGuids() {
        return this.tracks;
    }

    public List<String> getAlbumGuids() {
        return this.albums;
    }

    public List<String> getSourcePlaylistGuids() {
        return this.playlists;
    }

    public List<Integer> getPositions() {
        return this.indexes;
    }
}
