/*
 * Kinds of track-count outcome, three count categories and three error kinds, each paired with a
 * string key.
 */
package com.draratro.snei.mu.phone.player.cache;

public enum TrackCountStatus 
{
	MYLIBRARY_TRACK_COUNT("mylibrary.track.count"),
	CHANNEL_TRACK_COUNT("channel.track.count"),
	HISTORY_TRACK_COUNT("history.track.count"),
	SERVER_ERROR("server.error"),
	SERVER_ERROR_AND_CLOSE("server.error.close"),
    SODA_NETWORK_ERROR("soda.network.error");	
	
	String key;
    TrackCountStatus(String key)
    {
    	this.key = key;
    }
}
