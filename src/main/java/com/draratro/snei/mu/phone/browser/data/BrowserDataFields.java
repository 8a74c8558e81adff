package com.draratro.snei.mu.phone.browser.data;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;

/**
 * Keys of the selection the browser queries send to the soda content provider. The provider reads
 * each key under the name of a {@link QueryParam}; the *_KEY names and the plain names are the two
 * spellings the query classes use for one key.
 */
public class BrowserDataFields {
    public static final String INLIBRARY_KEY = QueryParam.mylibrary.name();
    public static final String IN_LIBRARY = QueryParam.mylibrary.name();

    public static final String START_INDEX_KEY = QueryParam.startIndex.name();
    public static final String START_INDEX = QueryParam.startIndex.name();

    public static final String END_INDEX_KEY = QueryParam.endIndex.name();
    public static final String END_INDEX = QueryParam.endIndex.name();

    public static final String EXPLICIT_LYRICS_KEY = QueryParam.excludeExplicitLyrics.name();
    public static final String EXCLUDE_EXPLICIT = QueryParam.excludeExplicitLyrics.name();

    /** Kind of the listed objects; its values are in {@link BrowserMediaTypes}. */
    public static final String MEDIA_KIND = QueryParam.objectKind.name();

    /** Sort order; its value is a {@link SortOrders} constant. */
    public static final String PROVIDER_FILTER_KEY = QueryParam.sortOrder.name();
    public static final String SORT_ORDER = QueryParam.sortOrder.name();

    /** Sort column; its value is a list order of {@link BrowserMediaTypes}. */
    public static final String SORT_KEY = QueryParam.sortBy.name();

    /** Text the user searches for. */
    public static final String FILTER_KEY = QueryParam.search.name();

    public static final String CATEGORY_GUID = QueryParam.categoryGuid.name();

    /** Release whose tracks are listed. */
    public static final String TRACK_NAME_KEY = QueryParam.releaseGuid.name();

    /** Artist whose releases or tracks are listed. */
    public static final String RELEASE_NAME_KEY = QueryParam.artistGuid.name();

    /** Artist the related items are listed for. */
    public static final String GUID_FILTER = QueryParam.artistGuid.name();

    /** Playlist whose tracks are listed. */
    public static final String TEXT_FILTER = QueryParam.playlistGuid.name();

    public static final String STORY_KEY = QueryParam.biographyStoryGuid.name();

    /** Selection columns of the offline-cache queries of util.OfflineCacheCheckUtil. */
    public static final String COLUMN_NAME_SAVED_TRACK = QueryParam.offline.name();
    public static final String COLUMN_NAME_HAS_TRACK_RIGTS = "hasTrackRights";
    public static final String COLUMN_NAME_DELETED = "deleted";
    public static final String COLUMN_NAME_TRACK_STATUS = "trackStatus";

    /** Selection keys of the related-info screen's release lookups; the provider reads none of them. */
    public static final String KEY_IS_UPSELL = "isUpsell";
    public static final String KEY_REFRESH = "refresh";
    public static final String KEY_UI_UPDATE = "uiUpdate";
}
