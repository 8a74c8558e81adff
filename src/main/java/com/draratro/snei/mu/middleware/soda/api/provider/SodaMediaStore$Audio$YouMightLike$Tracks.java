package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$YouMightLike$Tracks implements
		SodaMediaStore$Audio$TrackColumns {
	private SodaMediaStore$Audio$YouMightLike$Tracks() {

	}

	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		// The capital L in "/youmightLike" is part of the path; Uri path segments compare
		// case-sensitively.
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/youmightLike/tracks");
	}
}
