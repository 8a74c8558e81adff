package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$StartsWith implements
		SodaMediaStore$Audio$StartsWithColumns {

	private SodaMediaStore$Audio$StartsWith() {

	}

	/**
	 * Returns CONTENT_URI + "/startswith"; rows are read with StartsWithColumns keys.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/startswith");
	}

}
