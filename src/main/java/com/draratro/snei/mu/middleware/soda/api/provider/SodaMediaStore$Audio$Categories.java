package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Categories implements SodaMediaStore$Audio$CategoryColumns {

	private SodaMediaStore$Audio$Categories() {

	}

	/**
	 * Returns CONTENT_URI + "/categories"; Genre uses the same column set at "/genres".
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/categories");
	}

}
