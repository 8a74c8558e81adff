package com.draratro.snei.mu.phone.browser.data;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;

/**
 * Kinds of the channel categories, one per channel tab. Each value is the categoryKind column of a
 * channel category row (the name of a {@link QueryHelper.CategoryKind}), so a category's guid is
 * found by comparing its kind with one of these. DEFAULT is the kind shown on the home screen
 * before a channel tab has been opened: the first tab's.
 */
public class CategoryKind {
    public static final String PREMIUM = QueryHelper.CategoryKind.EDITORIAL.name();
    public static final String GENRE = QueryHelper.CategoryKind.GENRE.name();
    public static final String SENSE_ME = QueryHelper.CategoryKind.MOOD.name();
    public static final String ERA = QueryHelper.CategoryKind.ERA.name();

    public static final String DEFAULT = PREMIUM;
}
