package com.draratro.snei.mu.middleware.soda.api.media;

public enum TrackInfo$PlayedFromType
{
/**
 * No code may be -1, because the parcel uses -1 for null. HISTORY's label is null.
 */
PLAYLIST(1, "PLAYLIST"), ALBUM(2, "RELEASE"), ARTIST(3,
		"ARTIST"), TRACK_SEARCH(10, "TRACK_SEARCH"), CHANNEL(
		20, "CHANNEL"), HISTORY(30, null);
private int code;
private String label;

private TrackInfo$PlayedFromType(int code, String label)
{
	this.code = code;
	this.label = label;
}

public String getLabel() {
	return this.label;
}

public static TrackInfo$PlayedFromType fromCode(int code) {
	for (TrackInfo$PlayedFromType value : values()) {
		if (value.getCode() == code) {
			return value;
		}
	}
	return null;
}

public int getCode() {
	return this.code;
}
}
