package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$ChannelAssetGuid implements
		SodaMediaStore$Audio$ChannelAssetColumns {

	private SodaMediaStore$Audio$ChannelAssetGuid() {

	}

	/**
	 * Returns CONTENT_URI + "/channelassetguid", one lowercase segment, with ChannelAssetColumns
	 * rows.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/channelassetguid");
	}

}
