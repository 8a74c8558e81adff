/*
 * Describes a track query filtered by text. The constructor stores the text, sets inLibrary true,
 * the projection and the playlist-tracks URI. buildQuery picks one of two selections from
 * inLibrary.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

/**
 * Parameter for Browser Action (Track By Guid)
 *
 */
public class TrackByGuidParam extends ActionParamBrowserBase {
	/**
	 * Starts empty, so replace below has a string to work on unless null is passed in.
	 */
	protected String trackName = "";

	public TrackByGuidParam(String text) {
		trackName = text;
		// With true here, buildQuery takes the else branch unless inLibrary is changed after
		// construction.
		this.inLibrary = true;

		setProjection(new String[]{
			      "trackName",
			      "trackGuid",
			      "imageGuid",
			      "artistName",
			      "releaseGuid",
			      "releaseName",
			      "artistGuid",
			      "explicitLyrics",
			      "count",
			      "durationInSeconds",
			      "explicitLyrics",
			      "startIndex",
			      "endIndex"
			    });

		// Playlist-tracks URI, not a track-search URI.
		setUri(ContentUris.PLAYLIST_TRACKS) ;
	}

	@Override
	protected void buildQuery() {

		// Only a catalog lookup names the library flag. A library lookup leaves IN_LIBRARY out
		// entirely.
		if (!inLibrary) {
			// Each single quote is doubled to keep the value inside its quotes, so O'Neil becomes
			// 'O''Neil'.
			setSelection(BrowserDataFields.IN_LIBRARY + "=" + inLibrary +
	                " AND " + BrowserDataFields.TEXT_FILTER + " = '" + trackName.replace("'", "''") + "'" +
	                " AND " + BrowserDataFields.EXCLUDE_EXPLICIT + "=" + isExcludeExplicitLyrics() +
	                " AND " + BrowserDataFields.START_INDEX + "=" + getStartIndex() +
	                " AND " + BrowserDataFields.END_INDEX + "=" + getEndIndex());
		} else {
			// Same text, explicit and range clauses as above, without IN_LIBRARY.
			setSelection(BrowserDataFields.TEXT_FILTER + " = '" + trackName.replace("'", "''") + "'" +
	                " AND " + BrowserDataFields.EXCLUDE_EXPLICIT + "=" + isExcludeExplicitLyrics() +
	                " AND " + BrowserDataFields.START_INDEX + "=" + getStartIndex() +
	                " AND " + BrowserDataFields.END_INDEX + "=" + getEndIndex());
		}

	}

}
