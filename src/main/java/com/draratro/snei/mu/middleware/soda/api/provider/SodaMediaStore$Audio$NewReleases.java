package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$NewReleases implements SodaMediaStore$Audio$AlbumColumns {
	private SodaMediaStore$Audio$NewReleases() {

	}

	/**
	 * Top-level "/newreleases" path, apart from the genre-scoped "/genres/newalbums" one.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/newreleases");
	}

}
