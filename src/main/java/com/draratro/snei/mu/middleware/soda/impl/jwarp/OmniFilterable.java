/*
 * Turns filter choices into URL pieces on the wrapped request's URL. Each setFilterType overload
 * handles one kind of filter type: those with no value, a date, or a string. Each overload throws
 * OmniException for any other type. Every piece is tagged FILTERABLE, so clearFilters can remove
 * just these from both the path and the query parameters. Filters go to one of three places: path
 * components (a prefix such as artists/id), path-append components (suffixes such as recommended),
 * or query parameters. Nothing here removes an earlier filter, so calls add up until clearFilters.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniFilterable implements IOmniFilterable {
    /**
     * The request whose url is changed in place, so filters appear on that same request object.
     */
    private OmniRequest request;

    public OmniFilterable(OmniRequest request) {
        this.request = request;
    }

    @Override
    public void clearFilters() {
        // Both clears are needed because filters may land in the query string or in the path.
        this.request.url.clearParameterTypeComponent(UrlComponentType.FILTERABLE);
        this.request.url.clearPathTypeComponent(UrlComponentType.FILTERABLE);
    }

    @Override
    public void setFilterType(FilterType filterType) throws OmniException {
        OmniWarpUrl url = this.request.url;
        // EXCLUDE_EXPLICIT, EXCLUDE_UNAVAILABLE and OMNI_FILTER_DISTINCT become fixed query
        // parameters, while RECOMMEND, COLLABORATIONS and SEARCH append a fixed path segment with
        // no value.
        switch (filterType) {
            case EXCLUDE_EXPLICIT:
                url.addParameterComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "explicitRules", "exclude-explicit-lyrics"));
                break;
            case EXCLUDE_UNAVAILABLE:
                url.addParameterComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "trackRules", "only-playable"));
                break;
            case RECOMMEND:
                url.addPathAppendComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "recommended", null));
                break;
            case COLLABORATIONS:
                url.addPathAppendComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "collaborations", null));
                break;
            case OMNI_FILTER_DISTINCT:
                url.addParameterComponent(new UrlComponent(UrlComponentType.FILTERABLE, "distinct", "true"));
                break;
            case SEARCH:
                url.addPathAppendComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "search", null));
                break;
            // Types that need a date or a string, such as ARTIST, land here and throw; use the
            // matching overload.
            default:
                throw new OmniException("invalid filter type: " + filterType);
        }
    }

    @Override
    public void setFilterType(FilterType filterType, Date date) throws OmniException {
        OmniWarpUrl url = this.request.url;
        switch (filterType) {
            // _DATE is the only type this overload accepts; OmniDateUtil.format renders the date
            // into the _date parameter.
            case _DATE:
                url.addParameterComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "_date", OmniDateUtil.format(date)));
                break;
            default:
                throw new OmniException("invalid filter type: " + filterType);
        }
    }

    @Override
    public void setFilterType(FilterType filterType, String value) throws OmniException {
        OmniWarpUrl url = this.request.url;
        // ARTIST, RELEASE, CHART, CUSTOMER, CHANNEL, PLAYLIST, CATEGORY and MEMBER add a path
        // prefix from a collection name plus the value; for example, ARTIST with value abc adds
        // artists/abc. RELEASE_KIND, GENRE, ERA, ATTRIBUTE, COLLABORATORS and MAX_SUGGESTIONS pass
        // the value as a query parameter.
        switch (filterType) {
            case ARTIST:
                // The value is joined as given, so by Java string concatenation a null value
                // yields the text artists/null.
                url.addPathComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "artists/" + value, null));
                break;
            case RELEASE:
                url.addPathComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "releases/" + value, null));
                break;
            case CHART:
                url.addPathComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "charts/" + value, null));
                break;
            // IN_LIBRARY and FAVOURITE use the same customers/value path as CUSTOMER and add a
            // true flag parameter, library or favourite, to narrow it.
            case IN_LIBRARY:
                url.addPathComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "customers/" + value, null));
                url.addParameterComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "library", "true"));
                break;
            case CUSTOMER:
                url.addPathComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "customers/" + value, null));
                break;
            case FAVOURITE:
                url.addPathComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "customers/" + value, null));
                url.addParameterComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "favourite", "true"));
                break;
            case CHANNEL:
                url.addPathComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "channels/" + value, null));
                break;
            case PLAYLIST:
                url.addPathComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "playlists/" + value, null));
                break;
            case CATEGORY:
                url.addPathComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "categories/" + value, null));
                break;
            case RELEASE_KIND:
                url.addParameterComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "releaseKind", value));
                break;
            case GENRE:
                url.addParameterComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "genre", value));
                break;
            case ERA:
                url.addParameterComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "era", value));
                break;
            case ATTRIBUTE:
                url.addParameterComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "attribute", value));
                break;
            case COLLABORATORS:
                url.addParameterComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "collaborators", value));
                break;
            // Each RECOMMEND_BY_ variant appends two path pieces in order, the value first and
            // then a fixed suffix; for example, RECOMMEND_BY_TRACK with value abc adds abc, then
            // tracks/recommended.
            case RECOMMEND_BY_TRACK:
                url.addPathAppendComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, value, null));
                url.addPathAppendComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "tracks/recommended", null));
                break;
            case RECOMMEND_BY_RELEASE:
                url.addPathAppendComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, value, null));
                url.addPathAppendComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "releases/recommended", null));
                break;
            case RECOMMEND_BY_ARTIST:
                url.addPathAppendComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, value, null));
                url.addPathAppendComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "artists/recommended", null));
                break;
            case MEMBER:
                url.addPathComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "members/" + value, null));
                break;
            // The string is passed through as is; no number check happens here.
            case MAX_SUGGESTIONS:
                url.addParameterComponent(
                        new UrlComponent(UrlComponentType.FILTERABLE, "maxSuggestions", value));
                break;
            // Types meant for the other overloads, such as RECOMMEND or _DATE, throw here.
            default:
                throw new OmniException("invalid filter type: " + filterType);
        }
    }
}
