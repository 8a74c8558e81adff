package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Channels implements SodaMediaStore$Audio$ChannelColumns {

	private SodaMediaStore$Audio$Channels() {

	}

	/**
	 * Returns CONTENT_URI + "/channels"; the "/mychannels" Uris are separate paths.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/channels");
	}
}
