package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Artists implements SodaMediaStore$Audio$ArtistColumns {

	private SodaMediaStore$Audio$Artists() {

	}

	/**
	 * Base artist path; the "/artists/albums", "/story" and "/tracks" Uris extend it.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/artists");
	}

}
