package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Genre$NewAlbums implements
		SodaMediaStore$Audio$AlbumColumns {
	private SodaMediaStore$Audio$Genre$NewAlbums() {

	}

	/**
	 * Returns CONTENT_URI + "/genres/newalbums", with AlbumColumns rows, alongside the top-albums
	 * path.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/genres/newalbums");

	}
}
