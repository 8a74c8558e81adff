package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Genre$TopAlbums implements SodaMediaStore$Audio$AlbumColumns {

	private SodaMediaStore$Audio$Genre$TopAlbums() {

	}

	/**
	 * Returns CONTENT_URI + "/genres/topalbums"; rows use the same AlbumColumns keys.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/genres/topalbums");
	}

}
