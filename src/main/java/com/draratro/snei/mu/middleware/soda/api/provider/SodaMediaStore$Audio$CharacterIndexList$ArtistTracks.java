package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;

public final class SodaMediaStore$Audio$CharacterIndexList$ArtistTracks implements SodaMediaStore$Audio$CharacterIndexColumns {
	private SodaMediaStore$Audio$CharacterIndexList$ArtistTracks() {
	}

	/**
	 * Singular "/artist/tracks/characterindex", distinct from the "/artists/tracks" listing path.
	 */
	public static final Uri getContentUri(SodaMediaStore$VolumeName name) {
		return Uri.parse(SodaMediaStore.CONTENT_URI + "/artist/tracks/characterindex");
	}

}
