package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Genre implements SodaMediaStore$Audio$GenreColumns {

	private SodaMediaStore$Audio$Genre() {

	}

	/**
	 * Plural "/genres" path, though the class name is singular Genre.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/genres");
	}
}
