package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Artists$Tracks implements SodaMediaStore$Audio$TrackColumns {

	private SodaMediaStore$Audio$Artists$Tracks() {

	}

	/**
	 * Tracks under an artist at "/artists/tracks", read with TrackColumns keys.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/artists/tracks");
	}

}
