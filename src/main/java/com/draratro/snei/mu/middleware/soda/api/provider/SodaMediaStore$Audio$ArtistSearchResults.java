package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$ArtistSearchResults implements
		SodaMediaStore$Audio$SearchResultColumns {

	private SodaMediaStore$Audio$ArtistSearchResults() {
	}

	/**
	 * Returns CONTENT_URI + "/searchresults/artists"; rows follow SearchResultColumns, not
	 * ArtistColumns.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/searchresults/artists");
	}

}
