package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Albums implements SodaMediaStore$Audio$AlbumColumns {
	private SodaMediaStore$Audio$Albums() {

	}

	/**
	 * Yields CONTENT_URI plus "/albums", the parent of the "/albums/tracks" path.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/albums");
	}
}
