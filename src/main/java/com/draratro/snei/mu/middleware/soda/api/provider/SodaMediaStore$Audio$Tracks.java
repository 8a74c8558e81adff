package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Tracks implements SodaMediaStore$Audio$TrackColumns {
	private SodaMediaStore$Audio$Tracks() {

	}

	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/tracks");
	}
}
