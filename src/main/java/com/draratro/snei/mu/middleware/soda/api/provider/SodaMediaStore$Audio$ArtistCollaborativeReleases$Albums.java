package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$ArtistCollaborativeReleases$Albums
		implements SodaMediaStore$Audio$AlbumColumns {
	private SodaMediaStore$Audio$ArtistCollaborativeReleases$Albums() {
	}

	/**
	 * Path is "/collaborations/artist"; the release-side counterpart is "/collaborations/release",
	 * and both return AlbumColumns rows.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/collaborations/artist");
	}
}
