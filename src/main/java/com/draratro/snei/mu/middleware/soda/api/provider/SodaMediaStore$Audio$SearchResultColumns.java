package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * One column set for artist, release and track results, with OBJECT_KIND alongside the per-kind
 * keys. ALBUM_GUID here is "albumGuid", while RELEASE_GUID is "releaseGuid", the value
 * TrackColumns and StartsWithColumns give their ALBUM_GUID. Using this interface's ALBUM_GUID
 * against a track cursor asks for a different column.
 */
public interface SodaMediaStore$Audio$SearchResultColumns extends
		SodaMediaStore$Audio$OmniDataObjectColumns {

	/*
	 * Name of the column storing the object kind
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
	 * Name of the column storing the track duration
	 */
	public static final String DURATION_IN_SECONDS = "durationInSeconds";

	/*
	 * Name of the column storing the artist guid
	 */
	public static final String ARTIST_GUID = "artistGuid";

	/*
	 * Name of the column storing the artist name
	 */
	public static final String ARTIST_NAME = "artistName";

	/*
	 * Name of the column storing the artist image guid
	 */
	public static final String ARTIST_IMAGE_GUID = "artistImageGuid";
	/*
	 * Name of the column storing the album guid
	 */
	public static final String ALBUM_GUID = "albumGuid";

	/*
	 * Name of the column storing the album name
	 */
	public static final String RELEASE_NAME = "releaseName";

	/*
	 * Name of the column storing the release date
	 */
	public static final String RELEASE_DATE = "releaseDate";

	/*
	 * Name of the column storing the track image guid
	 */
	public static final String TRACK_IMAGE_GUID = "trackImageGuid";

	/*
	 * Name of the column storing the release image guid
	 */
	public static final String RELEASE_IMAGE_GUID = "releaseImageGuid";
	/*
	 * Name of the column storing the release guid
	 */
	public static final String RELEASE_GUID = "releaseGuid";

	/*
	 * Name of the column storing the genre guid
	 */
	public static final String GENRE_GUID = "genreGuid";

	/*
	 * Name of the column storing the genre name
	 */
	public static final String GENRE_NAME = "genreName";

	/*
	 * Name of the column storing the popularity
	 */
	public static final String POPULARITY = "popularity";

}
