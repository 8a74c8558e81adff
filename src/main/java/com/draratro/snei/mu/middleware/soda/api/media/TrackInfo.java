/*
 * Holds one track's identity, title, duration, stream type and quality, and lets it be copied,
 * compared by identity, and passed through an Android Parcel. TrackCreator rebuilds a track by
 * reading the fields back in the order writeToParcel wrote them. The two nested enums map to
 * integer codes, and their fromCode lookups turn those codes back into constants when the track is
 * read.
 */
package com.draratro.snei.mu.middleware.soda.api.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;

public class TrackInfo implements Parcelable, Cloneable {
	/**
	 * Android's Parcelable mechanism looks up this static field to rebuild instances, and it hands
	 * each Parcel to TrackCreator.readTrack.
	 */
	public static final Parcelable.Creator CREATOR = new TrackInfo.TrackCreator();
	public String trackId;
	public TrackInfo.PlayedFromType playedFrom;
	public String title;
	public long duration;
	public TrackInfo.StreamType streamType = TrackInfo.StreamType.ORIGINAL;
	public SodaOperations.ContentQuality contentQuality = SodaOperations.ContentQuality.NORMAL;

	/**
	 * Makes a shallow copy: the copy shares the same String and enum references, and the catch
	 * block makes the result null instead of throwing.
	 */
	public TrackInfo copy() {
		TrackInfo cpy;
		try {
			cpy = (TrackInfo) super.clone();

			cpy.trackId = this.trackId;
			cpy.playedFrom = this.playedFrom;
			cpy.title = this.title;
			cpy.duration = this.duration;
			cpy.streamType = this.streamType;
			cpy.contentQuality = this.contentQuality;
		} catch (CloneNotSupportedException exception) {
			cpy = null;
		}

		return cpy;
	}

	public Object clone() {
		return copy();
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Two tracks are equal when trackId, playedFrom and title match, with null matching only null,
	 * so tracks that differ only in duration, streamType or contentQuality count as equal.
	 */
	public boolean equals(Object obj) {
		boolean result = false;
		if ((obj != null) && ((obj instanceof TrackInfo))) {
			TrackInfo track = (TrackInfo) obj;

			if (((this.trackId == null) ? track.trackId == null
					: this.trackId.equals(track.trackId))
					&& ((this.playedFrom == null) ? track.playedFrom == null
							: this.playedFrom.equals(track.playedFrom))
					&& ((this.title == null) ? track.title == null : this.title
							.equals(track.title))) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Hashes the same three fields that equals compares, so equal tracks share a hash; with all
	 * three null the result is 31*(31*(31*1)) = 29791.
	 */
	public int hashCode() {
		int result = 1;
		result = 31 * result
				+ ((this.trackId == null) ? 0 : this.trackId.hashCode());
		result = 31 * result
				+ ((this.title == null) ? 0 : this.title.hashCode());
		result = 31 * result
				+ ((this.playedFrom == null) ? 0 : this.playedFrom.hashCode());
		return result;
	}

	/**
	 * The write order must match TrackInfo.TrackCreator.readTrack, and -1 stands for a null enum.
	 * contentQuality is not written, so a track read back has the default NORMAL.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.trackId);
		dest.writeInt((this.playedFrom == null) ? -1 : this.playedFrom
				.getCode());
		dest.writeString(this.title);
		dest.writeInt((this.streamType != null) ? this.streamType.getCode()
				: -1);
		dest.writeLong(this.duration);
	}

	static final class TrackCreator implements Parcelable.Creator {
		public TrackInfo readTrack(Parcel source)
	{
		TrackInfo track = new TrackInfo();
		track.trackId = source.readString();
		int code = source.readInt();
		// An unknown code also becomes null, because fromCode returns null when nothing matches.
		track.playedFrom = ((code == -1) ? null
				: TrackInfo.PlayedFromType.fromCode(code));
		track.title = source.readString();
		code = source.readInt();
		// A -1 here replaces the ORIGINAL default with null.
		track.streamType = ((code == -1) ? null : TrackInfo.StreamType
				.fromCode(code));
		track.duration = source.readLong();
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

	public enum PlayedFromType
	{
	/**
	 * The label can differ from the constant name: ALBUM carries "RELEASE", and HISTORY has no
	 * label.
	 */
	PLAYLIST(1, "PLAYLIST"), ALBUM(2, "RELEASE"), ARTIST(3,
			"ARTIST"), TRACK_SEARCH(10, "TRACK_SEARCH"), CHANNEL(
			20, "CHANNEL"), HISTORY(30, null);
	private int code;
	private String label;

	private PlayedFromType(int code, String label)
	{
		this.code = code;
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	/**
	 * Scans the constants in order and returns the first one whose code matches, or null.
	 */
	public static TrackInfo.PlayedFromType fromCode(int code) {
		for (TrackInfo.PlayedFromType value : values()) {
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

	public enum StreamType
	{
	ORIGINAL(1), PREVIEW(2);
	private int code;

	private StreamType(int code)
	{
		this.code = code;
	}

	public static TrackInfo.StreamType fromCode(int code) {
		for (TrackInfo.StreamType value : values()) {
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
}
