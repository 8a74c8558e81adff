package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$CharacterIndexList$Tracks implements SodaMediaStore$Audio$CharacterIndexColumns {
	private SodaMediaStore$Audio$CharacterIndexList$Tracks() {
	}

	/**
	 * Returns CONTENT_URI + "/tracks/characterindex", one level below the Tracks Uri.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/tracks/characterindex");
	}

}
