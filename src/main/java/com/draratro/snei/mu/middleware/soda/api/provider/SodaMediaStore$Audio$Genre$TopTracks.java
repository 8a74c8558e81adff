package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Genre$TopTracks implements
		SodaMediaStore$Audio$TrackColumns {

	private SodaMediaStore$Audio$Genre$TopTracks() {

	}

	/**
	 * Returns CONTENT_URI + "/genres/toptracks"; rows are read with TrackColumns keys.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/genres/toptracks");
	}

}
