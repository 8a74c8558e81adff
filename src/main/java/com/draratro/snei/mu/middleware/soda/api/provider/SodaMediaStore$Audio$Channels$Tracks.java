package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$Channels$Tracks implements
		SodaMediaStore$Audio$TrackColumns {
	private SodaMediaStore$Audio$Channels$Tracks() {

	}

	/**
	 * Tracks of a channel at "/channels/tracks", read with TrackColumns rather than
	 * ChannelColumns.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/channels/tracks");
	}
}
