package com.draratro.snei.mu.phone.player.cache;

/**
 * One track of the player's queue as the player, its screens, the widget and the watch see it:
 * filled from the track cursor's columns (DataCollectionThread, CacheManager), from browser
 * TrackItems (PlayerService.setTrackData) or from the saved last track (PlayerSharedPreferenceUtil).
 */
public class PlayerTrackInfo implements Cloneable {
	/** The track's guid. */
	public String guid;
	public String title;
	public String artist;
	public String artistGuid;
	/** The release (album) the track is on. */
	public String album;
	public String albumGuid;
	/** The cover art's image guid. */
	public String imageGuid;
	/** The track's absolute index in its collection. */
	public int index;
	/** Track position and duration in milliseconds; -1 when unknown. */
	public long position;
	public long duration;
	/** The track was played before: it comes from the channel's history. */
	public boolean isHistory;
	/** The track lies before the current history index (already played). */
	public boolean prefetched;
	public boolean queued;
	public boolean flipped;
	public boolean criticalTrack;
	public boolean cached;
	public boolean liked;
	/** The collection the track is played from. */
	public boolean isChannel;
	public String collection;
	public String collectionGuid;
	public String collectionName;

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
