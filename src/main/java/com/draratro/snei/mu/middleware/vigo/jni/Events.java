/*
 * Builds a ContentValues record for a single media play, storing each argument under its own
 * action_media_play key, with the track id under action_media_track_id.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

import android.content.ContentValues;

public class Events
{
    /**
     * No argument is checked, so null ids or from values are stored as null entries, and the times
     * and positions go in as given with no range checks.
     */
    public static android.content.ContentValues createPlayEvent(String track_id,
                                                                long track_start,
                                                                long track_end,
                                                                long duration,
                                                                long last_position,
                                                                String from_type,
                                                                String from_id,
                                                                boolean is_online)
    {
        ContentValues values = new ContentValues();
        values.clear();
        values.put("action_media_track_id", track_id);
        values.put("action_media_play_start", track_start);
        values.put("action_media_play_end", track_end);
        values.put("action_media_play_duration", duration);
        values.put("action_media_play_last_position", last_position);
        values.put("action_media_play_from_type", from_type);
        values.put("action_media_play_from_id", from_id);
        // ContentValues keeps this as a Boolean, so readers must fetch it with getAsBoolean rather
        // than as a number.
        values.put("action_media_play_online_play", is_online);
        return values;
    }
}
