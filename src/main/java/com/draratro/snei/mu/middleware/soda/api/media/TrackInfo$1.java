package com.draratro.snei.mu.middleware.soda.api.media;

import android.os.Parcel;
import android.os.Parcelable;

final class TrackInfo$1 implements Parcelable.Creator {
	/**
	 * Reads fields in writeToParcel's order. Both -1 and an unknown code come back as null.
	 */
	public TrackInfo readTrack(Parcel arg0)
{
	// contentQuality keeps its default here because it is never parceled.
	TrackInfo track = new TrackInfo();
	track.trackId = arg0.readString();
	int code = arg0.readInt();
	track.playedFrom = ((code == -1) ? null
			: TrackInfo$PlayedFromType.fromCode(code));
	track.title = arg0.readString();
	code = arg0.readInt();
	track.streamType = ((code == -1) ? null : TrackInfo$StreamType
			.fromCode(code));
	track.duration = arg0.readLong();
	return track;
}

public TrackInfo[] createArray(int size)
{
	return new TrackInfo[size];
}

public Object createFromParcel(Parcel source)
{
	return readTrack(source);
}

public Object[] newArray(int size)
{
	return createArray(size);
}
}
