package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$TrackSearchResults implements
		SodaMediaStore$Audio$SearchResultColumns {
	private SodaMediaStore$Audio$TrackSearchResults() {

	}

	/**
	 * Returns CONTENT_URI + "/searchresults/tracks"; rows use SearchResultColumns, not
	 * TrackColumns.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/searchresults/tracks");

	}
}
