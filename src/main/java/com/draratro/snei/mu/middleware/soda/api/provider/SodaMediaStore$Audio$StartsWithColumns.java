package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * A subset of the search-result keys, but ALBUM_GUID and ALBUM_NAME use "releaseGuid" and
 * "releaseName" as TrackColumns does, not SearchResultColumns' "albumGuid".
 */
public interface SodaMediaStore$Audio$StartsWithColumns extends SodaMediaStore$Audio$OmniDataObjectColumns {

	/*
	 * Name of the column storing the objectKind
	 */
	public static final String OBJECT_KIND = "objectKind";

	/*
	 * Name of the column storing the track guid
	 */
	public static final String TRACK_GUID = "trackGuid";

	/*
	 * Name of the column storing the track name
	 */
	public static final String TRACK_NAME = "trackName";

	/*
	 * Name of the column storing the artist guid
	 */
	public static final String ARTIST_GUID = "artistGuid";

	/*
	 * Name of the column storing the artist name
	 */
	public static final String ARTIST_NAME = "artistName";

	/*
	 * Name of the column storing the album guid
	 */
	public static final String ALBUM_GUID = "releaseGuid";

	/*
	 * Name of the column storing the album name
	 */
	public static final String ALBUM_NAME = "releaseName";

}
