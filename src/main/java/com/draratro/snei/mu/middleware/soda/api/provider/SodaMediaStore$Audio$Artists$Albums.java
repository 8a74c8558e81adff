package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Artists$Albums implements SodaMediaStore$Audio$AlbumColumns {
	private SodaMediaStore$Audio$Artists$Albums() {
	}

	/**
	 * Albums under an artist: CONTENT_URI + "/artists/albums", with AlbumColumns rows.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/artists/albums");
	}

}
