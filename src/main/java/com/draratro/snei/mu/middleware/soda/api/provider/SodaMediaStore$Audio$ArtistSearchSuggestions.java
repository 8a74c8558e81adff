package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$ArtistSearchSuggestions implements
		SodaMediaStore$Audio$SearchSuggestionColumns {
	private SodaMediaStore$Audio$ArtistSearchSuggestions() {
	}

	/**
	 * Returns CONTENT_URI + "/searchsuggestions/artists"; rows carry SEARCH_TERM plus the
	 * inherited index and count keys.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/searchsuggestions/artists");
	}

}
