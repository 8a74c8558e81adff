package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$MyChannels implements
		SodaMediaStore$Audio$MyChannelColumns {

	private SodaMediaStore$Audio$MyChannels() {

	}

	/**
	 * Returns CONTENT_URI + "/mychannels", not nested under the "/channels" path.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/mychannels");
	}
}
