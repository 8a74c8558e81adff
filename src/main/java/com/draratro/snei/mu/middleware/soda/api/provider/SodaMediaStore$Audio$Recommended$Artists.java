package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Recommended$Artists implements
		SodaMediaStore$Audio$ArtistColumns {
	private SodaMediaStore$Audio$Recommended$Artists() {

	}

	/**
	 * Returns CONTENT_URI + "/recommended/artists"; rows use ArtistColumns keys.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/recommended/artists");
	}

}
