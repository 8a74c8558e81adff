package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Playlist rows. TRACK_COUNT is "trackCount", the same key AlbumColumns and ArtistColumns use;
 * COUNT from the parent is a separate "count" key. DURATION carries no unit in its name, unlike
 * the tracks' "durationInSeconds". LAST_MODIFIED_DATE and IMAGE_GUID match ChannelColumns strings,
 * and the genre keys, FAVOURITE and LIBRARY match TrackColumns.
 */
public interface SodaMediaStore$Audio$PlaylistColumns extends
		SodaMediaStore$Audio$OmniDataObjectColumns {

	/*
	 * Name of the column storing the playlistGuid
	 */
	public static final String PLAYLIST_GUID = "playlistGuid";
	/*
	 * Name of the column storing the playlistName
	 */
	public static final String PLAYLIST_NAME = "playlistName";

	/*
	 * Name of the column storing the count
	 */
	public static final String TRACK_COUNT = "trackCount";

	/*
	 * Name of the column storing the description
	 */
	public static final String DESCRIPTION = "description";
	/*
	 * Name of the column storing the memberGuid
	 */
	public static final String MEMBER_GUID = "memberGuid";

	/*
	 * Name of the column storing the prefetchStatus
	 */
	public static final String PREFETCH_STATUS = "prefetchStatus";
	/*
	 * Name of the column storing the createdDate
	 */
	public static final String CREATED_DATE = "createdDate";

	/*
	 * Name of the column storing the lastPlayedDate
	 */
	public static final String LAST_PLAYED_DATE = "lastPlayedDate";
	/*
	 * Name of the column storing the playCount
	 */
	public static final String PLAY_COUNT = "playCount";

	/*
	 * Name of the column storing the lastModifiedDate
	 */
	public static final String LAST_MODIFIED_DATE = "lastModifiedDate";

	/*
	 * Name of the column storing the imageGuid
	 */
	public static final String IMAGE_GUID = "imageGuid";

	/*
	 * Name of the column storing the genreGuid
	 */
	public static final String GENRE_GUID = "genreGuid";

	/*
	 * Name of the column storing the genreName
	 */
	public static final String GENRE_NAME = "genreName";

	/*
	 * Name of the column storing the duration
	 */
	public static final String DURATION = "duration";

	/*
	 * Name of the column storing the permissionView
	 */
	public static final String PERMISSION_VIEW = "permissionView";

	/*
	 * Name of the column storing the favourite
	 */
	public static final String FAVOURITE = "favourite";

	/*
	 * Name of the column storing the shared
	 */
	public static final String SHARED = "shared";

	/*
	 * Name of the column storing the library
	 */
	public static final String LIBRARY = "library";
}
