package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$TrackSearchSuggestions implements
		SodaMediaStore$Audio$SearchSuggestionColumns {
	private SodaMediaStore$Audio$TrackSearchSuggestions() {

	}

	/**
	 * Returns CONTENT_URI + "/searchsuggestions/tracks"; rows carry a SEARCH_TERM key.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/searchsuggestions/tracks");

	}

}
