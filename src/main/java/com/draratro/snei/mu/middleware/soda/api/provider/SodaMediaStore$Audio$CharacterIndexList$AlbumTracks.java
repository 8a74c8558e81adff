package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$CharacterIndexList$AlbumTracks implements SodaMediaStore$Audio$CharacterIndexColumns {
	private SodaMediaStore$Audio$CharacterIndexList$AlbumTracks() {
	}

	/**
	 * Uses singular "/album/...", so this path does not start with the "/albums" prefix.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/album/tracks/characterindex");
	}

}
