package com.draratro.snei.mu.middleware.soda.api.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Constants identifying the SODA content provider.
 *
 */
public final class SodaMediaStore {
    /**
     * The authority used to identify this AContentProvider.
     */
    public static final String AUTHORITY = "com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider";

    /**
     * Protocol.
     */
    public static final String PROTOCOL = "content";

    /**
     * The content:// style URL for this table.
     */
    public static final Uri CONTENT_URI = Uri.parse(PROTOCOL + "://" + AUTHORITY);

    /**
     * Empty; its $-suffixed classes carry the audio Uris and column sets.
     */
    public static final class Audio {

        /**
         * Column keys for album rows. Several constants keep the "release" wording in their values:
         * ALBUM_GUID is "releaseGuid", ALBUM_NAME "releaseName", ALBUM_YEAR "releaseYear", ALBUM_DATE
         * "releaseDate". Cursor reads go by the string values, so renaming a constant is harmless but
         * changing a value changes the column requested. _ID and _COUNT come from BaseColumns.
         */
        public interface AlbumColumns extends
        		SodaMediaStore.Audio.OmniDataObjectColumns {
        	/*
        	 * Name of the column storing the ALbum Guid
        	 */
        	public static final String ALBUM_GUID = "releaseGuid";
        	/*
        	 * Name of the column storing the ALbumName
        	 */
        	public static final String ALBUM_NAME = "releaseName";
        	/*
        	 * Name of the column storing the releaseKind
        	 */
        	public static final String RELEASE_KIND = "releaseKind";
        	/*
        	 * Name of the column storing the release date
        	 */
        	public static final String ALBUM_DATE = "releaseDate";
        	/*
        	 * Name of the column storing the trackCount value
        	 */
        	public static final String TRACK_COUNT = "trackCount";

        	/*
        	 * Name of the column storing the allTrackCount value
        	 */

        	public static final String ALL_TRACK_COUNT = "allTrackCount";

        	/*
        	 * Name of the column storing the recordLabel value
        	 */

        	public static final String RECORDLABEL = "recordLabel";
        	/*
        	 * Name of the column storing the recordLabelSubLabel value
        	 */

        	public static final String RECORDLABEL_SUBLABEL = "recordLabelSubLabel";
        	/*
        	 * Name of the column storing the phonographCopyright value
        	 */

        	public static final String PHONOGRAPHCOPYRIGHT = "phonographCopyright";

        	/*
        	 * Name of the column storing the RELEASE_YEAR
        	 */

        	public static final String ALBUM_YEAR = "releaseYear";

        	/*
        	 * Name of the column storing the ALBUM ARTIST'S GUID
        	 */
        	public static final String ARTIST_GUID = "artistGuid";
        	/*
        	 * Name of the column storing the ALBUM ARTIST'S NAME
        	 */
        	public static final String ARTIST_NAME = "artistName";
        	/*
        	 * Name of the column storing the IMAGE_GUID
        	 */
        	public static final String IMAGE_GUID = "imageGuid";
        	/*
        	 * Name of the column storing the GENRE_GUID
        	 */
        	public static final String GENRE_GUID = "genreGuid";
        	/*
        	 * Name of the column storing the GENRE_NAME
        	 */
        	public static final String GENRE_NAME = "genreName";
        	/*
        	 * Name of the column storing the popularity
        	 */
        	public static final String POPULARITY = "popularity";

        }

        public static final class Albums implements SodaMediaStore.Audio.AlbumColumns {
        	private Albums() {

        	}

        	/**
        	 * Yields CONTENT_URI plus "/albums", the parent of the "/albums/tracks" path.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/albums");
        	}

            public static final class Tracks implements
            		SodaMediaStore.Audio.TrackColumns {
            	private Tracks() {

            	}

            	/**
            	 * Returns CONTENT_URI + "/albums/tracks"; rows use TrackColumns keys.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/albums/tracks");
            	}
            }
        }

        /**
         * Grouping holder only: no members, and the private constructor prevents instances.
         */
        public static final class ArtistCollaborativeReleases {
        	private ArtistCollaborativeReleases() {
        	}

