package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$CurrentTimeChannels implements
		SodaMediaStore$Audio$MyChannelColumns {

	private SodaMediaStore$Audio$CurrentTimeChannels() {

	}

	/**
	 * Returns CONTENT_URI + "/currenttimechannels"; rows reuse the channel column keys.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/currenttimechannels");
	}
}
