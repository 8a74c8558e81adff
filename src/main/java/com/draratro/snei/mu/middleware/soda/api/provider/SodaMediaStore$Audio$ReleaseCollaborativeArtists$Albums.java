package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$ReleaseCollaborativeArtists$Albums
		implements SodaMediaStore$Audio$AlbumColumns {
	private SodaMediaStore$Audio$ReleaseCollaborativeArtists$Albums() {
	}

	/**
	 * Path is "/collaborations/release"; despite the artists name, rows follow AlbumColumns.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/collaborations/release");
	}
}
