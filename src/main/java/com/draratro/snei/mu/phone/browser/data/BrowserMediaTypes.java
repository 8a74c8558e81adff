package com.draratro.snei.mu.phone.browser.data;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.SortBy;

/**
 * Values of the browser queries' object kind ({@link BrowserDataFields#MEDIA_KIND}) and list
 * orders ({@link BrowserDataFields#SORT_KEY}).
 */
public class BrowserMediaTypes {
    public static final String TRACK = "track";
    public static final String RELEASE = "release";
    public static final String ARTIST = "artist";

    public static final String LIST_DEFAULT = SortBy.name.name();
    public static final String LIST_BY_GENRE = SortBy.genre.name();
}
