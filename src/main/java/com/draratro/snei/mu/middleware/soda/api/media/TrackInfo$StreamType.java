package com.draratro.snei.mu.middleware.soda.api.media;

public enum TrackInfo$StreamType
{
/**
 * Code -1 is reserved as the parcel's null marker.
 */
ORIGINAL(1), PREVIEW(2);
private int code;

private TrackInfo$StreamType(int code)
{
	this.code = code;
}

public static TrackInfo$StreamType fromCode(int code) {
	for (TrackInfo$StreamType value : values()) {
		if (value.getCode() == code) {
			return value;
		}
	}
	// Unknown codes give null.
	return null;
}

public int getCode() {
	return this.code;
}
}
