package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$MemberPlaylists implements
		SodaMediaStore$Audio$PlaylistColumns {

	private SodaMediaStore$Audio$MemberPlaylists() {

	}

	/**
	 * Returns CONTENT_URI + "/memberplaylists"; rows share PlaylistColumns with the Playlists Uri.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/memberplaylists");
	}
}
