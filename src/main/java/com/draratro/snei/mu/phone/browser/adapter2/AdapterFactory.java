/*
 * Maps each BrowseType value to a freshly built browser adapter and tags it with an
 * AdapterCategory, all through one shared factory object. Callers get the factory from getInstance
 * and call createAdapter with the application, the listener that will receive results, and the
 * browse type. createAdapter picks the adapter class and category in a single switch. It then
 * records the browse type and category on the new adapter and, for adapters that extend
 * AdapterBrowserBase, calls setupCache(false). Apart from the static instance, this class declares
 * no fields, so calls share nothing here and each one returns a new adapter.
 */
package com.draratro.snei.mu.phone.browser.adapter2;

import android.app.Application;

import com.draratro.snei.mu.phone.browser.adapter.AlbumChartAdapter;
import com.draratro.snei.mu.phone.browser.adapter.AlbumExternalAdapter;
import com.draratro.snei.mu.phone.browser.adapter.AlbumListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.RelatedAlbumListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.AlbumSearchAdapter;
import com.draratro.snei.mu.phone.browser.adapter.AlbumThumbAdapter;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.ArtistListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.SearchAndBrowseArtistListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ArtistSearchAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ArtistSearchResultAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ArtistSearchRowAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ArtistTracksAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ArtworkAdapter;
import com.draratro.snei.mu.phone.browser.adapter.CategoryAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ChannelCategoryAdapter;
import com.draratro.snei.mu.phone.browser.adapter.CategoryListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ChannelAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ChannelNameAdapter;
import com.draratro.snei.mu.phone.browser.adapter.CoverArtAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ExternalArtistAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ExternalChannelAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ExternalChannelImageAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ExternalTrackAdapter;
import com.draratro.snei.mu.phone.browser.adapter.HomeChannelAdapter;
import com.draratro.snei.mu.phone.browser.adapter.MixedItemAdapter;
import com.draratro.snei.mu.phone.browser.adapter.MixedRowAdapter;
import com.draratro.snei.mu.phone.browser.adapter.MultiRowAdapter;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelArtistArtworkAdapter;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelImageAdapter;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelTrackArtworkAdapter;
import com.draratro.snei.mu.phone.browser.adapter.NewReleaseAdapter;
import com.draratro.snei.mu.phone.browser.adapter.HomeNewReleaseAdapter;
import com.draratro.snei.mu.phone.browser.adapter.NewReleaseChartAdapter;
import com.draratro.snei.mu.phone.browser.adapter.NewReleaseTopAdapter;
import com.draratro.snei.mu.phone.browser.adapter.OfflineSearchCloudAdapter;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistAdapter;
import com.draratro.snei.mu.phone.browser.adapter.HomePlaylistAdapter;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistHeaderAdapter;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistTrackAdapter;
import com.draratro.snei.mu.phone.browser.adapter.RecentlyAddedAlbumAdapter;
import com.draratro.snei.mu.phone.browser.adapter.RelatedSongsAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ReleaseListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ArtistAlbumListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ReleaseSearchResultAdapter;
import com.draratro.snei.mu.phone.browser.adapter.SearchCloudAdapter;
import com.draratro.snei.mu.phone.browser.adapter.SearchTextAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ShuffleTrackAdapter;
import com.draratro.snei.mu.phone.browser.adapter.SongSearchAdapter;
import com.draratro.snei.mu.phone.browser.adapter.SummaryAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TextListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TrackBrowseAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TrackGridAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TrackListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ExternalAlbumTrackListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ArtistAllTracksAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TrackSearchResultAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TrackThumbAdapter;
import com.draratro.snei.mu.phone.browser.adapter.YouMightLikeAdapter;
import com.draratro.snei.mu.phone.browser.adapter.YouMightLikeChartAdapter;
import com.draratro.snei.mu.phone.browser.adapter.YouMightLikeTopAdapter;
import com.draratro.snei.mu.phone.fw.appbase.AbstractBrowserAdapter;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

/**
 * Declares no constructor, so Java supplies a public no-argument one. getInstance returns the one
 * object built below rather than making one per caller.
 */
public class AdapterFactory extends AdapterFactoryBase
{
    /**
     * Built eagerly when the class is initialised, so it exists before the first getInstance call,
     * and this class never reassigns it.
     */
    private static AdapterFactory instance = new AdapterFactory();


    /**
     * Because the instance already exists at class initialisation, callers on any thread get the
     * same object; the synchronized modifier only serialises these reads.
     */
    public static synchronized AdapterFactory getInstance()
    {
        // Never null here, since the field is assigned in its own declaration.
        return instance;
    }


