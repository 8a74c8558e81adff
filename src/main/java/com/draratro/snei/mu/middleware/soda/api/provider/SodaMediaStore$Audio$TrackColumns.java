package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Track rows, used by Tracks and the nested $Tracks Uris. ALBUM_GUID and ALBUM_NAME map to
 * "releaseGuid" and "releaseName". RECORD_LABEL, RECORD_LABEL_SUBLABEL and PHONOGRAPHCOPY_RIGHT
 * are spelled differently from AlbumColumns' RECORDLABEL, RECORDLABEL_SUBLABEL and
 * PHONOGRAPHCOPYRIGHT but hold the same strings, so album and track cursors share those column
 * names. DURATION_IN_SECONDS states its unit in the key.
 */
public interface SodaMediaStore$Audio$TrackColumns extends
		SodaMediaStore$Audio$OmniDataObjectColumns {

	/*
	 * Name of the column storing the track guid
	 */
	public static final String TRACK_GUID = "trackGuid";

	/*
	 * Name of the column storing the track name
	 */
	public static final String TRACK_NAME = "trackName";

	/*
	 * Name of the column storing the track date
	 */
	public static final String RELEASE_DATE = "releaseDate";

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
	 * Name of the column storing the album guid
	 */
	public static final String ALBUM_GUID = "releaseGuid";

	/*
	 * Name of the column storing the album name
	 */
	public static final String ALBUM_NAME = "releaseName";

	/*
	 * Name of the column storing the image guid
	 */
	public static final String IMAGE_GUID = "imageGuid";

	/*
	 * Name of the column storing the genre guid
	 */
	public static final String GENRE_GUID = "genreGuid";

	/*
	 * Name of the column storing the genre name
	 */
	public static final String GENRE_NAME = "genreName";

	/*
	 * Name of the column storing the record Label
	 */
	public static final String RECORD_LABEL = "recordLabel";

	/*
	 * Name of the column storing the sub label
	 */
	public static final String RECORD_LABEL_SUBLABEL = "recordLabelSubLabel";

	/*
	 * Name of the column storing the phono copyright
	 */
	public static final String PHONOGRAPHCOPY_RIGHT = "phonographCopyright";

	/*
	 * Name of the column storing the popularity
	 */
	public static final String POPULARITY = "popularity";

	/*
	 * Name of the column storing the explicitLyrics
	 */
	public static final String EXPLICIT_LYRICS = "explicitLyrics";

	/*
	 * Name of the column storing the favourite
	 */
	public static final String FAVOURITE = "favourite";

	/*
	 * Name of the column storing the library
	 */
	public static final String LIBRARY = "library";

	/*
	 * Name of the column storing the copyright
	 */
	public static final String COPYRIGHT = "copyright";

	/*
	 * Name of the column storing the available
	 */
	public static final String AVAILABLE = "available";

	/*
	 * Name of the column storing the licensed
	 */
	public static final String LICENSED = "licensed";

}
