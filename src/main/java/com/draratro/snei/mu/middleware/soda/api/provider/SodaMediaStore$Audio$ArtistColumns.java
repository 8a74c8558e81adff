package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Column keys for artist rows. ARTIST_GUID, GENRE_GUID, IMAGE_GUID and POPULARITY share their
 * string values with AlbumColumns, so a projection built from either interface names the same
 * column for these.
 */
public interface SodaMediaStore$Audio$ArtistColumns extends
		SodaMediaStore$Audio$OmniDataObjectColumns {
	/*
	 * Name of the column storing the artistguid
	 */
	public static final String ARTIST_GUID = "artistGuid";
	/*
	 * Name of the column storing the ArtistName
	 */
	public static final String ARTIST_NAME = "artistName";
	/*
	 * Name of the column storing the album count
	 */
	public static final String ALL_RELEASE_COUNT = "allReleaseCount";
	/*
	 * Name of the column storing the album count
	 */
	public static final String RELEASE_COUNT = "releaseCount";
	/*
	 * Name of the column storing the biography story guid
	 */
	public static final String BIOGRAPHY_GUID = "biographyStoryGuid";
	/*
	 * Name of the column storing the genre guid
	 */
	public static final String GENRE_GUID = "genreGuid";
	/*
	 * Name of the column storing the genre name
	 */
	public static final String GENRE_NAME = "genreName";
	/*
	 * Name of the column storing the image guid
	 */
	public static final String IMAGE_GUID = "imageGuid";
	/*
	 * Name of the column storing the popularity
	 */
	public static final String POPULARITY = "popularity";
	/*
	 * Name of the column storing the track count
	 */
	public static final String TRACK_COUNT = "trackCount";

}
