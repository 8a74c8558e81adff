package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Pairs "trackGuid", the same key as TrackColumns.TRACK_GUID, with a "startDate" key.
 */
public interface SodaMediaStore$Audio$TrackPlayColumns extends
		SodaMediaStore$Audio$OmniDataObjectColumns {

	/*
	 * Name of the column storing the Track Play Guid
	 */
	public static final String TRACK_GUID = "trackGuid";
	/*
	 * Name of the column storing the Track Play Date
	 */
	public static final String START_DATE = "startDate";

}
