package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Genre$TopArtists implements
		SodaMediaStore$Audio$ArtistColumns {
	private SodaMediaStore$Audio$Genre$TopArtists() {

	}

	/**
	 * Returns CONTENT_URI + "/genres/topartists" with ArtistColumns rows, not category rows.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/genres/topartists");
	}

}
