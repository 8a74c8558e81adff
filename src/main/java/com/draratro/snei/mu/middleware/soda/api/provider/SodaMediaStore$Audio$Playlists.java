package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Playlists implements SodaMediaStore$Audio$PlaylistColumns {

	private SodaMediaStore$Audio$Playlists() {

	}

	/**
	 * Returns CONTENT_URI + "/playlists", parent of the "/playlists/tracks" path.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/playlists");
	}

}
