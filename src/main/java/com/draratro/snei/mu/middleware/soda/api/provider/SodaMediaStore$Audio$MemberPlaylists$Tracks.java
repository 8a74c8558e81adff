package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$MemberPlaylists$Tracks implements
		SodaMediaStore$Audio$TrackColumns {
	private SodaMediaStore$Audio$MemberPlaylists$Tracks() {

	}

	/**
	 * Returns CONTENT_URI + "/memberplaylists/tracks", separate from the "/playlists/tracks" path.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/memberplaylists/tracks");
	}
}
