package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Column keys for album rows. Several constants keep the "release" wording in their values:
 * ALBUM_GUID is "releaseGuid", ALBUM_NAME "releaseName", ALBUM_YEAR "releaseYear", ALBUM_DATE
 * "releaseDate". Cursor reads go by the string values, so renaming a constant is harmless but
 * changing a value changes the column requested. _ID and _COUNT come from BaseColumns.
 */
public interface SodaMediaStore$Audio$AlbumColumns extends
		SodaMediaStore$Audio$OmniDataObjectColumns {
	/*
	 * Name of the column storing the ALbum Guid
	 */
	public static final String ALBUM_GUID = "releaseGuid";
	/*
	 * Name of the column storing the ALbumName
	 */
	public static final String ALBUM_NAME = "releaseName";
	/*
	 * Name of the column storing the releaseKind
	 */
	public static final String RELEASE_KIND = "releaseKind";
	/*
	 * Name of the column storing the release date
	 */
	public static final String ALBUM_DATE = "releaseDate";
	/*
	 * Name of the column storing the trackCount value
	 */
	public static final String TRACK_COUNT = "trackCount";

	/*
	 * Name of the column storing the allTrackCount value
	 */

	public static final String ALL_TRACK_COUNT = "allTrackCount";

	/*
	 * Name of the column storing the recordLabel value
	 */

	public static final String RECORDLABEL = "recordLabel";
	/*
	 * Name of the column storing the recordLabelSubLabel value
	 */

	public static final String RECORDLABEL_SUBLABEL = "recordLabelSubLabel";
	/*
	 * Name of the column storing the phonographCopyright value
	 */

	public static final String PHONOGRAPHCOPYRIGHT = "phonographCopyright";

	/*
	 * Name of the column storing the RELEASE_YEAR
	 */

	public static final String ALBUM_YEAR = "releaseYear";

	/*
	 * Name of the column storing the ALBUM ARTIST'S GUID
	 */
	public static final String ARTIST_GUID = "artistGuid";
	/*
	 * Name of the column storing the ALBUM ARTIST'S NAME
	 */
	public static final String ARTIST_NAME = "artistName";
	/*
	 * Name of the column storing the IMAGE_GUID
	 */
	public static final String IMAGE_GUID = "imageGuid";
	/*
	 * Name of the column storing the GENRE_GUID
	 */
	public static final String GENRE_GUID = "genreGuid";
	/*
	 * Name of the column storing the GENRE_NAME
	 */
	public static final String GENRE_NAME = "genreName";
	/*
	 * Name of the column storing the popularity
	 */
	public static final String POPULARITY = "popularity";

}
