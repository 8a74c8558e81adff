package com.draratro.snei.mu.phone.browser.data;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.Audio;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.VolumeName;

/**
 * Uris of the soda content provider that the browser queries.
 */
public class ContentUris {
    public static final Uri TRACKS = Audio.Tracks.getContentUri(VolumeName.external);
    public static final Uri RELEASES = Audio.Albums.getContentUri(VolumeName.external);
    public static final Uri ARTISTS = Audio.Artists.getContentUri(VolumeName.external);
    public static final Uri PLAYLISTS = Audio.Playlists.getContentUri(VolumeName.external);
    public static final Uri PLAYLIST_TRACKS = Audio.Playlists.Tracks.getContentUri(VolumeName.external);
    public static final Uri STORIES = Audio.Artists.Story.getContentUri(VolumeName.external);

    /** Tracks of a release. */
    public static final Uri TRACK_SEARCH = Audio.Albums.Tracks.getContentUri(VolumeName.external);
    /** Releases of an artist. */
    public static final Uri RELEASE_SEARCH = Audio.Artists.Albums.getContentUri(VolumeName.external);
    /** Releases on which an artist appears as a collaborator. */
    public static final Uri COLLABORATOR_ALBUMS = Audio.ArtistCollaborativeReleases.Albums.getContentUri(VolumeName.external);
    /** Tracks of an artist. */
    public static final Uri RELEASE_TRACKS = Audio.Artists.Tracks.getContentUri(VolumeName.external);
    /** Releases recommended to the user. */
    public static final Uri RELEASE_DETAIL = Audio.YouMightLike.Tracks.getContentUri(VolumeName.external);

    public static final Uri GENRE_TOP_TRACKS = Audio.Genre.TopTracks.getContentUri(VolumeName.external);
    public static final Uri GENRE_TOP_RELEASES = Audio.Genre.TopAlbums.getContentUri(VolumeName.external);
    public static final Uri GENRE_TOP_ARTISTS = Audio.Genre.TopArtists.getContentUri(VolumeName.external);
    /** Artists related to an artist. */
    public static final Uri GENRE_ARTISTS = Audio.Recommended.Artists.getContentUri(VolumeName.external);

    /** Genre list. */
    public static final Uri CHANNEL_CATEGORIES = Audio.Genre.getContentUri(VolumeName.external);
    /** Channel categories. */
    public static final Uri CHANNELS = Audio.Categories.getContentUri(VolumeName.external);
    /** Channels of a category. */
    public static final Uri CHANNEL = Audio.Channels.getContentUri(VolumeName.external);
    /** Channels the user made. */
    public static final Uri MY_CHANNELS = Audio.MyChannels.getContentUri(VolumeName.external);
    public static final Uri CHANNEL_ASSETS = Audio.ChannelAssetGuid.getContentUri(VolumeName.external);

    /** Tracks found by a search text (the related-info screen's artist and title). */
    public static final Uri ARTIST_TRACK_URI = Audio.TrackSearchResults.getContentUri(VolumeName.external);
    /** Releases found by a search text (the related-info screen's artist and album). */
    public static final Uri ARTIST_ALBUM_URI = Audio.ReleaseSearchResults.getContentUri(VolumeName.external);
    /** Artists found by a search text. */
    public static final Uri ARTIST_URI = Audio.ArtistSearchResults.getContentUri(VolumeName.external);
}
