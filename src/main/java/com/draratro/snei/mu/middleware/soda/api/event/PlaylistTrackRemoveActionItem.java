/*
 * Playlist action of subtype TRACK_REMOVE that is tied to a playlist GUID and collects the indexes
 * of tracks to remove.
 */
package com.draratro.snei.mu.middleware.soda.api.event;

import java.util.ArrayList;
import java.util.List;

public class PlaylistTrackRemoveActionItem extends PlaylistActionItem {
    protected PlaylistTrackRemoveActionItem() {
        super(ActionSubType.TRACK_REMOVE);
    }
    public PlaylistTrackRemoveActionItem(String playlistGUID) {
        super(ActionSubType.TRACK_REMOVE);
        // Add GUID
        this.guid = playlistGUID;
    }
    public void removeTrack(int index) {
        // Each call hands addIndexes a new one-element list, e.g. removeTrack(3) passes [3].
        List<Integer> indexes = new ArrayList<Integer>();
         indexes.add(index);
        super.addIndexes(indexes);
    }
}
