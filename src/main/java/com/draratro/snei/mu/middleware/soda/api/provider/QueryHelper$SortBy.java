package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Used in getting track[] artist, release,
 * track
 */
public enum QueryHelper$SortBy {
	/**
	 * name() gives the camel-case text, for example lastPlayedDate, so spelling matters.
	 */
	name, lastPlayedDate, playCount, releaseName, releaseDate, artistName, trackName, genre, libraryAddedDate, popularity, lastModifiedDate, createdDate, playlistName;

}
