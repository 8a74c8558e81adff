package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$ReleaseSearchSuggestions implements
		SodaMediaStore$Audio$SearchSuggestionColumns {
	private SodaMediaStore$Audio$ReleaseSearchSuggestions() {

	}

	/**
	 * Returns CONTENT_URI + "/searchsuggestions/releases"; rows hold SEARCH_TERM plus the
	 * inherited index columns.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/searchsuggestions/releases");

	}
}
