package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$ReleaseSearchResults implements
		SodaMediaStore$Audio$SearchResultColumns {
	private SodaMediaStore$Audio$ReleaseSearchResults() {

	}

	/**
	 * Returns CONTENT_URI + "/searchresults/releases"; the path says "releases", not "albums".
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/searchresults/releases");

	}

}