    /**
     * Creates the adapter for the given browse type and tags it with its category.
     */
    public AbstractBrowserAdapter createAdapter(Application application, ResultListener resultListener, BrowseType type)
    {
        // Every case below assigns a newly constructed adapter and the default case throws, so
        // whenever the switch completes normally this holds a non-null object.
        AbstractBrowserAdapter adapter = null;
        // Stays null for the types that set no category (for example IMAGE, ARTIST_STORY,
        // PLAYLIST_INFORMATION, BACKGROUND_IMAGE, PLAYLIST_CREATE and ADAPTER_ALBUM_TRACK_PLAYER),
        // and that null is still handed to setAdapterCategory below.
        AdapterCategory secondaryCategory = null;
        // Switching on an enum reference that is null throws NullPointerException before any case
        // is tested. A null type therefore fails here, just as an unlisted type fails in the
        // default case.
        switch (type) {
        case IMAGE:
            // IMAGE is the first of several artwork-style types that leave the category null; the
            // others include BACKGROUND_IMAGE, the three MY_CHANNEL image and artwork types, and
            // CHANNEL_IMAGE.
            adapter = new ArtworkAdapter(application, resultListener);
            break;
        case CHANNEL_CATEGORY:
            adapter = new ChannelCategoryAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case CHANNEL:
            adapter = new ChannelAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        // MYLIB_TRACK and BROWSE_SONGS build the same TrackListAdapter class. This one uses the
        // two-argument constructor and the my-library category, while BROWSE_SONGS passes true and
        // uses the dynamic-cloud category.
        case MYLIB_TRACK:
            adapter = new TrackListAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY;
            break;
        case MYLIB_PLAYLIST:
            adapter = new PlaylistAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY;
            break;
        // Although it carries the MYLIB_ prefix, this type is tagged dynamic cloud, unlike
        // MYLIB_PLAYLIST just above, which is tagged my library.
        case MYLIB_PLAYLIST_TRACK:
            adapter = new PlaylistTrackAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case ALBUM:
            adapter = new ReleaseListAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case MYLIB_ALBUM:
            adapter = new ReleaseSearchResultAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY;
            break;
        case ARTIST:
            adapter = new SearchAndBrowseArtistListAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case MYLIB_ARTIST:
            adapter = new ArtistSearchRowAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY;
            break;
        // The adapter class is chosen per type here and need not match the type's name; for
        // example, ALBUM_TRACK below gets a SearchTextAdapter. Trace a screen's adapter through
        // this table, not through the name.
        case SEARCH_TRACK:
            adapter = new TrackBrowseAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case ARTIST_ALBUM:
            adapter = new ArtistAlbumListAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case ALBUM_TRACK:
            adapter = new SearchTextAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        // The three *_COMMON search types each use their own search adapter, and all three are
        // dynamic cloud.
        case SEARCH_ARTIST_COMMON:
            adapter = new ArtistSearchAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case SEARCH_ALBUM_COMMON:
            adapter = new AlbumSearchAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case SEARCH_TRACK_COMMON:
            adapter = new SongSearchAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case ARTIST_ALL_TRACKS:
            adapter = new ArtistAllTracksAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        // The new-release family (NEW_RELEASE, NEW_RELEASE_CHART, NEW_RELEASE_TOP,
        // NEW_RELEASES_HOME) is tagged static cloud, except NEW_RELEASE_CHART_TRACKS, which is
        // dynamic cloud.
        case NEW_RELEASE:
            adapter = new NewReleaseAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
            break;
        case GLOBAL_TOP:
            adapter = new TrackGridAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
            break;
        // ARTIST_STORY and PLAYLIST_INFORMATION are the only cases whose adapter constructor takes
        // no ResultListener, so the listener argument is ignored for them. Both also leave the
        // category null.
        case ARTIST_STORY:
            adapter = new TextListAdapter(application);
            break;
        case GLOBAL_TOP_CHART:
            adapter = new AlbumListAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
            break;
        // CHANNEL_GUIDS joins CHANNEL and CHANNEL_CATEGORY in the dynamic-cloud category, while
        // the CHANNEL_EXTERNAL, CHANNEL_IMAGE and CHANNEL_HOME types further down set none.
        case CHANNEL_GUIDS:
            adapter = new ChannelNameAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        // The chart-tracks types do not share one category. GLOBAL_TOP_CHART_TRACKS and
        // YOU_MIGHT_LIKE_CHART_TRACKS are static cloud, while RECENTLY_ADDED_ALBUM_CHART_TRACKS
        // and NEW_RELEASE_CHART_TRACKS are dynamic cloud.
        case GLOBAL_TOP_CHART_TRACKS:
            adapter = new MultiRowAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
            break;
        // RECENTLY_ADDED is tagged my library, but its chart types just below are dynamic cloud.
        case RECENTLY_ADDED:
            adapter = new RecentlyAddedAlbumAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY;
            break;
        case RECENTLY_ADDED_ALBUM_CHART:
            adapter = new AlbumChartAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case RECENTLY_ADDED_ALBUM_CHART_TRACKS:
            adapter = new MixedRowAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        // Every You Might Like type is static cloud: this one, its TOP, CHART and CHART_TRACKS
        // variants, and YML_HOME.
        case YOU_MIGHT_LIKE:
            adapter = new YouMightLikeAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
            break;
        case YOU_MIGHT_LIKE_TOP:
            adapter = new YouMightLikeTopAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
            break;
        case YOU_MIGHT_LIKE_CHART:
            adapter = new YouMightLikeChartAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
            break;
        case YOU_MIGHT_LIKE_CHART_TRACKS:
            adapter = new MixedItemAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
            break;
        // The adapter for this type, like ARTIST_STORY's, is built from the application alone.
        case PLAYLIST_INFORMATION:
            adapter = new SummaryAdapter(application);
            break;
        case BACKGROUND_IMAGE:
            adapter = new CoverArtAdapter(application, resultListener);
            break;
        // The my-channel list and its artist and track search types are dynamic cloud. The three
        // my-channel image and artwork types that follow set no category.
        case MY_CHANNEL:
            adapter = new MyChannelListAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case MY_CHANNEL_SEARCH_ARTIST:
            adapter = new ArtistSearchResultAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case MY_CHANNEL_SEARCH_TRACK:
            adapter = new TrackSearchResultAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case MY_CHANNEL_IMAGE:
            adapter = new MyChannelImageAdapter(application, resultListener);
            break;
        case MY_CHANNEL_ARTIST_ARTWORK:
            adapter = new MyChannelArtistArtworkAdapter(application, resultListener);
            break;
        case MY_CHANNEL_TRACK_ARTWORK:
            adapter = new MyChannelTrackArtworkAdapter(application, resultListener);
            break;
        // PLAYLIST_CREATE leaves the category null, unlike the playlist types MYLIB_PLAYLIST,
        // PLAYLIST_HOME and PLAYLIST_HOME_VIEW_ALL, which are my library.
        case PLAYLIST_CREATE:
            adapter = new PlaylistChooserAdapter(application, resultListener);
            break;
        // NEW_RELEASE_CHART and INFINITY_MORE_LIKE_THIS both create NewReleaseChartAdapter with
        // the same arguments. The two differ only in category (static cloud here, dynamic cloud
        // there) and in the browse type recorded after the switch.
        case NEW_RELEASE_CHART:
            adapter = new NewReleaseChartAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
            break;
        case NEW_RELEASE_CHART_TRACKS:
            adapter = new SearchCloudAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
            break;
        case NEW_RELEASE_TOP:
            adapter = new NewReleaseTopAdapter(application, resultListener);
            secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
            break;
        // ADAPTER_ALBUM_TRACK_PLAYER gets a ShuffleTrackAdapter with no category. It is not the
        // same as ALBUM_PLAYER_ALBUM_TRACK near the end, which gets OfflineSearchCloudAdapter and
        // dynamic cloud.
        case ADAPTER_ALBUM_TRACK_PLAYER:
            adapter = new ShuffleTrackAdapter(application, resultListener);
            break;
        // From here through CHANNEL_HOME, the external, channel image, playlist header and home
        // channel types all leave the category null. ALBUM_TRACK_EXTERNAL near the end is the one
        // external type tagged dynamic cloud.
        case TRACK_EXTERNAL:
        	adapter = new ExternalTrackAdapter(application, resultListener);
        	break;
        case ALBUM_EXTERNAL:
        	adapter = new AlbumExternalAdapter(application, resultListener);
        	break;
        case ARTIST_EXTERNAL:
        	adapter = new ExternalArtistAdapter(application, resultListener);
        	break;
        case CHANNEL_IMAGE:
        	adapter = new ExternalChannelImageAdapter(application, resultListener);
        	break;
        case CHANNEL_EXTERNAL:
        	adapter = new ExternalChannelAdapter(application, resultListener);
        	break;
        case ADAPTER_PLAYLIST_HEADER:
        	adapter = new PlaylistHeaderAdapter(application, resultListener);
        	break;
        case CHANNEL_HOME:
        	adapter = new HomeChannelAdapter(application, resultListener);
        	break;
        // The home playlist row, its view-all list and the recently-added home row are my library.
        // The new-release and YML home rows are static cloud, and the home channel row has no
        // category.
        case PLAYLIST_HOME:
        	adapter = new HomePlaylistAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY;
        	break;
        case PLAYLIST_HOME_VIEW_ALL:
        	adapter = new PlaylistListAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY;
        	break;
        case RECENTLY_ADDED_HOME:
        	adapter = new AlbumThumbAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY;
        	break;
        case NEW_RELEASES_HOME:
        	adapter = new HomeNewReleaseAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
        	break;
        case YML_HOME:
        	adapter = new TrackThumbAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
        	break;
        // Both genre types, the top-songs category and the genre list, are static cloud.
        case ADAPTER_GENRE_CATEGORY_TOP_SONGS:
        	adapter = new CategoryAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
        	break;
        case GENRELIST:
        	adapter = new CategoryListAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_STATIC_CLOUD;
        	break;
        // Each BROWSE_ type passes true as an extra constructor argument to the class used by
        // ARTIST, ALBUM, MYLIB_TRACK or ARTIST_ALBUM. All four are dynamic cloud, so only
        // BROWSE_SONGS differs in category from its counterpart.
        case BROWSE_ARTIST:
        	adapter = new SearchAndBrowseArtistListAdapter(application, resultListener, true);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
        	break;
        case BROWSE_ALBUM:
        	adapter = new ReleaseListAdapter(application, resultListener, true);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
        	break;
        case BROWSE_SONGS:
        	adapter = new TrackListAdapter(application, resultListener, true);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
        	break;
        case BROWSE_ARTIST_ALBUM:
        	adapter = new ArtistAlbumListAdapter(application, resultListener, true);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
        	break;
        // This reuses NewReleaseChartAdapter, the class also used for NEW_RELEASE_CHART, but tags
        // it dynamic cloud rather than static cloud.
        case INFINITY_MORE_LIKE_THIS:
        	adapter = new NewReleaseChartAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
        	break;
        // All five RELATED_ types are dynamic cloud.
        case RELATED_TOP_SONGS:
        	adapter = new RelatedSongsAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
        	break;
        case RELATED_ALL_SONGS:
        	adapter = new ArtistTracksAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
        	break;
        // RELATED_MORE_DISCO and RELATED_MORE_APPEAR_ON share RelatedAlbumListAdapter; only the
        // appear-on variant passes true.
        case RELATED_MORE_DISCO:
        	adapter = new RelatedAlbumListAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
        	break;
        case RELATED_MORE_APPEAR_ON:        	
        	 adapter = new RelatedAlbumListAdapter(application, resultListener, true);
        	 secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
        	 break;
        // This is the only case that builds ArtistListAdapter; the other artist lists use
        // SearchAndBrowseArtistListAdapter or the search adapters.
        case RELATED_MORELIKETHIS_ARTIST:  
        	adapter = new ArtistListAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
        	break;
        case ALBUM_PLAYER_ALBUM_TRACK:
        	adapter = new OfflineSearchCloudAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
        	break;
        // The one external type given a category; the other external types above get none.
        case ALBUM_TRACK_EXTERNAL:
        	adapter = new ExternalAlbumTrackListAdapter(application, resultListener);
        	secondaryCategory = AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD;
        	break;
        // Reached for any BrowseType constant not listed above, including a constant added to the
        // enum without a matching case here. The method never returns null for an unmapped type,
        // so adding a type means adding a case.
        default:
            throw new NullPointerException("can not create Adapter");
        }
        // The steps below run in this order on every adapter the switch produced. Each adapter
        // receives the type that selected it, so two cases that share a class, such as the
        // NewReleaseChartAdapter pair, still differ in what is passed here.
        if (adapter != null) {
            adapter.setBrowseType(type);
            adapter.setAdapterCategory(secondaryCategory);
            // Adapters that do not extend AdapterBrowserBase are returned without any setupCache
            // call; every one that does extend it receives false.
            if (adapter instanceof AdapterBrowserBase) {
                ((AdapterBrowserBase) adapter).setupCache(false);
            }
        }
        // A new object on each call; this method keeps no reference to it after returning.
        return adapter;
    }
}
