package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$History$Tracks implements
		SodaMediaStore$Audio$TrackColumns {
	private SodaMediaStore$Audio$History$Tracks() {

	}

	/**
	 * Returns CONTENT_URI + "/history/tracks"; the History class itself has no Uri.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/history/tracks");
	}
}
