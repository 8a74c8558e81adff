package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Artists$Story implements SodaMediaStore$Audio$StoryColumns {

	private SodaMediaStore$Audio$Artists$Story() {

	}

	/**
	 * Artist story at "/artists/story"; rows use StoryColumns keys.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/artists/story");
	}

}