            public static final class Albums
            		implements SodaMediaStore.Audio.AlbumColumns {
            	private Albums() {
            	}

            	/**
            	 * Path is "/collaborations/artist"; the release-side counterpart is "/collaborations/release",
            	 * and both return AlbumColumns rows.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/collaborations/artist");
            	}
            }
        }

        /**
         * Column keys for artist rows. ARTIST_GUID, GENRE_GUID, IMAGE_GUID and POPULARITY share their
         * string values with AlbumColumns, so a projection built from either interface names the same
         * column for these.
         */
        public interface ArtistColumns extends
        		SodaMediaStore.Audio.OmniDataObjectColumns {
        	/*
        	 * Name of the column storing the artistguid
        	 */
        	public static final String ARTIST_GUID = "artistGuid";
        	/*
        	 * Name of the column storing the ArtistName
        	 */
        	public static final String ARTIST_NAME = "artistName";
        	/*
        	 * Name of the column storing the album count
        	 */
        	public static final String ALL_RELEASE_COUNT = "allReleaseCount";
        	/*
        	 * Name of the column storing the album count
        	 */
        	public static final String RELEASE_COUNT = "releaseCount";
        	/*
        	 * Name of the column storing the biography story guid
        	 */
        	public static final String BIOGRAPHY_GUID = "biographyStoryGuid";
        	/*
        	 * Name of the column storing the genre guid
        	 */
        	public static final String GENRE_GUID = "genreGuid";
        	/*
        	 * Name of the column storing the genre name
        	 */
        	public static final String GENRE_NAME = "genreName";
        	/*
        	 * Name of the column storing the image guid
        	 */
        	public static final String IMAGE_GUID = "imageGuid";
        	/*
        	 * Name of the column storing the popularity
        	 */
        	public static final String POPULARITY = "popularity";
        	/*
        	 * Name of the column storing the track count
        	 */
        	public static final String TRACK_COUNT = "trackCount";

        }

        public static final class ArtistSearchResults implements
        		SodaMediaStore.Audio.SearchResultColumns {

        	private ArtistSearchResults() {
        	}

        	/**
        	 * Returns CONTENT_URI + "/searchresults/artists"; rows follow SearchResultColumns, not
        	 * ArtistColumns.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/searchresults/artists");
        	}

        }

        public static final class ArtistSearchSuggestions implements
        		SodaMediaStore.Audio.SearchSuggestionColumns {
        	private ArtistSearchSuggestions() {
        	}

        	/**
        	 * Returns CONTENT_URI + "/searchsuggestions/artists"; rows carry SEARCH_TERM plus the
        	 * inherited index and count keys.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/searchsuggestions/artists");
        	}

        }

        public static final class Artists implements SodaMediaStore.Audio.ArtistColumns {

        	private Artists() {

        	}

        	/**
        	 * Base artist path; the "/artists/albums", "/story" and "/tracks" Uris extend it.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/artists");
        	}

            public static final class Albums implements SodaMediaStore.Audio.AlbumColumns {
            	private Albums() {
            	}

            	/**
            	 * Albums under an artist: CONTENT_URI + "/artists/albums", with AlbumColumns rows.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/artists/albums");
            	}

            }

            public static final class Story implements SodaMediaStore.Audio.StoryColumns {

            	private Story() {

            	}

            	/**
            	 * Artist story at "/artists/story"; rows use StoryColumns keys.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/artists/story");
            	}

            }

            public static final class Tracks implements SodaMediaStore.Audio.TrackColumns {

            	private Tracks() {

            	}

            	/**
            	 * Tracks under an artist at "/artists/tracks", read with TrackColumns keys.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/artists/tracks");
            	}

            }
        }

        public static final class Categories implements SodaMediaStore.Audio.CategoryColumns {

        	private Categories() {

        	}

        	/**
        	 * Returns CONTENT_URI + "/categories"; Genre uses the same column set at "/genres".
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/categories");
        	}

        }

        /**
         * Category rows. OBJECT_KIND shares the "objectKind" value with the search-result and starts-with
         * column sets.
         */
        public interface CategoryColumns extends
        		SodaMediaStore.Audio.OmniDataObjectColumns {

        	/*
        	 * Name of the column storing the categoryGuid
        	 */
        	public static final String CATEGORY_GUID = "categoryGuid";

        	/*
        	 * Name of the column storing the categoryName.
        	 */
        	public static final String CATEGORY_NAME = "categoryName";

        	/*
        	 * Name of the column storing the categoryKind.
        	 */
        	public static final String CATEGORY_KIND = "categoryKind";

        	/*
        	 * Name of the column storing the objectKind.
        	 */
        	public static final String OBJECT_KIND = "objectKind";

        }

        /**
         * Pairs a channelGuid with an assetGuid; the channel key matches ChannelColumns.
         */
        public interface ChannelAssetColumns extends
        		SodaMediaStore.Audio.OmniDataObjectColumns {
        	/* Name of the column storing the channelGuid */
        	public static final String CHANNEL_GUID = "channelGuid";
        	/* Name of the column storing the assetGuid */
        	public static final String ASSET_GUID = "assetGuid";

        }

        public static final class ChannelAssetGuid implements
        		SodaMediaStore.Audio.ChannelAssetColumns {

        	private ChannelAssetGuid() {

        	}

        	/**
        	 * Returns CONTENT_URI + "/channelassetguid", one lowercase segment, with ChannelAssetColumns
        	 * rows.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/channelassetguid");
        	}

        }

        /**
         * Channel rows. MyChannelColumns adds nothing, so channels, my channels and current-time channels
         * all share these keys.
         */
        public interface ChannelColumns extends
        		SodaMediaStore.Audio.OmniDataObjectColumns {

        	/* Name of the column storing channelGuid */
        	public static final String CHANNEL_GUID = "channelGuid";
        	/* Name of the column storing channelName */
        	public static final String CHANNEL_NAME = "channelName";
        	/* Name of the column storing channelDescription */
        	public static final String CHANNEL_DESCRIPTION = "channelDescription";

        	/* Name of the column storing lastModifiedDate */
        	public static final String LAST_MODIFIED_DATE = "lastModifiedDate";
        	/* Name of the column storing imageGuid */
        	public static final String IMAGE_GUID = "imageGuid";

        }

        public static final class Channels implements SodaMediaStore.Audio.ChannelColumns {

        	private Channels() {

        	}

        	/**
        	 * Returns CONTENT_URI + "/channels"; the "/mychannels" Uris are separate paths.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/channels");
        	}

            public static final class Tracks implements
            		SodaMediaStore.Audio.TrackColumns {
            	private Tracks() {

            	}

            	/**
            	 * Tracks of a channel at "/channels/tracks", read with TrackColumns rather than
            	 * ChannelColumns.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/channels/tracks");
            	}
            }
        }

        /**
         * Index rows: CHARACTER_INDEX maps to "index" and CHARACTER_ID to "character", not to the constant
         * names.
         */
        public interface CharacterIndexColumns extends
        		SodaMediaStore.Audio.OmniDataObjectColumns {
        	/*
        	 * Name of the column storing the character index
        	 */
        	public static final String CHARACTER_INDEX = "index";
        	/*
        	 * Name of the column storing the character
        	 */
        	public static final String CHARACTER_ID = "character";
        	/*
        	 * Name of the column storing the characterCount
        	 */
        	public static final String CHARACTER_COUNT = "characterCount";
        }

        /**
         * Holds no Uri itself; the AlbumTracks, ArtistTracks and Tracks classes supply its Uris.
         */
        public static final class CharacterIndexList implements
        		SodaMediaStore.Audio.CharacterIndexColumns {

            public static final class AlbumTracks implements SodaMediaStore.Audio.CharacterIndexColumns {
            	private AlbumTracks() {
            	}

            	/**
            	 * Uses singular "/album/...", so this path does not start with the "/albums" prefix.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/album/tracks/characterindex");
            	}

            }

            public static final class ArtistTracks implements SodaMediaStore.Audio.CharacterIndexColumns {
            	private ArtistTracks() {
            	}

            	/**
            	 * Singular "/artist/tracks/characterindex", distinct from the "/artists/tracks" listing path.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/artist/tracks/characterindex");
            	}

            }

            public static final class Tracks implements SodaMediaStore.Audio.CharacterIndexColumns {
            	private Tracks() {
            	}

            	/**
            	 * Returns CONTENT_URI + "/tracks/characterindex", one level below the Tracks Uri.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/tracks/characterindex");
            	}

            }
        }

        public static final class CurrentTimeChannels implements
        		SodaMediaStore.Audio.MyChannelColumns {

        	private CurrentTimeChannels() {

        	}

        	/**
        	 * Returns CONTENT_URI + "/currenttimechannels"; rows reuse the channel column keys.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/currenttimechannels");
        	}
        }

        public static final class Genre implements SodaMediaStore.Audio.GenreColumns {

        	private Genre() {

        	}

        	/**
        	 * Plural "/genres" path, though the class name is singular Genre.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/genres");
        	}

            public static final class NewAlbums implements
            		SodaMediaStore.Audio.AlbumColumns {
            	private NewAlbums() {

            	}

            	/**
            	 * Returns CONTENT_URI + "/genres/newalbums", with AlbumColumns rows, alongside the top-albums
            	 * path.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/genres/newalbums");

            	}
            }

            public static final class TopAlbums implements SodaMediaStore.Audio.AlbumColumns {

            	private TopAlbums() {

            	}

            	/**
            	 * Returns CONTENT_URI + "/genres/topalbums"; rows use the same AlbumColumns keys.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/genres/topalbums");
            	}

            }

            public static final class TopArtists implements
            		SodaMediaStore.Audio.ArtistColumns {
            	private TopArtists() {

            	}

            	/**
            	 * Returns CONTENT_URI + "/genres/topartists" with ArtistColumns rows, not category rows.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/genres/topartists");
            	}

            }

            public static final class TopTracks implements
            		SodaMediaStore.Audio.TrackColumns {

            	private TopTracks() {

            	}

            	/**
            	 * Returns CONTENT_URI + "/genres/toptracks"; rows are read with TrackColumns keys.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/genres/toptracks");
            	}

            }
        }

        /**
         * Adds no keys; genre rows use CategoryColumns, including CATEGORY_GUID and CATEGORY_NAME.
         */
        public interface GenreColumns extends SodaMediaStore.Audio.CategoryColumns {

        }

        /**
         * Carries TrackColumns constants only; the Uri comes from History.Tracks.
         */
        public static final class History implements
        		SodaMediaStore.Audio.TrackColumns {
        	private History() {

        	}

            public static final class Tracks implements
            		SodaMediaStore.Audio.TrackColumns {
            	private Tracks() {

            	}

            	/**
            	 * Returns CONTENT_URI + "/history/tracks"; the History class itself has no Uri.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/history/tracks");
            	}
            }
        }

        public static final class MemberPlaylists implements
        		SodaMediaStore.Audio.PlaylistColumns {

        	private MemberPlaylists() {

        	}

        	/**
        	 * Returns CONTENT_URI + "/memberplaylists"; rows share PlaylistColumns with the Playlists Uri.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/memberplaylists");
        	}

            public static final class Tracks implements
            		SodaMediaStore.Audio.TrackColumns {
            	private Tracks() {

            	}

            	/**
            	 * Returns CONTENT_URI + "/memberplaylists/tracks", separate from the "/playlists/tracks" path.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/memberplaylists/tracks");
            	}
            }
        }

        /**
         * Declares no keys of its own; every key comes from ChannelColumns.
         */
        public interface MyChannelColumns extends
        		SodaMediaStore.Audio.ChannelColumns {

        }

        public static final class MyChannels implements
        		SodaMediaStore.Audio.MyChannelColumns {

        	private MyChannels() {

        	}

        	/**
        	 * Returns CONTENT_URI + "/mychannels", not nested under the "/channels" path.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/mychannels");
        	}

            public static final class Tracks implements
            		SodaMediaStore.Audio.TrackColumns {
            	private Tracks() {

            	}

            	/**
            	 * Returns CONTENT_URI + "/mychannels/tracks"; rows use TrackColumns, like the other track
            	 * paths.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/mychannels/tracks");
            	}
            }
        }

        public static final class NewReleases implements SodaMediaStore.Audio.AlbumColumns {
        	private NewReleases() {

        	}

        	/**
        	 * Top-level "/newreleases" path, apart from the genre-scoped "/genres/newalbums" one.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/newreleases");
        	}

        }

        /**
         * Root of all column sets. COUNT is "count", a different key from BaseColumns._COUNT ("_count").
         */
        public interface OmniDataObjectColumns extends
        		BaseColumns {

        	/*
        	 * Indicates about the start Index
        	 */
        	public static final String START_INDEX = "startIndex";

        	/*
        	 * Indicates about the end Index
        	 */
        	public static final String END_INDEX = "endIndex";

        	/*
        	 * Indicates about the count value
        	 */
        	public static final String COUNT = "count";

        }

        /**
         * Playlist rows. TRACK_COUNT is "trackCount", the same key AlbumColumns and ArtistColumns use;
         * COUNT from the parent is a separate "count" key. DURATION carries no unit in its name, unlike
         * the tracks' "durationInSeconds". LAST_MODIFIED_DATE and IMAGE_GUID match ChannelColumns strings,
         * and the genre keys, FAVOURITE and LIBRARY match TrackColumns.
         */
        public interface PlaylistColumns extends
        		SodaMediaStore.Audio.OmniDataObjectColumns {

        	/*
        	 * Name of the column storing the playlistGuid
        	 */
        	public static final String PLAYLIST_GUID = "playlistGuid";
        	/*
        	 * Name of the column storing the playlistName
        	 */
        	public static final String PLAYLIST_NAME = "playlistName";

        	/*
        	 * Name of the column storing the count
        	 */
        	public static final String TRACK_COUNT = "trackCount";

        	/*
        	 * Name of the column storing the description
        	 */
        	public static final String DESCRIPTION = "description";
        	/*
        	 * Name of the column storing the memberGuid
        	 */
        	public static final String MEMBER_GUID = "memberGuid";

        	/*
        	 * Name of the column storing the prefetchStatus
        	 */
        	public static final String PREFETCH_STATUS = "prefetchStatus";
        	/*
        	 * Name of the column storing the createdDate
        	 */
        	public static final String CREATED_DATE = "createdDate";

        	/*
        	 * Name of the column storing the lastPlayedDate
        	 */
        	public static final String LAST_PLAYED_DATE = "lastPlayedDate";
        	/*
        	 * Name of the column storing the playCount
        	 */
        	public static final String PLAY_COUNT = "playCount";

        	/*
        	 * Name of the column storing the lastModifiedDate
        	 */
        	public static final String LAST_MODIFIED_DATE = "lastModifiedDate";

        	/*
        	 * Name of the column storing the imageGuid
        	 */
        	public static final String IMAGE_GUID = "imageGuid";

        	/*
        	 * Name of the column storing the genreGuid
        	 */
        	public static final String GENRE_GUID = "genreGuid";

        	/*
        	 * Name of the column storing the genreName
        	 */
        	public static final String GENRE_NAME = "genreName";

        	/*
        	 * Name of the column storing the duration
        	 */
        	public static final String DURATION = "duration";

        	/*
        	 * Name of the column storing the permissionView
        	 */
        	public static final String PERMISSION_VIEW = "permissionView";

        	/*
        	 * Name of the column storing the favourite
        	 */
        	public static final String FAVOURITE = "favourite";

        	/*
        	 * Name of the column storing the shared
        	 */
        	public static final String SHARED = "shared";

        	/*
        	 * Name of the column storing the library
        	 */
        	public static final String LIBRARY = "library";
        }

        public static final class Playlists implements SodaMediaStore.Audio.PlaylistColumns {

        	private Playlists() {

        	}

        	/**
        	 * Returns CONTENT_URI + "/playlists", parent of the "/playlists/tracks" path.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/playlists");
        	}

            public static final class Tracks implements
            		SodaMediaStore.Audio.TrackColumns {
            	private Tracks() {

            	}

            	/**
            	 * Returns CONTENT_URI + "/playlists/tracks"; rows are read with TrackColumns keys.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/playlists/tracks");
            	}
            }
        }

        /**
         * No Uri or constants; the Albums and Artists classes supply both paths.
         */
        public static final class Recommended {

        	private Recommended() {

        	}

            public static final class Albums implements
            		SodaMediaStore.Audio.AlbumColumns {
            	private Albums() {

            	}

            	/**
            	 * Returns CONTENT_URI + "/recommended/albums" with AlbumColumns rows.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/recommended/albums");
            	}

            }

            public static final class Artists implements
            		SodaMediaStore.Audio.ArtistColumns {
            	private Artists() {

            	}

            	/**
            	 * Returns CONTENT_URI + "/recommended/artists"; rows use ArtistColumns keys.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/recommended/artists");
            	}

            }
        }

        /**
         * Grouping holder only; the private constructor means it cannot be instantiated from outside.
         */
        public static final class ReleaseCollaborativeArtists {
        	private ReleaseCollaborativeArtists() {

        	}

            public static final class Albums
            		implements SodaMediaStore.Audio.AlbumColumns {
            	private Albums() {
            	}

            	/**
            	 * Path is "/collaborations/release"; despite the artists name, rows follow AlbumColumns.
            	 */
            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/collaborations/release");
            	}
            }
        }

        public static final class ReleaseSearchResults implements
        		SodaMediaStore.Audio.SearchResultColumns {
        	private ReleaseSearchResults() {

        	}

        	/**
        	 * Returns CONTENT_URI + "/searchresults/releases"; the path says "releases", not "albums".
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/searchresults/releases");

        	}

        }

        public static final class ReleaseSearchSuggestions implements
        		SodaMediaStore.Audio.SearchSuggestionColumns {
        	private ReleaseSearchSuggestions() {

        	}

        	/**
        	 * Returns CONTENT_URI + "/searchsuggestions/releases"; rows hold SEARCH_TERM plus the
        	 * inherited index columns.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/searchsuggestions/releases");

        	}
        }

        /**
         * One column set for artist, release and track results, with OBJECT_KIND alongside the per-kind
         * keys. ALBUM_GUID here is "albumGuid", while RELEASE_GUID is "releaseGuid", the value
         * TrackColumns and StartsWithColumns give their ALBUM_GUID. Using this interface's ALBUM_GUID
         * against a track cursor asks for a different column.
         */
        public interface SearchResultColumns extends
        		SodaMediaStore.Audio.OmniDataObjectColumns {

        	/*
        	 * Name of the column storing the object kind
        	 */
        	public static final String OBJECT_KIND = "objectKind";

        	/*
        	 * Name of the column storing the track guid
        	 */
        	public static final String TRACK_GUID = "trackGuid";

        	/*
        	 * Name of the column storing the track name
        	 */
        	public static final String TRACK_NAME = "trackName";

        	/*
        	 * Name of the column storing the track duration
        	 */
        	public static final String DURATION_IN_SECONDS = "durationInSeconds";

        	/*
        	 * Name of the column storing the artist guid
        	 */
        	public static final String ARTIST_GUID = "artistGuid";

        	/*
        	 * Name of the column storing the artist name
        	 */
        	public static final String ARTIST_NAME = "artistName";

        	/*
        	 * Name of the column storing the artist image guid
        	 */
        	public static final String ARTIST_IMAGE_GUID = "artistImageGuid";
        	/*
        	 * Name of the column storing the album guid
        	 */
        	public static final String ALBUM_GUID = "albumGuid";

        	/*
        	 * Name of the column storing the album name
        	 */
        	public static final String RELEASE_NAME = "releaseName";

        	/*
        	 * Name of the column storing the release date
        	 */
        	public static final String RELEASE_DATE = "releaseDate";

        	/*
        	 * Name of the column storing the track image guid
        	 */
        	public static final String TRACK_IMAGE_GUID = "trackImageGuid";

        	/*
        	 * Name of the column storing the release image guid
        	 */
        	public static final String RELEASE_IMAGE_GUID = "releaseImageGuid";
        	/*
        	 * Name of the column storing the release guid
        	 */
        	public static final String RELEASE_GUID = "releaseGuid";

        	/*
        	 * Name of the column storing the genre guid
        	 */
        	public static final String GENRE_GUID = "genreGuid";

        	/*
        	 * Name of the column storing the genre name
        	 */
        	public static final String GENRE_NAME = "genreName";

        	/*
        	 * Name of the column storing the popularity
        	 */
        	public static final String POPULARITY = "popularity";

        }

        /**
         * Suggestion rows carry only SEARCH_TERM beyond the inherited _ID and index keys.
         */
        public interface SearchSuggestionColumns extends
        		SodaMediaStore.Audio.OmniDataObjectColumns {
        	/*
        	 * Name of the column storing the searchTerm
        	 */
        	public static final String SEARCH_TERM = "searchTerm";

        }

        public static final class StartsWith implements
        		SodaMediaStore.Audio.StartsWithColumns {

        	private StartsWith() {

        	}

        	/**
        	 * Returns CONTENT_URI + "/startswith"; rows are read with StartsWithColumns keys.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/startswith");
        	}

        }

        /**
         * A subset of the search-result keys, but ALBUM_GUID and ALBUM_NAME use "releaseGuid" and
         * "releaseName" as TrackColumns does, not SearchResultColumns' "albumGuid".
         */
        public interface StartsWithColumns extends SodaMediaStore.Audio.OmniDataObjectColumns {

        	/*
        	 * Name of the column storing the objectKind
        	 */
        	public static final String OBJECT_KIND = "objectKind";

        	/*
        	 * Name of the column storing the track guid
        	 */
        	public static final String TRACK_GUID = "trackGuid";

        	/*
        	 * Name of the column storing the track name
        	 */
        	public static final String TRACK_NAME = "trackName";

        	/*
        	 * Name of the column storing the artist guid
        	 */
        	public static final String ARTIST_GUID = "artistGuid";

        	/*
        	 * Name of the column storing the artist name
        	 */
        	public static final String ARTIST_NAME = "artistName";

        	/*
        	 * Name of the column storing the album guid
        	 */
        	public static final String ALBUM_GUID = "releaseGuid";

        	/*
        	 * Name of the column storing the album name
        	 */
        	public static final String ALBUM_NAME = "releaseName";

        }

        /**
         * Story rows. LINE_BREAK, LINK_TYPE and LINK_IDENTIFIER sit beside TEXT and HYPER_LINK in the same
         * row; IMAGE_GUID shares the "imageGuid" key with the album, artist and track sets.
         */
        public interface StoryColumns extends
        		SodaMediaStore.Audio.OmniDataObjectColumns {

        	/*
        	 * Name of the column storing the storyGuid
        	 */
        	public static final String STORY_GUID = "storyGuid";

        	/*
        	 * Name of the column storing the hyperlink
        	 */
        	public static final String HYPER_LINK = "hyperlink";

        	/*
        	 * Name of the column storing the imageGuid
        	 */
        	public static final String IMAGE_GUID = "imageGuid";

        	/*
        	 * Name of the column storing the storyName
        	 */
        	public static final String STORY_NAME = "storyName";

        	/*
        	 * Name of the column storing the lineBreak
        	 */
        	public static final String LINE_BREAK = "lineBreak";

        	/*
        	 * Name of the column storing the text
        	 */
        	public static final String TEXT = "text";

        	/*
        	 * Name of the column storing the linkType
        	 */
        	public static final String LINK_TYPE = "linkType";

        	/*
        	 * Name of the column storing the linkIdentifier
        	 */
        	public static final String LINK_IDENTIFIER = "linkIdentifier";
        }

        /**
         * Track rows, used by Tracks and the nested Tracks Uris. ALBUM_GUID and ALBUM_NAME map to
         * "releaseGuid" and "releaseName". RECORD_LABEL, RECORD_LABEL_SUBLABEL and PHONOGRAPHCOPY_RIGHT
         * are spelled differently from AlbumColumns' RECORDLABEL, RECORDLABEL_SUBLABEL and
         * PHONOGRAPHCOPYRIGHT but hold the same strings, so album and track cursors share those column
         * names. DURATION_IN_SECONDS states its unit in the key.
         */
        public interface TrackColumns extends
        		SodaMediaStore.Audio.OmniDataObjectColumns {

        	/*
        	 * Name of the column storing the track guid
        	 */
        	public static final String TRACK_GUID = "trackGuid";

        	/*
        	 * Name of the column storing the track name
        	 */
        	public static final String TRACK_NAME = "trackName";

        	/*
        	 * Name of the column storing the track date
        	 */
        	public static final String RELEASE_DATE = "releaseDate";

        	/*
        	 * Name of the column storing the track duration
        	 */
        	public static final String DURATION_IN_SECONDS = "durationInSeconds";

        	/*
        	 * Name of the column storing the artist guid
        	 */
        	public static final String ARTIST_GUID = "artistGuid";

        	/*
        	 * Name of the column storing the artist name
        	 */
        	public static final String ARTIST_NAME = "artistName";

        	/*
        	 * Name of the column storing the album guid
        	 */
        	public static final String ALBUM_GUID = "releaseGuid";

        	/*
        	 * Name of the column storing the album name
        	 */
        	public static final String ALBUM_NAME = "releaseName";

        	/*
        	 * Name of the column storing the image guid
        	 */
        	public static final String IMAGE_GUID = "imageGuid";

        	/*
        	 * Name of the column storing the genre guid
        	 */
        	public static final String GENRE_GUID = "genreGuid";

        	/*
        	 * Name of the column storing the genre name
        	 */
        	public static final String GENRE_NAME = "genreName";

        	/*
        	 * Name of the column storing the record Label
        	 */
        	public static final String RECORD_LABEL = "recordLabel";

        	/*
        	 * Name of the column storing the sub label
        	 */
        	public static final String RECORD_LABEL_SUBLABEL = "recordLabelSubLabel";

        	/*
        	 * Name of the column storing the phono copyright
        	 */
        	public static final String PHONOGRAPHCOPY_RIGHT = "phonographCopyright";

        	/*
        	 * Name of the column storing the popularity
        	 */
        	public static final String POPULARITY = "popularity";

        	/*
        	 * Name of the column storing the explicitLyrics
        	 */
        	public static final String EXPLICIT_LYRICS = "explicitLyrics";

        	/*
        	 * Name of the column storing the favourite
        	 */
        	public static final String FAVOURITE = "favourite";

        	/*
        	 * Name of the column storing the library
        	 */
        	public static final String LIBRARY = "library";

        	/*
        	 * Name of the column storing the copyright
        	 */
        	public static final String COPYRIGHT = "copyright";

        	/*
        	 * Name of the column storing the available
        	 */
        	public static final String AVAILABLE = "available";

        	/*
        	 * Name of the column storing the licensed
        	 */
        	public static final String LICENSED = "licensed";

        }

        /**
         * Pairs "trackGuid", the same key as TrackColumns.TRACK_GUID, with a "startDate" key.
         */
        public interface TrackPlayColumns extends
        		SodaMediaStore.Audio.OmniDataObjectColumns {

        	/*
        	 * Name of the column storing the Track Play Guid
        	 */
        	public static final String TRACK_GUID = "trackGuid";
        	/*
        	 * Name of the column storing the Track Play Date
        	 */
        	public static final String START_DATE = "startDate";

        }

        public static final class TrackSearchResults implements
        		SodaMediaStore.Audio.SearchResultColumns {
        	private TrackSearchResults() {

        	}

        	/**
        	 * Returns CONTENT_URI + "/searchresults/tracks"; rows use SearchResultColumns, not
        	 * TrackColumns.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/searchresults/tracks");

        	}
        }

        public static final class TrackSearchSuggestions implements
        		SodaMediaStore.Audio.SearchSuggestionColumns {
        	private TrackSearchSuggestions() {

        	}

        	/**
        	 * Returns CONTENT_URI + "/searchsuggestions/tracks"; rows carry a SEARCH_TERM key.
        	 */
        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/searchsuggestions/tracks");

        	}

        }

        public static final class Tracks implements SodaMediaStore.Audio.TrackColumns {
        	private Tracks() {

        	}

        	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
        		return Uri.parse(SodaMediaStore.CONTENT_URI + "/tracks");
        	}
        }

        /**
         * Grouping holder only; the Tracks class supplies the single Uri.
         */
        public static final class YouMightLike {
        	private YouMightLike() {

        	}

            public static final class Tracks implements
            		SodaMediaStore.Audio.TrackColumns {
            	private Tracks() {

            	}

            	public static final Uri getContentUri(SodaMediaStore.VolumeName name) {
            		// The capital L in "/youmightLike" is part of the path; Uri path segments compare
            		// case-sensitively.
            		return Uri.parse(SodaMediaStore.CONTENT_URI + "/youmightLike/tracks");
            	}
            }
        }
    }

    /**
     * Defines names of volumes supported by MediaStore.
     * 
     */
    public enum VolumeName {
    	/**
    	 * Content external.
    	 */
    	external,
    	/**
    	 * internal.
    	 */
    	internal
    }
}
