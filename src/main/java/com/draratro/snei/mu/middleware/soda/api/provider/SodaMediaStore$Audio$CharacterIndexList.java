package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Holds no Uri itself; the $AlbumTracks, $ArtistTracks and $Tracks classes supply its Uris.
 */
public final class SodaMediaStore$Audio$CharacterIndexList implements
		SodaMediaStore$Audio$CharacterIndexColumns {

}
