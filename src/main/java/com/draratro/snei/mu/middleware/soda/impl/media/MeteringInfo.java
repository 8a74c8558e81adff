/*
 * Collects the playback facts for one track play (times, last position, source) and turns them
 * into a MeteringActionItem for the metering queue. The registerd flag lets MeteringRegister
 * submit each record only once.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.event.MeteringActionItem;
import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;

public class MeteringInfo implements Cloneable {
    public String                  trackGuid;
    public TrackInfo.PlayedFromType playedFromType;
    public String                  playedFromId;
    public long                    startDate       = 0;
    public long                    endDate         = 0;
    public long                    lastPosition    = 0;
    public boolean                 onlinePlay      = true;
    public long                    preparedDate    = 0;
    /**
     * Set to true by MeteringRegister.submit, which skips a record that already carries the flag.
     */
    public boolean                 registerd       = false;

    public MeteringInfo(String trackGuid) {
        this.trackGuid = trackGuid;
    }

    /**
     * The play source comes from track.playedFrom, and its id is taken from track.title.
     */
    public MeteringInfo(TrackInfo track) {
        trackGuid = track.trackId;
        playedFromType = track.playedFrom;
        playedFromId = track.title;
    }

    /**
     * Makes a shallow copy; the fields are strings, an enum and primitives.
     */
    public MeteringInfo clone() {
        MeteringInfo cloned = null;
        try {
            cloned = (MeteringInfo) super.clone();
            cloned.trackGuid = trackGuid;
            cloned.playedFromType = playedFromType;
            cloned.playedFromId = playedFromId;
            cloned.startDate = startDate;
            cloned.endDate = endDate;
            cloned.lastPosition = lastPosition;
            cloned.onlinePlay = onlinePlay;
            cloned.preparedDate = preparedDate;
            cloned.registerd = registerd;
        }
        catch (CloneNotSupportedException e) {
            // ignore
        }
        // Null is returned only if cloning throws, which Object.clone does not do for a Cloneable
        // class.
        return cloned;
    }

    public MeteringActionItem toActionItem() {
        MeteringActionItem item = new MeteringActionItem();
        item.setTrackGuid(trackGuid);
        // The source is set only when both its type and id are known; otherwise the item carries
        // neither.
        if (playedFromType != null && playedFromId != null) {
            item.setPlayedFromType(playedFromType);
            item.setPlayedFromId(playedFromId);
        }
        item.setStartDate(startDate);
        item.setEndDate(endDate);
        item.setLastPosition(lastPosition);
        // For example, startDate 1000 and endDate 61000 give a playbackDuration of 60000.
        item.setPlaybackDuration(endDate - startDate);
        item.setOnlinePlay(onlinePlay);

        return item;
    }
}
