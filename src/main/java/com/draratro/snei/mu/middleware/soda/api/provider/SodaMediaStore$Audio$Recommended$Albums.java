package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Recommended$Albums implements
		SodaMediaStore$Audio$AlbumColumns {
	private SodaMediaStore$Audio$Recommended$Albums() {

	}

	/**
	 * Returns CONTENT_URI + "/recommended/albums" with AlbumColumns rows.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/recommended/albums");
	}

}
