/*
 * Shared base for the provider's URI routing and parameter handling: a static UriMatcher maps each
 * registered path under one authority to the ordinal of a UriId constant, so subclasses can branch
 * on the matched code. Query parameters arrive as a Map of strings, and createListQueryParams
 * turns them into a ListQueryParams, mapping the public sort names onto the request's sort types.
 * The validate overloads and validateGuid check content values and selection maps before any work
 * starts. getStartIndex, getEndIndex and filter cut a fetched track list down to a requested
 * window, and the matcher and MIME strings are static, so every instance shares them.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.SortBy;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.SortOrder;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest.ReleaseKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest.SortByType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest.SortOrderType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/* package */abstract class SodaContentProviderBase extends ContentProvider {

    /**
     * Filled once in the static block below. match() returns either the ordinal of the matching
     * UriId or UriMatcher.NO_MATCH (-1), and -1 is never an ordinal, so an unregistered path
     * cannot be mistaken for a route.
     */
    protected static final UriMatcher    uriMatcher   = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Log tags: two come from LogEx module names and one from this class's simple name.
     */
    protected static final String        TAGM         = LogEx.modules.CONTENT_PROVIDER.name();
    protected static final String        TAGV         = LogEx.modules.VIGO.name();
    protected static final String        TAGC         = SodaContentProviderBase.class.getSimpleName();

    /**
     * Directory MIME type, built as ContentResolver.CURSOR_DIR_BASE_TYPE, then '/', then the
     * authority string. getType returns it for every URI.
     */
    protected static final String        CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                                                              + '/'
                                                              + "com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider";

    /**
     * Single-item counterpart built from CURSOR_ITEM_BASE_TYPE. getType in this class does not
     * return it.
     */
    protected static final String        CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                                                              + '/'
                                                              + "com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider";

    /**
     * Route codes for the matcher. uriMatcher stores each constant's ordinal(), so reordering,
     * inserting or removing a constant changes the numbers already registered and any comparison
     * against them. artist_album_track and playlist_shared have no path registered in the static
     * block below.
     */
    public enum UriId {
        customer_registration,
        customer_registration_anonymous,
        category,
        channel,
        channel_track,
        artist,
        artist_album,
        artist_album_track,
        artist_track,
        artist_story,
        album,
        album_track,
        track,
        newrelease,
        playlist,
        playlist_track,
        playlist_shared,
        history_track,
        recommended_album,
        recommended_artist,
        mychannel,
        mychannel_track,
        currenttimechannel,
        yml_track,
        channel_assetguid,
        genre,
        genre_topalbum,
        genre_newrelease,
        genre_toptrack,
        genre_topartist,
        startswith,
        track_characterindex,
        artist_characterindex,
        album_characterindex,
        memberplaylist,
        memberplaylist_tracks,
        collaborations_artist,
        collaborations_release,
        searchresults_releases,
        searchresults_artists,
        searchresults_tracks,
        searchsuggestions_releases,
        searchsuggestions_artists,
        searchsuggestions_tracks,

    }

    static {

        // Every path is matched exactly, because none uses a '#' or '*' wildcard. A URI with an
        // extra segment, such as an appended id, therefore returns NO_MATCH.
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "customerregistration",
                UriId.customer_registration.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "anonymousregistration",
                UriId.customer_registration_anonymous.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "categories", UriId.category.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "channels", UriId.channel.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "channels/tracks",
                UriId.channel_track.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "mychannels", UriId.mychannel.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "mychannels/tracks",
                UriId.mychannel_track.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "currenttimechannels",
                UriId.currenttimechannel.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "artists", UriId.artist.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "artists"
                + "/albums", UriId.artist_album.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "artists"
                + "/tracks", UriId.artist_track.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "artists"
                + "/story", UriId.artist_story.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "albums", UriId.album.ordinal());
        // newreleases is its own top-level path, separate from the albums routes.
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "newreleases", UriId.newrelease.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "albums/tracks",
                UriId.album_track.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "tracks", UriId.track.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "playlists", UriId.playlist.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "playlists" + "/tracks",
                UriId.playlist_track.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "history/tracks",
                UriId.history_track.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "recommended/albums",
                UriId.recommended_album.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "recommended/artists",
                UriId.recommended_artist.ordinal());
        // UriMatcher compares path segments exactly, so the mixed-case youmightLike segment must
        // be sent with this same casing.
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "youmightLike/tracks",
                UriId.yml_track.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "channelassetguid",
                UriId.channel_assetguid.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "genres", UriId.genre.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "genres/newalbums",
                UriId.genre_newrelease.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "genres/topalbums",
                UriId.genre_topalbum.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "genres/toptracks",
                UriId.genre_toptrack.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "genres/topartists",
                UriId.genre_topartist.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "startswith",
                UriId.startswith.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "tracks/characterindex",
                UriId.track_characterindex.ordinal());

        // The character-index routes use the singular prefixes artist/ and album/, unlike the
        // plural artists/ and albums/ routes above. A request must use
        // artist/tracks/characterindex exactly.
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider",
                "artist/tracks/characterindex",
                UriId.artist_characterindex.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider",
                "album/tracks/characterindex",
                UriId.album_characterindex.ordinal());
 
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "memberplaylists",
                UriId.memberplaylist.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider",
                "memberplaylists/tracks",
                UriId.memberplaylist_tracks.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider", "collaborations/artist",
                UriId.collaborations_artist.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider",
                "collaborations/release",
                UriId.collaborations_release.ordinal());

        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider",
                "searchresults/releases",
                UriId.searchresults_releases.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider",
                "searchresults/artists",
                UriId.searchresults_artists.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider",
                "searchresults/tracks", UriId.searchresults_tracks.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider",
                "searchsuggestions/releases",
                UriId.searchsuggestions_releases.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider",
                "searchsuggestions/artists",
                UriId.searchsuggestions_artists.ordinal());
        uriMatcher.addURI("com.draratro.snei.mu.middleware.soda.impl.provider.sodacontentprovider",
                "searchsuggestions/tracks",
                UriId.searchsuggestions_tracks.ordinal());

    }

    /**
     * Instance field holding the reject list of GUID strings passed to validateGuid. A value found
     * here makes validateGuid return true.
     */
    protected final String[]             INVALID_ARTIST_GUID = { "00000000000000000000000000000000",
                                                                 "e26cc6d197ea42d99bf99e1346e64551" };

    /**
     * Returns null for a null map. Otherwise it returns a ListQueryParams in which every field
     * whose key is absent keeps its default. Each value is cast to String, so a map holding a
     * non-String value throws ClassCastException.
     */
    protected static ListQueryParams createListQueryParams(Map params) {

        ListQueryParams listQueryParams = null;
        if (params != null) {
            listQueryParams = new ListQueryParams();
            String tmp = null;
            // A malformed number is swallowed rather than failing the query. For example, " 5 " is
            // trimmed and parsed to 5, while "abc" leaves startIndex at its default.
            try {
                tmp = (String)params.get(QueryParam.startIndex.name());
                if (tmp != null) {
                    listQueryParams.startIndex = Integer.parseInt(tmp.trim());
                }
            } catch (NumberFormatException e) {
            }
            try {
                tmp = (String)params.get(QueryParam.endIndex.name());
                if (tmp != null) {
                    listQueryParams.endIndex = Integer.parseInt(tmp.trim());
                }
            } catch (NumberFormatException e) {
            }
            tmp = (String)params.get(QueryParam.excludeExplicitLyrics.name());
            if (tmp != null) {
                // After trimming, any text other than "true" parses to false. "yes" or "1"
                // therefore leaves the default unchanged.
                boolean excludeExplicitLyrics = Boolean.valueOf(tmp.trim().toLowerCase());
                // only a "true" value overrides the default
                if (excludeExplicitLyrics) {
                    listQueryParams.excludeExplicitLyrics = excludeExplicitLyrics;
                }
            }
            tmp = (String)params.get(QueryParam.sortBy.name());
            if (tmp != null && tmp.length() > 0) {
                // SortBy.valueOf is exact and case-sensitive, so an unknown or differently cased
                // name throws IllegalArgumentException before the chain is reached. For example,
                // "name" maps to NAME, while "Name" throws.
                SortBy sortBy = SortBy.valueOf(tmp);
                if (SortBy.lastPlayedDate.equals(sortBy)) {
                    listQueryParams.sortBy = SortByType.LAST_PLAYED_DATE;
                } else if (SortBy.lastModifiedDate.equals(sortBy)) {
                    listQueryParams.sortBy = SortByType.LAST_MODIFIED_DATE;
                } else if (SortBy.name.equals(sortBy)) {
                    listQueryParams.sortBy = SortByType.NAME;
                } else if (SortBy.trackName.equals(sortBy)) {
                    listQueryParams.sortBy = SortByType.TRACK_NAME;
                } else if (SortBy.popularity.equals(sortBy)) {
                    listQueryParams.sortBy = SortByType.POPULARITY;
                } else if (SortBy.playCount.equals(sortBy)) {
                    listQueryParams.sortBy = SortByType.PLAY_COUNT;
                } else if (SortBy.releaseName.equals(sortBy)) {
                    listQueryParams.sortBy = SortByType.RELEASE_NAME;
                } else if (SortBy.artistName.equals(sortBy)) {
                    listQueryParams.sortBy = SortByType.ARTIST_NAME;
                } else if (SortBy.genre.equals(sortBy)) {
                    listQueryParams.sortBy = SortByType.GENRE;
                } else if (SortBy.libraryAddedDate.equals(sortBy)) {
                    listQueryParams.sortBy = SortByType.LIBRARY_ADDED;
                } else if (SortBy.releaseDate.equals(sortBy)) {
                    listQueryParams.sortBy = SortByType.RELEASE_DATE;
                } else if (SortBy.createdDate.equals(sortBy)) {
                    listQueryParams.sortBy = SortByType.CREATED_DATE;
                } else if (SortBy.playlistName.equals(sortBy)) {
                    // playlistName and name both map to SortByType.NAME, so the two request the
                    // same ordering.
                    listQueryParams.sortBy = SortByType.NAME;
                } else {
                    // Reached only for a SortBy constant with no branch above. A constant added to
                    // SortBy without a mapping fails here at request time.
                    throw new SodaIllegalArgumentRuntimeException("[" + sortBy
                            + "] is not correct parameter for [" + QueryParam.sortBy.name() + "]");
                }
            }
            tmp = (String)params.get(QueryParam.sortOrder.name());
            if (tmp != null && tmp.length() > 0) {
                // Same exact-name rule as sortBy: for example, "asc" is accepted and "ASC" throws
                // IllegalArgumentException from valueOf.
                SortOrder sortOrder = SortOrder.valueOf(tmp);
                if (SortOrder.asc.equals(sortOrder)) {
                    listQueryParams.sortOrder = SortOrderType.ASC;
                } else if (SortOrder.desc.equals(sortOrder)) {
                    listQueryParams.sortOrder = SortOrderType.DESC;
                } else if (SortOrder.random.equals(sortOrder)) {
                    listQueryParams.sortOrder = SortOrderType.RANDOM;
                } else {
                    // Reached only for a SortOrder constant with no branch above. Note that this
                    // case throws SodaRuntimeException, not the illegal-argument type used for
                    // sortBy.
                    throw new SodaRuntimeException("[" + sortOrder + "] is not correct parameter for ["
                            + QueryParam.sortOrder.name() + "]");
                }
            }
            try {
                tmp = (String)params.get(QueryParam.seed.name());
                if (tmp != null) {
                    // The random seed is trimmed and parsed like the indices, and malformed text
                    // leaves the default.
                    listQueryParams.randomSeed = Integer.parseInt(tmp.trim());
                }
            } catch (NumberFormatException e) {
            }
            try {
                tmp = (String)params.get(QueryParam.releaseKind.name());
                if (tmp != null) {
                    tmp = tmp.trim();
                    boolean found = false;
                    // The trimmed text is compared with each ReleaseKind's getValue(), not with
                    // its constant name. The loop does not break, so if two kinds shared a value,
                    // the last one in declaration order would be kept.
                    for (ReleaseKind releaseKind : ReleaseKind.values()) {
                        if (releaseKind.getValue().equals(tmp)) {
                            listQueryParams.releaseKind = releaseKind;
                            found = true;
                        }
                    }
                    // An unrecognised release kind fails the whole request, unlike a malformed
                    // number, which is ignored.
                    if (!found) {
                        throw new SodaIllegalArgumentRuntimeException("[" + tmp
                                + "] is not correct parameter for [" + QueryParam.releaseKind.name()
                                + "]");
                    }
                }
            } catch (NumberFormatException e) {
            }
        }
        return listQueryParams;
    }

    protected void printListQueryParam(ListQueryParams listQueryParams) {
    }

    protected void printWhere(Map where) {
	}

	/**
	 * Requires exactly the listed keys: the size check and the containment loop together allow no
	 * missing key and no extra key. For example, fields {a,b} with values {a,c} passes the size
	 * check but fails on b. Null or empty values fail before either check.
	 */
	protected void validate(String[] fields, ContentValues initialValues, Uri uri) {
		if (initialValues == null || initialValues.size() == 0) {
			throw new SodaIllegalArgumentRuntimeException("Invalid parameter. blank contentValues. Uri " + uri.toString());
		}
		if (initialValues.size() != fields.length) {
			throw new SodaIllegalArgumentRuntimeException("Invalid parameter. contentValues size must be " + fields.length + ", not " + initialValues.size() + ". Uri" + uri.toString());
		}
		for (int i = 0; i < fields.length; i++) {
			if (!initialValues.containsKey(fields[i])) {
				throw new SodaIllegalArgumentRuntimeException("Invalid parameter. " + fields[i] + " is not found in the values.  Uri " + uri.toString() + " needs it.");
			}
        }
    }

    /**
     * Unlike the ContentValues overload, this one allows extra keys, and a key present with a null
     * value passes. Only a null map or a missing field fails, and an empty fields array accepts
     * any non-null map.
     */
    protected void validate(String[] fields, Map selectionMap, Uri uri) {
        if (selectionMap == null) {
            throw new SodaIllegalArgumentRuntimeException("Invalid parameter. blank selection. Uri "
                    + uri.toString());
        }
        for (int i = 0; i < fields.length; i++) {
            if (!selectionMap.containsKey(fields[i])) {
                throw new SodaIllegalArgumentRuntimeException(fields[i]
                        + " is not found in the selection.  Uri " + uri.toString()
                        + " needs it.");
            }
        }
    }

    /**
     * Returns true when the key is present and its value equals an entry of invalidGuidList,
     * meaning the value is on the reject list. It returns false for a null map, an absent key, or
     * an unlisted value. A null value never matches, because equals is called on the list entries.
     */
    protected boolean validateGuid(String key, String[] invalidGuidList, Map where, Uri uri) {
        boolean retval = false;
        if (where != null && where.containsKey(key)) {
            String targetAsset = (String)where.get(key);
            for (int j = 0; j < invalidGuidList.length; j++) {
                if (invalidGuidList[j].equals(targetAsset)) {
                    retval = true;
                    break;
                }
            }
        }
        return retval;
    }

    /**
     * Keeps the non-null tracks whose original position i satisfies startIndex <= i < endIndex, so
     * null entries still take up a position. Example: with 5 items, start 1 and end 3, positions 1
     * and 2 are kept. The list is changed in place and returned, and its count is set to the
     * original size, nulls included.
     */
    protected OmniTrackList filter(OmniTrackList list, long startIndex, long endIndex) {
        int listSize = list.size();
        List<OmniTrack> tempList = new ArrayList<OmniTrack>();
        OmniTrack track;
        for (int i = 0; i < listSize; i++) {
            track = list.get(i);
            if (track == null) {
                continue;
            }

            // The window test uses the loop position, not a count of the tracks kept so far, so
            // skipping a null does not shift later tracks into the window.
            if (startIndex <= i && endIndex > i) {
                tempList.add(list.get(i));
            }
        }
        // The window is collected before the list is cleared, because removing entries while
        // walking it by index would shift the later positions.
        list.clear();
        for (OmniTrack tr : tempList) {
            if (tr != null) {
                list.add(tr);
            }
        }
        // The requested bounds are recorded as given, cast to int, even when the list was shorter
        // than endIndex.
        list.setStartIndex((int)startIndex);
        list.setEndIndex((int)endIndex);
        list.setCount(listSize);
        return list;
    }

    /**
     * Reads endIndex from the map, falling back to defaultValue when it is missing or unparseable,
     * since Long.parseLong(null) also throws. Example: with a default of 100, "250" gives 100,
     * "40" gives 40 and "x" gives 100. The map must not be null.
     */
    protected long getEndIndex(Map where, long defaultValue) {
        String endIndex;
        long endIndexLong;
        endIndex = (String)where.get("endIndex");
        try {
            endIndexLong = Long.parseLong(endIndex);
        } catch (Exception e) {
            endIndexLong = defaultValue;
        }
        // Caps the result at defaultValue, so a caller cannot widen the window past that limit.
        if (endIndexLong > defaultValue) {
            endIndexLong = defaultValue;
        }
        return endIndexLong;
    }
    
    /**
     * Returns 0 when the named value is missing or malformed, because Integer.parseInt(null)
     * throws NumberFormatException. A non-String value throws ClassCastException from the cast,
     * which sits outside the try.
     */
    protected int getIntValue(Map where, String name) {
        int value;
        String stringValue = (String)where.get(name);
        try {
            value = Integer.parseInt(stringValue);
        } catch (NumberFormatException e) {
            value = 0;
        }
        return value;
    }
    
    /**
     * Defaults to 0 when startIndex is missing or unparseable, and no range check is applied. A
     * negative start passed to filter keeps every position from 0 up to endIndex.
     */
    protected long getStartIndex(Map where) {
        long startIndexValueLong;
        String temp;
        temp = (String)where.get("startIndex");
        try {            
            startIndexValueLong = Long.parseLong(temp);
        } catch (Exception e) {
            startIndexValueLong = 0;
        }
        return startIndexValueLong;
    }
    
    /**
     * Every URI, whether matched or not, reports the directory type.
     */
    @Override
    public String getType(Uri uri) {
        return CONTENT_TYPE;
    }
}
