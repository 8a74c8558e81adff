package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Albums$Tracks implements
		SodaMediaStore$Audio$TrackColumns {
	private SodaMediaStore$Audio$Albums$Tracks() {

	}

	/**
	 * Returns CONTENT_URI + "/albums/tracks"; rows use TrackColumns keys.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/albums/tracks");
	}
}
