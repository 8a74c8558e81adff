package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$MyChannels$Tracks implements
		SodaMediaStore$Audio$TrackColumns {
	private SodaMediaStore$Audio$MyChannels$Tracks() {

	}

	/**
	 * Returns CONTENT_URI + "/mychannels/tracks"; rows use TrackColumns, like the other track
	 * paths.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/mychannels/tracks");
	}
}
