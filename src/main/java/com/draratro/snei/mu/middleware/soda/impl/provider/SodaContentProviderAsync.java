/*
 * Answers content-provider reads of artists, albums, tracks, playlists, channels, genres and
 * search by turning each request URI and its SQL-like selection into a parameter map, then handing
 * that map to a process object that fills a cursor. query substitutes the selection arguments,
 * requires registration when prefetch mode is on, matches the URI with uriMatcher and either
 * handles it inline or calls a helper such as getArtist or getLibraryTracks. In the remote path a
 * process is prepared, wrapped in a SodaCrossProcessCursorAsync and then run. In the local path a
 * Vigo process fills a VigoCursorWrapper from a ContentProviderParam that holds the paging window
 * and sort clause. insert writes a track into the ObjectCacheController history cache that query
 * reads back for the history URI, delete and update refuse every URI, and query and insert both
 * lock the provider instance.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoRightsRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPlayerInitFailedRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.drm.DrmClientHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannel;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniImageRole;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest.SortByType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest.SortOrderType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ObjectType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.depends.soda.WarpConnectionSoda;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.provider.ObjectCacheController.CategoryKind;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetArtist;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetArtistCollaborativeReleases;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetArtistListByGuidTopArtists;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetCategories;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetChannelAssetGuid;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetChannels;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetCurrentTimeChannel;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetCustomerChannels;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetCustomerTrackCharacterIndexList;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetFavoriteTracks;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetGenreCategories;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetHistory;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetLibraryReleaseListByGuid;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetLibraryTrackListByGuid;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetLibraryTrackListByGuidPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetMemberPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetMemberPlaylistTracks;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetMseChannelTrackList;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetNewRelease;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetRecommendArtistList;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetRecommendReleaseList;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetRelease;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetReleaseCollaborativeArtists;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetReleaseListByGuid;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetReleaseListByGuidNewReleases;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetReleaseListByGuidTopAlbums;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetStory;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetTrack;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetTrackCharacterIndexList;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetTrackListByGuid;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetTrackListByGuidTopTracks;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessGetYouMightLikeTracks;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessNoData;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessSearchArtists;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessSearchLibraryArtists;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessSearchLibraryReleases;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessSearchLibraryTracks;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessSearchReleases;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessSearchResultsArtists;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessSearchResultsReleases;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessSearchResultsTracks;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessSearchSuggestionsArtists;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessSearchSuggestionsReleases;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessSearchSuggestionsTracks;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessSearchTracks;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessStartsWith;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessVigoGetLibraryReleaseListByArtist;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessVigoGetLibraryTrack;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessVigoGetLibraryTrackListByArtist;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessVigoGetLibraryTrackListByRelease;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessVigoGetPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessVigoGetPlaylists;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessVigoGetPlaylistsTracks;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessVigoSearchLibraryArtists;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessVigoSearchLibraryReleases;
import com.draratro.snei.mu.middleware.soda.impl.provider.process.ProcessVigoSearchLibraryTracks;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoCursorWrapper;

import java.util.Date;
import java.util.Map;

/**
 * Request state lives in method locals, and the client configuration and language are re-read
 * through getClientConfig and getLang on each use. The only coordination between calls is the
 * instance monitor that query and insert both take.
 */
public class SodaContentProviderAsync extends SodaContentProviderBase {

	/**
	 * Module tag taken from the CONTENT_PROVIDER entry name; it is paired with TAGC in every LogEx
	 * call in this class.
	 */
	private final String TAGM = LogEx.modules.CONTENT_PROVIDER.name();
	/**
	 * Uses the runtime class rather than a literal, so a subclass logs under its own simple name.
	 */
	private final String TAGC = getClass().getSimpleName();

	/**
	 * Read from OmnifoneConfigurator on every call instead of being stored in a field. It can be
	 * null before customer registration, which is why query and insert test it before any remote
	 * work starts.
	 */
	private OmniClientConfig getClientConfig() {
		return OmnifoneConfigurator.getClientConfig();
	}

	/**
	 * The language is passed with the client configuration to every remote process constructor in
	 * this class.
	 */
	private String getLang() {
		return OmnifoneConfigurator.getUserLanguage();
	}

	// ///////////////////////////////////////////////
	// Query
	// ///////////////////////////////////////////////



	// Vigo methods

	public static Cursor getPlaylist(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode, String keyValue) {

		// Loads the single playlist named by keyValue through ProcessVigoGetPlaylist into a
		// VigoCursorWrapper. The selection is parsed only to obtain the paging window for
		// ContentProviderParam.
		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		// Only startIndex and endIndex of the list parameters are used here, as the window carried
		// by ContentProviderParam.
		ListQueryParams queryParams = createListQueryParams(params);
		// The wrapper is created empty from the uri and projection and is filled by the process.
		// It is returned whether or not the process adds rows.
		VigoCursorWrapper cursor = new VigoCursorWrapper(uri, projection);

		ContentProviderParam cpParam = new ContentProviderParam(uri,
				projection, selection, selectionArgs, sortOrder,
				queryParams.startIndex, queryParams.endIndex);

		ProcessVigoGetPlaylist process = new ProcessVigoGetPlaylist(cursor,
				cpParam, keyValue);
		// The Vigo process writes into the wrapper it was given at construction, so the result
		// travels through the cursor object rather than through a return value.
		process.process();

		return cursor;
	}

	/**
	 * Lists the playlists from the local store. The list query's sortBy and sortOrder are turned
	 * into an ORDER BY clause that replaces the caller's sortOrder argument inside
	 * ContentProviderParam. Example: a selection parsed to sortBy name and sortOrder DESC gives
	 * cpParam.sortOrder "playlistName DESC".
	 */
	public static Cursor getPlaylists(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode) {

		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);
		VigoCursorWrapper cursor = new VigoCursorWrapper(uri, projection);

		ContentProviderParam cpParam = new ContentProviderParam(uri,
				projection, selection, selectionArgs, sortOrder,
				queryParams.startIndex, queryParams.endIndex);

		// Build the ORDER BY statement from the query parameters.

		String sortOrderQualifier = "ASC";

		// The qualifier starts as ASC, so a NONE or null sortOrder still produces an ascending
		// clause.
		if (queryParams.sortOrder == SortOrderType.ASC) {
			sortOrderQualifier = "ASC";
		} else if (queryParams.sortOrder == SortOrderType.DESC) {
			sortOrderQualifier = "DESC";
		} else if (queryParams.sortOrder == SortOrderType.RANDOM) {
			// RANDOM is written in the qualifier position, which is the same "<column> RANDOM"
			// form the library-track helpers below use with trackName.
			sortOrderQualifier = "RANDOM";
		}

		// query param name is 'name', db column name is 'playlistName'
		String sortByColumn = queryParams.sortBy.getValue();
		// Only the value name is renamed. Any other sortBy value is used as the column name
		// exactly as given.
		if ( sortByColumn.equals("name") )
			sortByColumn = "playlistName";

		// When the column is empty, cpParam.sortOrder keeps the caller's sortOrder argument, as
		// set by the ContentProviderParam constructor.
		if (sortByColumn != null && sortByColumn.length()>0)
			cpParam.sortOrder = sortByColumn + " " + sortOrderQualifier;

		ProcessVigoGetPlaylists process = new ProcessVigoGetPlaylists(cursor,
				cpParam);
		process.process();

		return cursor;
	}
	
	/**
	 * Refuses every URI, so this provider never deletes anything. The offending URI is appended to
	 * the message.
	 */
	@Override
	public int delete(Uri url, String selection, String[] selectionArgs) {
		throw new SodaIllegalArgumentRuntimeException(
				"Currently this method is not allowed for this URL."
						+ url);
	}

	/**
	 * Fetches one release by keyValue through ProcessGetRelease. Only the prefetch path exists:
	 * with prefetch mode off the call throws instead of reading local data, and the selection is
	 * never parsed.
	 */
	public 	Cursor getAlbum(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, boolean prefetchMode,
			String keyValue) {		

		Cursor cursor = null;

		if (prefetchMode == true) {
			ProcessGetRelease process = new ProcessGetRelease(getClientConfig(), getLang());
			// Remote order kept by every remote branch in this class: prepare the process with its
			// keys, build the SodaCrossProcessCursorAsync around the process, and only then call
			// process().
			process.prepare(keyValue);
			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			throw new SodaIllegalArgumentRuntimeException(
					"Currently this method is not allowed for this URL and prefetchMode."
							+ uri);
		}

		return cursor;
	}

	/**
	 * Release search results, read from the search key of the parsed selection. Unlike getAlbums
	 * there is no prefetch-mode test, so the remote ProcessSearchResultsReleases runs in both
	 * modes. A missing search key reaches prepare as null.
	 */
	public 	Cursor getAlbumSearchResults(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;
		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);
		String searchQuery = params
				.get(QueryHelper.QueryParam.search.name());

		ProcessSearchResultsReleases process = new ProcessSearchResultsReleases(
				getClientConfig(), getLang());
		process.prepare(searchQuery, queryParams);

		// The cursor is handed the prepared process before process() runs, which matches the order
		// used by the other remote helpers.
		cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
				getContext());
		process.process();

		return cursor;
	}



	/**
	 * Same flow as getAlbumSearchResults with an extra maxSuggestions value. That value is passed
	 * to prepare as the raw selection string, or null when the key is absent, so any number
	 * parsing happens inside the process.
	 */
	public  Cursor getAlbumSearchSuggestions(Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {

		Cursor cursor = null;
		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);
		String searchQuery = params
				.get(QueryHelper.QueryParam.search.name());
		String maxResults = params
				.get(QueryHelper.QueryParam.maxSuggestions.name());

		ProcessSearchSuggestionsReleases process = new ProcessSearchSuggestionsReleases(
				getClientConfig(), getLang());
		process.prepare(searchQuery, maxResults, queryParams);

		cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
				getContext());
		process.process();

		return cursor;
	}

	/**
	 * Catalogue tracks of one release. keyValue is the release GUID, and ObjectType.RELEASE tells
	 * the shared ProcessGetTrackListByGuid which kind of object that GUID names. getArtistTracks
	 * uses the same process with ObjectType.ARTIST. The call throws when prefetch mode is off.
	 */
	public 	Cursor getAlbumTracks(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode, String keyValue) {
		Cursor cursor = null;

		ProcessGetTrackListByGuid process;
		if (prefetchMode == true) {
			Map<String, String> params = SQLClauseUtilities
					.parseWhereClause(selection);
			ListQueryParams queryParams = createListQueryParams(params);

			process = new ProcessGetTrackListByGuid(getClientConfig(),
					getLang());
			process.prepare(keyValue, ObjectType.RELEASE, queryParams);

			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			throw new SodaIllegalArgumentRuntimeException(
					"Currently this method is not allowed for this URL and prefetchMode."
							+ uri);
		}

		return cursor;
	}

	/**
	 * Catalogue release search. query reaches it for the album URI when no releaseGuid is given
	 * and mylibrary is not true; it runs remotely only.
	 */
	public 	Cursor getAlbums(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, boolean prefetchMode) {

		Cursor cursor = null;

		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);

		String searchQuery = params
				.get(QueryHelper.QueryParam.search.name());

		if (prefetchMode == true) {
			ProcessSearchReleases process = new ProcessSearchReleases(
					getClientConfig(), getLang());

			process.prepare(searchQuery, queryParams);

			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();

		} else {
			throw new SodaIllegalArgumentRuntimeException(
					"Currently this method is not allowed for this URL and prefetchMode."
							+ uri);
		}

		return cursor;
	}

	/**
	 * Single artist by GUID through ProcessGetArtist. The selection, selectionArgs and sortOrder
	 * are not read, and only prefetch mode is served.
	 */
	public 	Cursor getArtist(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, boolean prefetchMode,
			String keyValue) {
		Cursor cursor = null;
		ProcessGetArtist process;

		if (prefetchMode == true) {
			process = new ProcessGetArtist(getClientConfig(), getLang());
			process.prepare(keyValue);
			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			throw new SodaIllegalArgumentRuntimeException(
					"Currently this method is not allowed for this URL and prefetchMode."
							+ uri);
		}

		return cursor;
	}

	/**
	 * Releases of one artist through ProcessGetReleaseListByGuid with ObjectType.ARTIST, remote
	 * only.
	 */
	public 	Cursor getArtistAlbums(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode, String keyValue) {
		Cursor cursor = null;
		ProcessGetReleaseListByGuid process;

		if (prefetchMode == true) {
			Map<String, String> params = SQLClauseUtilities
					.parseWhereClause(selection);
			ListQueryParams queryParams = createListQueryParams(params);

			process = new ProcessGetReleaseListByGuid(getClientConfig(),
					getLang());

			// Sorting is forced to popularity, descending, overwriting any sortBy and sortOrder in
			// the selection, while the selection's paging window is kept. Example: a request
			// sorted by name ascending still lists the most popular releases first.
			queryParams.sortBy = SortByType.POPULARITY;
			queryParams.sortOrder = SortOrderType.DESC;
			process.prepare(keyValue, ObjectType.ARTIST, queryParams);

			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			throw new SodaIllegalArgumentRuntimeException(
					"Currently this method is not allowed for this URL and prefetchMode."
							+ uri);
		}

		return cursor;
	}

	/**
	 * Mirrors getAlbumSearchResults for artists and runs remotely in either prefetch mode.
	 */
	public 	Cursor getArtistSearchResults(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);
		String searchQuery = params
				.get(QueryHelper.QueryParam.search.name());
		ProcessSearchResultsArtists process = new ProcessSearchResultsArtists(
				getClientConfig(), getLang());

		process.prepare(searchQuery, queryParams);
		cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
				getContext());
		process.process();

		return cursor;
	}

	/**
	 * Mirrors getAlbumSearchSuggestions for artists, with maxSuggestions passed through as a
	 * string.
	 */
	public 	Cursor getArtistSearchSuggestions(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;
		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);
		String searchQuery = params
				.get(QueryHelper.QueryParam.search.name());
		String maxResults = params
				.get(QueryHelper.QueryParam.maxSuggestions.name());
		ProcessSearchSuggestionsArtists process = new ProcessSearchSuggestionsArtists(
				getClientConfig(), getLang());
		process.prepare(searchQuery, maxResults, queryParams);

		cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
				getContext());
		process.process();

		return cursor;
	}

	/**
	 * Catalogue tracks of one artist, with the same shape as getAlbumTracks but ObjectType.ARTIST.
	 */
	public 	Cursor getArtistTracks(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode, String keyValue) {
		Cursor cursor = null;
		ProcessGetTrackListByGuid process;

		if (prefetchMode == true) {
			Map<String, String> params = SQLClauseUtilities
					.parseWhereClause(selection);
			ListQueryParams queryParams = createListQueryParams(params);

			process = new ProcessGetTrackListByGuid(getClientConfig(),
					getLang());
			process.prepare(keyValue, ObjectType.ARTIST, queryParams);

			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			throw new SodaIllegalArgumentRuntimeException(
					"Currently this method is not allowed for this URL and prefetchMode."
							+ uri);
		}

		return cursor;
	}

	public 	Cursor getArtists(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, boolean prefetchMode) {

		Cursor cursor = null;
		if (prefetchMode == true) {

			// Here the selection is parsed only inside the prefetch branch, since the other branch
			// does nothing but throw.
			Map<String, String> params = SQLClauseUtilities
					.parseWhereClause(selection);
			ListQueryParams queryParams = createListQueryParams(params);

			String searchQuery = params
					.get(QueryHelper.QueryParam.search.name());

			ProcessSearchArtists process = new ProcessSearchArtists(
					getClientConfig(), getLang());
			process.prepare(searchQuery, queryParams);

			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();

		} else {

			throw new SodaIllegalArgumentRuntimeException(
					"Currently this method is not allowed for this URL and prefetchMode."
							+ uri);

		}

		return cursor;
	}

	/**
	 * Library tracks of one release. Prefetch mode asks the remote library through
	 * ProcessGetLibraryTrackListByGuid; otherwise ProcessVigoGetLibraryTrackListByRelease fills a
	 * VigoCursorWrapper from the local store. The selection is parsed before the branch because
	 * both paths need queryParams.
	 */
	public 	Cursor getLibraryAlbumTracks(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode, String keyValue) {
		Cursor cursor = null;
		ProcessGetLibraryTrackListByGuid process;

		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);

		if (prefetchMode == true) {
			process = new ProcessGetLibraryTrackListByGuid(getClientConfig(),
					getLang());
			process.prepare(keyValue, ObjectType.RELEASE, queryParams);

			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			// From DB.

			cursor = new VigoCursorWrapper(uri, projection);
			// The raw selection and selectionArgs go into ContentProviderParam with the paging
			// window, and only its sortOrder is rewritten below.
			ContentProviderParam cpParam = new ContentProviderParam(uri,
					projection, selection, selectionArgs, sortOrder,
					queryParams.startIndex, queryParams.endIndex);

			// Without a sort order, order by track number ascending
			if (SortOrderType.NONE.equals(queryParams.sortOrder)
					|| queryParams.sortOrder == null)
				cpParam.sortOrder = "trackNumber ASC";
			else if (SortOrderType.RANDOM.equals(queryParams.sortOrder))
				cpParam.sortOrder = "trackName RANDOM";

			// Sort mapping on this local path: NONE or null gives "trackNumber ASC", RANDOM gives
			// "trackName RANDOM", and ASC or DESC leave the caller's sortOrder argument untouched.
			// The NONE test is written constant-first, so a null sortOrder reaches the null check
			// without throwing.
			ProcessVigoGetLibraryTrackListByRelease vigoProcess = new ProcessVigoGetLibraryTrackListByRelease(
					(VigoCursorWrapper) cursor, cpParam, keyValue);
			vigoProcess.process();
		}

		return cursor;
	}

	/**
	 * Library release search. In prefetch mode it uses the remote ProcessSearchLibraryReleases;
	 * otherwise it uses the local ProcessVigoSearchLibraryReleases. The search key is read for the
	 * remote path, while the local process gets the whole selection through ContentProviderParam.
	 */
	public 	Cursor getLibraryAlbums(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode) {

		Cursor cursor = null;

		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);
		String searchQuery = params
				.get(QueryHelper.QueryParam.search.name());

		if (prefetchMode == true) {
			ProcessSearchLibraryReleases process = new ProcessSearchLibraryReleases(
					getClientConfig(), getLang());

			process.prepare(searchQuery, queryParams);

			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			// From DB.

			cursor = new VigoCursorWrapper(uri, projection);
			// No sort rewrite on this local path, so the caller's sortOrder argument is passed on
			// as given.
			ContentProviderParam cpParam = new ContentProviderParam(uri,
					projection, selection, selectionArgs, sortOrder,
					queryParams.startIndex, queryParams.endIndex);

			ProcessVigoSearchLibraryReleases vigoProcess = new ProcessVigoSearchLibraryReleases(
					(VigoCursorWrapper) cursor, cpParam);
			vigoProcess.process();
		}

		return cursor;
	}

	/**
	 * Library releases of the artist named by keyValue. Unlike getArtistAlbums no sort is forced
	 * here, so the selection's sortBy and sortOrder reach the remote process and the caller's
	 * sortOrder reaches the local one.
	 */
	public 	Cursor getLibraryArtistAlbums(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode, String keyValue) {
		Cursor cursor = null;

		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);

		if (prefetchMode == true) {
			ProcessGetLibraryReleaseListByGuid process = new ProcessGetLibraryReleaseListByGuid(
					getClientConfig(), getLang());

			process.prepare(keyValue, ObjectType.ARTIST, queryParams);

			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			// From DB.

			cursor = new VigoCursorWrapper(uri, projection);
			ContentProviderParam cpParam = new ContentProviderParam(uri,
					projection, selection, selectionArgs, sortOrder,
					queryParams.startIndex, queryParams.endIndex);

			ProcessVigoGetLibraryReleaseListByArtist vigoProcess = new ProcessVigoGetLibraryReleaseListByArtist(
					(VigoCursorWrapper) cursor, cpParam, keyValue);
			vigoProcess.process();
		}

		return cursor;
	}

	/**
	 * Library tracks of one artist. On the local path only RANDOM rewrites the sort clause; there
	 * is no track-number default as in getLibraryAlbumTracks, so NONE leaves the caller's
	 * sortOrder as it is.
	 */
	public 	Cursor getLibraryArtistTracks(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode, String keyValue) {
		Cursor cursor = null;
		ProcessGetLibraryTrackListByGuid process;

		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);

		ListQueryParams queryParams = createListQueryParams(params);

		if (prefetchMode == true) {
			process = new ProcessGetLibraryTrackListByGuid(getClientConfig(),
					getLang());
			process.prepare(keyValue, ObjectType.ARTIST, queryParams);

			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			// From DB.

			cursor = new VigoCursorWrapper(uri, projection);
			ContentProviderParam cpParam = new ContentProviderParam(uri,
					projection, selection, selectionArgs, sortOrder,
					queryParams.startIndex, queryParams.endIndex);

			// Example: sortOrder RANDOM in the selection gives cpParam.sortOrder "trackName
			// RANDOM" no matter what sortOrder argument was passed.
			if (SortOrderType.RANDOM.equals(queryParams.sortOrder))
				cpParam.sortOrder = "trackName RANDOM";

			ProcessVigoGetLibraryTrackListByArtist vigoProcess = new ProcessVigoGetLibraryTrackListByArtist(
					(VigoCursorWrapper) cursor, cpParam, keyValue);
			vigoProcess.process();
		}

		return cursor;
	}

	/**
	 * Library artist search, following the same prefetch-or-local pattern as getLibraryAlbums with
	 * the artist processes.
	 */
	public 	Cursor getLibraryArtists(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode) {

		Cursor cursor = null;

		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);

		String searchQuery = params
				.get(QueryHelper.QueryParam.search.name());

		if (prefetchMode == true) {

			ProcessSearchLibraryArtists process = new ProcessSearchLibraryArtists(
					getClientConfig(), getLang());
			process.prepare(searchQuery, queryParams);

			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();

		} else {
			// From DB.

			cursor = new VigoCursorWrapper(uri, projection);
			ContentProviderParam cpParam = new ContentProviderParam(uri,
					projection, selection, selectionArgs, sortOrder,
					queryParams.startIndex, queryParams.endIndex);

			ProcessVigoSearchLibraryArtists vigoProcess = new ProcessVigoSearchLibraryArtists(
					(VigoCursorWrapper) cursor, cpParam);
			vigoProcess.process();
		}

		return cursor;
	}

	/**
	 * One library track by GUID. In prefetch mode it delegates to getTrack, which parses the same
	 * selection again, so library and catalogue single-track requests share ProcessGetTrack. The
	 * local path uses ProcessVigoGetLibraryTrack.
	 */
	public 	Cursor getLibraryTrack(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode, String keyValue) {
		Cursor cursor = null;

		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		// queryParams only supplies the local path's paging window; getTrack builds its own copy.
		ListQueryParams queryParams = createListQueryParams(params);

		if (prefetchMode) {
			cursor = getTrack(uri, projection, selection, selectionArgs, sortOrder,
					prefetchMode, keyValue);
		} else {
			// From DB

			cursor = new VigoCursorWrapper(uri, projection);

			ContentProviderParam cpParam = new ContentProviderParam(uri,
					projection, selection, selectionArgs, sortOrder,
					queryParams.startIndex, queryParams.endIndex);
			ProcessVigoGetLibraryTrack process = new ProcessVigoGetLibraryTrack(
					(VigoCursorWrapper) cursor, cpParam, keyValue);
			process.process();
		}

		return cursor;
	}

	/**
	 * Library track search across the whole library, not limited to one artist or release.
	 */
	public 	Cursor getLibraryTracks(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode) {
		// The offline param forces the query against the local library.
		
		Cursor cursor = null;

		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);
		String searchQuery = params.get(QueryHelper.QueryParam.search.name());
		// Boolean.valueOf treats a missing offline key as false and accepts true in any letter
		// case. Example: selection "offline=TRUE" in prefetch mode reads the local store, while no
		// offline key follows prefetch mode.
		Boolean offline = Boolean.valueOf( params.get(QueryHelper.QueryParam.offline.name()) );

		// Remote only when both conditions hold. Prefetch off or offline true each lead to the
		// local ProcessVigoSearchLibraryTracks.
		if (prefetchMode == true && !offline) {
			ProcessSearchLibraryTracks process = new ProcessSearchLibraryTracks(
					getClientConfig(), getLang());
			process.prepare(searchQuery, queryParams);
			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			// From DB.
			cursor = new VigoCursorWrapper(uri, projection);
			ContentProviderParam cpParam = new ContentProviderParam(uri,
					projection, selection, selectionArgs, sortOrder,
					queryParams.startIndex, queryParams.endIndex);

			// RANDOM is the only sort this local path rewrites; other orders keep the caller's
			// sortOrder argument.
			if (SortOrderType.RANDOM.equals(queryParams.sortOrder))
				cpParam.sortOrder = "trackName RANDOM";

			ProcessVigoSearchLibraryTracks vigoProcess = new ProcessVigoSearchLibraryTracks(
					(VigoCursorWrapper) cursor, cpParam);
			vigoProcess.process();
		}

		return cursor;
	}

	/**
	 * Tracks of one library playlist. playlistGuid is the single required key and is checked
	 * before either path. The remote ProcessGetLibraryTrackListByGuidPlaylist receives it as
	 * ObjectType.PLAYLIST, and the local ProcessVigoGetPlaylistsTracks receives it directly.
	 */
	public 	Cursor getPlaylistsTracks(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			boolean prefetchMode) {
		Cursor cursor = null;

		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);
		validate(new String[] { QueryHelper.QueryParam.playlistGuid.name() },
				params, uri);
		String bridgeGuid = params
				.get(QueryHelper.QueryParam.playlistGuid.name());

		if (prefetchMode) {
			ProcessGetLibraryTrackListByGuidPlaylist process = new ProcessGetLibraryTrackListByGuidPlaylist(
					getClientConfig(), getLang());

			process.prepare(bridgeGuid, ObjectType.PLAYLIST, queryParams);

			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			// From DB.
			cursor = new VigoCursorWrapper(uri, projection);
			ContentProviderParam cpParam = new ContentProviderParam(uri,
					projection, selection, selectionArgs, sortOrder,
					queryParams.startIndex, queryParams.endIndex);

			if (SortOrderType.RANDOM.equals(queryParams.sortOrder))
				cpParam.sortOrder = "trackName RANDOM";

			ProcessVigoGetPlaylistsTracks vigoProcess = new ProcessVigoGetPlaylistsTracks(
					(VigoCursorWrapper) cursor, cpParam, bridgeGuid);
			vigoProcess.process();
		}

		return cursor;
	}

	/**
	 * Single catalogue track by keyValue through ProcessGetTrack, which also receives queryParams.
	 * query calls it directly, and getLibraryTrack calls it in prefetch mode.
	 */
	public 	Cursor getTrack(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, boolean prefetchMode,
			String keyValue) {
		Cursor cursor = null;

		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);

		if (prefetchMode == true) {
			ProcessGetTrack process = new ProcessGetTrack(getClientConfig(),
					getLang());

			process.prepare(keyValue, queryParams);
			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			throw new SodaIllegalArgumentRuntimeException(
					"Currently this method is not allowed for this URL and prefetchMode."
							+ uri);
		}

		return cursor;
	}

	/**
	 * Mirrors getAlbumSearchResults for tracks and runs remotely in either prefetch mode.
	 */
	public 	Cursor getTrackSearchResults(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);
		String searchQuery = params
				.get(QueryHelper.QueryParam.search.name());
		ProcessSearchResultsTracks process = new ProcessSearchResultsTracks(
				getClientConfig(), getLang());

		process.prepare(searchQuery, queryParams);

		cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
				getContext());
		process.process();

		return cursor;
	}

	/**
	 * Mirrors getAlbumSearchSuggestions for tracks, with maxSuggestions passed as the raw
	 * selection string.
	 */
	public 	Cursor getTrackSearchSuggestions(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;
		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);
		String searchQuery = params
				.get(QueryHelper.QueryParam.search.name());
		String maxResults = params
				.get(QueryHelper.QueryParam.maxSuggestions.name());

		ProcessSearchSuggestionsTracks process = new ProcessSearchSuggestionsTracks(
				getClientConfig(), getLang());
		process.prepare(searchQuery, maxResults, queryParams);

		cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
				getContext());
		process.process();

		return cursor;
	}

	/**
	 * Catalogue track search from the search key. query reaches it when there is neither a
	 * non-empty trackGuid nor mylibrary=true; it runs remotely only.
	 */
	public 	Cursor getTracks(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, boolean prefetchMode) {
		Cursor cursor = null;

		Map<String, String> params = SQLClauseUtilities
				.parseWhereClause(selection);
		ListQueryParams queryParams = createListQueryParams(params);

		String searchQuery = params
				.get(QueryHelper.QueryParam.search.name());

		if (prefetchMode == true) {
			ProcessSearchTracks process = new ProcessSearchTracks(
					getClientConfig(), getLang());

			process.prepare(searchQuery, queryParams);

			cursor = new SodaCrossProcessCursorAsync(process, projection, uri,
					getContext());
			process.process();
		} else {
			throw new SodaIllegalArgumentRuntimeException(
					"Currently this method is not allowed for this URL and prefetchMode."
							+ uri);
		}

		return cursor;
	}

	/**
	 * Records one played track in the history cache. Only the history_track URI is accepted, and
	 * the ContentValues must carry trackGuid and startDate for validate. Only trackGuid is read,
	 * and the entry is stamped with TimeUtils.getCurrentDate(). The input url itself is returned
	 * as the result.
	 */
	@Override
	public Uri insert(Uri url, ContentValues values) {
		// Takes the same instance monitor as query, so a history write and a history read on one
		// provider never overlap.
		synchronized (this) {
			OmniClientConfig cc = getClientConfig();
			// Tested before the URI match, so an unregistered client gets the no-rights error even
			// for a URI that would otherwise be refused.
			if (cc == null) {
				throw new SodaNoRightsRuntimeException(
						"You have to do customer registration first.");
			}
			// The helper carries the configuration and language into addTrackToHistoryCache.
			WarpQueryHelper helper = new WarpQueryHelper(cc,
					getLang());

			try {
				// The URI is checked inside the try, so its refusal passes through the catch
				// clauses below.
				if (SodaContentProviderBase.UriId.history_track.ordinal() != uriMatcher
						.match(url)) {
					final String details = "Currently this method is not allowed for this URL. "
							+ url;
					LogEx.w(TAGM, TAGC, details);
					throw new SodaIllegalArgumentRuntimeException(details);
				}
				validate(new String[] { "trackGuid", "startDate" },
						values, url);
				String trackGuid = values.getAsString("trackGuid");
				ObjectCacheController.getSingleton()
						.addTrackToHistoryCache(helper, trackGuid,
								TimeUtils.getCurrentDate());
			} catch (SodaRuntimeException e) {
				// Soda exceptions are logged as warnings and rethrown unchanged, so callers keep
				// the specific type.
				LogEx.w(TAGM, TAGC, e.getMessage());
				throw e;
			} catch (Exception e) {
				// Any other exception is logged with its stack trace and wrapped, so non-Soda
				// failures raised in this block reach the caller as SodaRuntimeException.
				LogEx.e(TAGM, TAGC, e.getMessage(), e);
				throw new SodaRuntimeException(e);
			}
			return url;
		}
	}

	/**
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		// Startup order: the DRM helper is obtained first, so a failure there stops the provider
		// before the first-boot stamp and the user agent are set.
		try {
			DrmClientHelper.getInstance(getContext());
		} catch (UnsatisfiedLinkError e) {
			// UnsatisfiedLinkError is an Error, which callers catching exceptions would not see.
			// It is converted into SodaPlayerInitFailedRuntimeException with the original error
			// kept as the cause.
			throw new SodaPlayerInitFailedRuntimeException("Cannot get DrmClientHelper instance", e);
		}

		// Stamped on each successful creation; StartupOperation decides what a first boot means.
		StartupOperation.stampFirstBoot(getContext());
		
		// set user-agent
		WarpConnectionSoda.setUserAgent(getContext());
		
		// Returns true whenever the steps above complete; failures are reported only by the
		// exceptions thrown.
		return true;
	}

	/**
	 * Single read entry point. Each call, including every process() invocation it triggers, runs
	 * while holding the instance monitor. The URI is matched against uriMatcher one branch at a
	 * time, and the selection is parsed once here and again inside the helpers it calls.
	 */
	@Override
	public Cursor query(final Uri url, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		synchronized (this) {
			// Substitute the selection arguments, in order, for the '?'
			// placeholders.
			String finalSelection = selection;
			// Placeholders are replaced in order with the argument text exactly as given, without
			// quoting. Example: "artistGuid=? AND mylibrary=?" with arguments {"A1","true"}
			// becomes "artistGuid=A1 AND mylibrary=true". A '?' beyond the last argument stays
			// literal, and surplus arguments are ignored.
			if (selectionArgs != null && selection.indexOf("?") != -1) {
				StringBuilder sb = new StringBuilder();
				int argIndex = 0;
				for (char c : selection.toCharArray()) {
					if (c == '?' && argIndex < selectionArgs.length) {
						sb.append(selectionArgs[argIndex++]);
					} else {
						sb.append(c);
					}
				}
				// The helpers below receive finalSelection together with the unchanged
				// selectionArgs; the helpers shown parse only the selection.
				finalSelection = sb.toString();
			}
			Cursor cursor = null;

			OmniClientConfig cc = getClientConfig();
			// Prefetch mode is read once per query and passed down, so every helper in one request
			// sees the same mode.
			boolean prefetchMode = PrefetchManager.getPrefetchMode();
			// Registration is required only in prefetch mode. With prefetch off, the local-store
			// branches can run while the configuration is null.
			if (prefetchMode && cc == null) {
				throw new SodaNoRightsRuntimeException(
						"You have to do customer registration first.");
			}

			// Keys such as artistGuid, mylibrary and search are looked up by name in this map, and
			// Map.get yields null for a key the selection did not contain.
			Map<String, String> params = SQLClauseUtilities
					.parseWhereClause(finalSelection);
			ListQueryParams queryParams = createListQueryParams(params);

			// Guard before dispatch: when validateGuid reports true for artistGuid against
			// INVALID_ARTIST_GUID, or for biographyStoryGuid against the same constant, a
			// ProcessNoData cursor is returned and no URI branch runs.
			if (validateGuid(QueryHelper.QueryParam.artistGuid
					.name(), INVALID_ARTIST_GUID,
					params, url)) {
				// Built in the same order as the remote branches: the cursor is wrapped around the
				// process before process() is called.
				ProcessNoData p = new ProcessNoData();
				cursor = new SodaCrossProcessCursorAsync(p, projection,
						url, getContext());
				p.process();
			} else if (validateGuid(
					QueryHelper.QueryParam.biographyStoryGuid
							.name(), INVALID_ARTIST_GUID,
					params, url)) {
				ProcessNoData p = new ProcessNoData();
				cursor = new SodaCrossProcessCursorAsync(p, projection,
						url, getContext());
				p.process();
			} else {
				// Branches are tested in order, each calling uriMatcher.match once, and the first
				// matching ordinal wins. A URI that matches no branch leaves cursor null, and
				// query returns that null.
				try {

					// category, channel and channel_track are served only in prefetch mode. With
					// prefetch off these URIs match none of the later tests, so query returns null
					// rather than throwing.
					if (SodaContentProviderBase.UriId.category
							.ordinal() == uriMatcher.match(url)
							&& prefetchMode) {
						validate(new String[] { "objectKind" }, params,
								url);

						// The category list is built from the configuration and language alone;
						// prepare takes nothing from the selection.
						ProcessGetCategories p = new ProcessGetCategories(
								getClientConfig(),
								getLang());
						p.prepare();
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					}

					else if (SodaContentProviderBase.UriId.channel
							.ordinal() == uriMatcher.match(url)
							&& prefetchMode) {
						validate(
								new String[] { "categoryGuid" },
								params, url);

						String categoryGuid = params
								.get("categoryGuid");

						ProcessGetChannels p = new ProcessGetChannels(
								getClientConfig(),
								getLang());

						// queryParams carries the paging and sort settings for the channel list of
						// categoryGuid.
						p.prepare(categoryGuid, queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					}

					else if (SodaContentProviderBase.UriId.channel_track
							.ordinal() == uriMatcher.match(url)
							&& prefetchMode) {
						validate(new String[] { "channelGuid" },
								params, url);

						String channelGuid = params
								.get("channelGuid");

						// Channel tracks are resolved in three ways. A GUID accepted by
						// QueryHelper.isfavoritechannel goes to ProcessGetFavoriteTracks. An
						// EDITORIAL category channel is read as a GUID track list of
						// ObjectType.CHANNEL. Any other kind goes through
						// ProcessGetMseChannelTrackList with the NP ticket.
						if (QueryHelper.isfavoritechannel(channelGuid)) {

							ProcessGetFavoriteTracks p = new ProcessGetFavoriteTracks(
									getClientConfig(),
									getLang());
							p.prepare(queryParams);
							cursor = new SodaCrossProcessCursorAsync(p,
									projection, url,
									getContext());
							p.process();
						} else {
							// The category kind comes from the ObjectCacheController singleton,
							// keyed by the channel GUID.
							CategoryKind cat = ObjectCacheController
									.getSingleton().getCategoryKind(
											channelGuid);
							// Written constant-first, so a null kind selects the else branch
							// instead of throwing.
							if (CategoryKind.EDITORIAL.equals(cat)) {

								ProcessGetTrackListByGuid p = new ProcessGetTrackListByGuid(
										getClientConfig(),
										getLang());
								p.prepare(channelGuid,
										ObjectType.CHANNEL,
										queryParams);
								cursor = new SodaCrossProcessCursorAsync(
										p, projection, url,
										getContext());
								p.process();
							} else {

								ProcessGetMseChannelTrackList p = new ProcessGetMseChannelTrackList(
										getClientConfig(),
										getLang());
								// The NP ticket is read from NpConfigurator at request time and
								// passed along with the channel GUID.
								p.prepare(channelGuid,
										NpConfigurator.getNpTicket(),
										queryParams);
								cursor = new SodaCrossProcessCursorAsync(
										p, projection, url,
										getContext());
								p.process();
							}
						}

					} else if (SodaContentProviderBase.UriId.artist
							.ordinal() == uriMatcher.match(url)) {

						// A non-empty artistGuid selects the single-artist lookup; otherwise
						// mylibrary chooses between library and catalogue search. Example:
						// mylibrary=true with no artistGuid calls getLibraryArtists, which can
						// also read the local store.
						String keyValue = params
								.get(QueryHelper.QueryParam.artistGuid
										.name());
						if (keyValue != null && keyValue.length() > 0) {
							cursor = getArtist(url, projection,
									finalSelection, selectionArgs,
									sortOrder, prefetchMode, keyValue);
						} else {
							// Boolean.valueOf yields false for a missing key, so catalogue search
							// is the default.
							boolean mylibrary = Boolean
									.valueOf(params
											.get(QueryHelper.QueryParam.mylibrary
													.name()));
							if (mylibrary) {
								cursor = getLibraryArtists(
										url,
										projection,
										finalSelection,
										selectionArgs,
										sortOrder,
										prefetchMode);
							} else {
								cursor = getArtists(url, projection,
										finalSelection,
										selectionArgs, sortOrder,
										prefetchMode);
							}
						}
					}

					else if (SodaContentProviderBase.UriId.artist_album
							.ordinal() == uriMatcher.match(url)) {

						// artist_album requires artistGuid. mylibrary selects
						// getLibraryArtistAlbums, which has a local path, over getArtistAlbums,
						// which throws when prefetch is off.
						validate(new String[] { QueryHelper.QueryParam.artistGuid.name() }, params, url);

						String keyValue = params
								.get(QueryHelper.QueryParam.artistGuid
										.name());
						boolean mylibrary = Boolean.valueOf(params
								.get(QueryHelper.QueryParam.mylibrary
										.name()));
						if (mylibrary) {
							cursor = getLibraryArtistAlbums(
									url,
									projection,
									finalSelection,
									selectionArgs,
									sortOrder,
									prefetchMode,
									keyValue);
						} else {
							cursor = getArtistAlbums(
									url,
									projection,
									finalSelection,
									selectionArgs,
									sortOrder,
									prefetchMode,
									keyValue);
						}
					}

					else if (SodaContentProviderBase.UriId.artist_track
							.ordinal() == uriMatcher.match(url)) {

						// artist_track follows the artist_album pattern with the track helpers.
						validate(new String[] { QueryHelper.QueryParam.artistGuid.name() }, params, url);

						String keyValue = params
								.get(QueryHelper.QueryParam.artistGuid
										.name());
						boolean mylibrary = Boolean.valueOf(params
								.get(QueryHelper.QueryParam.mylibrary
										.name()));
						if (mylibrary) {
							cursor = getLibraryArtistTracks(
									url,
									projection,
									finalSelection,
									selectionArgs,
									sortOrder,
									prefetchMode,
									keyValue);
						} else {
							cursor = getArtistTracks(url,
									projection,
									finalSelection,
									selectionArgs, sortOrder,
									prefetchMode, keyValue);
						}
					}

					else if (SodaContentProviderBase.UriId.album
							.ordinal() == uriMatcher.match(url)) {

						// The album URI follows the same decision tree as the artist URI, keyed on
						// releaseGuid.
						String keyValue = params
								.get(QueryHelper.QueryParam.releaseGuid
										.name());

						if (keyValue != null && keyValue.length() > 0) {
							cursor = getAlbum(url, projection,
									finalSelection, selectionArgs,
									sortOrder, prefetchMode,
									keyValue);
						} else {
							boolean mylibrary = Boolean
									.valueOf(params
											.get(QueryHelper.QueryParam.mylibrary
													.name()));
							if (mylibrary) {
								cursor = getLibraryAlbums(url,
										projection,
										finalSelection,
										selectionArgs,
										sortOrder,
										prefetchMode);
							} else {
								cursor = getAlbums(url,
										projection,
										finalSelection,
										selectionArgs,
										sortOrder,
										prefetchMode);
							}
						}

					}

					else if (SodaContentProviderBase.UriId.album_track
							.ordinal() == uriMatcher.match(url)) {

						// album_track requires releaseGuid and uses the same mylibrary switch as
						// artist_track.
						validate(new String[] { QueryHelper.QueryParam.releaseGuid.name() }, params, url);

						String keyValue = params
								.get(QueryHelper.QueryParam.releaseGuid
										.name());
						boolean mylibrary = Boolean.valueOf(params
								.get(QueryHelper.QueryParam.mylibrary
										.name()));
						if (mylibrary) {
							cursor = getLibraryAlbumTracks(url,
									projection,
									finalSelection,
									selectionArgs,
									sortOrder,
									prefetchMode, keyValue);
						} else {
							cursor = getAlbumTracks(url,
									projection,
									finalSelection,
									selectionArgs, sortOrder,
									prefetchMode, keyValue);
						}
					}

					else if (SodaContentProviderBase.UriId.track
							.ordinal() == uriMatcher.match(url)) {

						// Two independent choices: a non-empty trackGuid picks single track versus
						// search, and mylibrary picks library versus catalogue, giving four
						// possible helpers. Example: trackGuid=T1 with mylibrary=true calls
						// getLibraryTrack.
						String keyValue = params
								.get(QueryHelper.QueryParam.trackGuid
										.name());

						boolean mylibrary = Boolean.valueOf(params
								.get(QueryHelper.QueryParam.mylibrary
										.name()));
						if (keyValue != null && keyValue.length() > 0) {
							if (mylibrary)
								cursor = getLibraryTrack(url,
										projection,
										finalSelection,
										selectionArgs,
										sortOrder, prefetchMode,
										keyValue);
							else
								cursor = getTrack(url,
										projection,
										finalSelection,
										selectionArgs,
										sortOrder, prefetchMode,
										keyValue);
						} else {
							if (mylibrary)
								cursor = getLibraryTracks(url,
										projection,
										finalSelection,
										selectionArgs,
										sortOrder,
										prefetchMode);
							else
								cursor = getTracks(url,
										projection,
										finalSelection,
										selectionArgs,
										sortOrder,
										prefetchMode);
						}
					}

					else if (SodaContentProviderBase.UriId.playlist
							.ordinal() == uriMatcher.match(url)) {
						// A non-empty playlistGuid returns one playlist; otherwise the sorted
						// playlist list is returned. Both helpers read the local store and never
						// use the client configuration.
						String keyValue = params
								.get(QueryHelper.QueryParam.playlistGuid
										.name());

						if (keyValue != null && keyValue.length() > 0) {
							cursor = getPlaylist(url, projection,
									finalSelection, selectionArgs,
									sortOrder, prefetchMode,
									keyValue);
						} else {
							cursor = getPlaylists(url, projection,
									finalSelection, selectionArgs,
									sortOrder, prefetchMode);
						}
					}

					else if (SodaContentProviderBase.UriId.playlist_track
							.ordinal() == uriMatcher.match(url)) {
						// playlist_track leaves the playlistGuid check to getPlaylistsTracks.
						cursor = getPlaylistsTracks(url, projection,
								finalSelection, selectionArgs,
								sortOrder, prefetchMode);
					}

					else if (SodaContentProviderBase.UriId.history_track
							.ordinal() == uriMatcher.match(url)) {

						// History comes from the cache that insert writes to and is trimmed to the
						// requested window before the process sees it.
						OmniTrackList list = ObjectCacheController
								.getSingleton().getHistoryList();

						// getEndIndex is given list.size() as its bound. The window is applied
						// here, so ProcessGetHistory receives only the selected slice.
						list = filter(list, getStartIndex(params),
								getEndIndex(params, list.size()));

						ProcessGetHistory p = new ProcessGetHistory(
								getClientConfig(),
								getLang());
						p.prepare(list);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					}

					else if (SodaContentProviderBase.UriId.recommended_album
							.ordinal() == uriMatcher.match(url)) {

						// recommended_album requires releaseGuid and asks for recommendations
						// relative to that release as ObjectType.RELEASE.
						validate(new String[] { QueryHelper.QueryParam.releaseGuid.name() }, params, url);

						String releaseGuid = params
								.get(QueryHelper.QueryParam.releaseGuid
										.name());

						ProcessGetRecommendReleaseList p = new ProcessGetRecommendReleaseList(
								getClientConfig(),
								getLang());
						p.prepare(releaseGuid, ObjectType.RELEASE,
								queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					}

					else if (SodaContentProviderBase.UriId.recommended_artist
							.ordinal() == uriMatcher.match(url)) {

						validate(new String[] { QueryHelper.QueryParam.artistGuid.name() }, params, url);

						String artistGuid = params
								.get(QueryHelper.QueryParam.artistGuid
										.name());

						ProcessGetRecommendArtistList p = new ProcessGetRecommendArtistList(
								getClientConfig(),
								getLang());
						p.prepare(artistGuid, ObjectType.ARTIST,
								queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					}

					else if (SodaContentProviderBase.UriId.newrelease
							.ordinal() == uriMatcher.match(url)) {
						// No key is required here; only paging and sort settings reach
						// ProcessGetNewRelease.
						ProcessGetNewRelease p = new ProcessGetNewRelease(
								getClientConfig(),
								getLang());
						p.prepare(queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();

					}

					else if (SodaContentProviderBase.UriId.currenttimechannel
							.ordinal() == uriMatcher.match(url)) {

						// The list holds at most one entry: the cached current-time channel, or
						// nothing when the cache returns null, in which case the process is
						// prepared with an empty list.
						OmniChannelList channelList = new OmniChannelList();
						OmniChannel channel = ObjectCacheController
								.getSingleton()
								.getCurrentTimeChannel();
						if (channel != null)
							channelList.add(channel);
						ProcessGetCurrentTimeChannel p = new ProcessGetCurrentTimeChannel(
								getClientConfig(),
								getLang());
						p.prepare(channelList);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();

					}

					else if (SodaContentProviderBase.UriId.mychannel
							.ordinal() == uriMatcher.match(url)) {
						// Customer channels need only queryParams, with no required selection key.
						ProcessGetCustomerChannels p = new ProcessGetCustomerChannels(
								getClientConfig(),
								getLang());
						p.prepare(queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();

					} else if (SodaContentProviderBase.UriId.mychannel_track
							.ordinal() == uriMatcher.match(url)) {
						// Unlike channel_track this branch has no prefetch-mode test, and it
						// always uses ProcessGetMseChannelTrackList without the favourite or
						// editorial checks.
						validate(new String[] { "channelGuid" },
								params, url);

						String channelGuid = params
								.get("channelGuid");

						ProcessGetMseChannelTrackList p = new ProcessGetMseChannelTrackList(
								getClientConfig(),
								getLang());
						p.prepare(channelGuid,
								NpConfigurator.getNpTicket(),
								queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					}

					else if (SodaContentProviderBase.UriId.artist_story
							.ordinal() == uriMatcher.match(url)) {

						// artist_story requires biographyStoryGuid; the story lookup itself takes
						// only that GUID.
						validate(new String[] { QueryHelper.QueryParam.biographyStoryGuid.name() }, params, url);

						String keyValue = params
								.get(QueryHelper.QueryParam.biographyStoryGuid
										.name());
						ProcessGetStory p = new ProcessGetStory(
								getClientConfig(),
								getLang());
						p.prepare(keyValue);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					}

					else if (SodaContentProviderBase.UriId.yml_track
							.ordinal() == uriMatcher.match(url)) {
						// The reference time comes from TimeUtils when the request is made and is
						// passed as a Date along with queryParams.
						Date curDate = new Date(
								TimeUtils.getCurrentTime());
						ProcessGetYouMightLikeTracks p = new ProcessGetYouMightLikeTracks(
								getClientConfig(),
								getLang());
						p.prepare(queryParams, curDate);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					}

					else if (SodaContentProviderBase.UriId.channel_assetguid
							.ordinal() == uriMatcher.match(url)) {
						// Both the channel GUID and the image role name are required before the
						// role name is resolved.
						validate(
								new String[] {
										QueryHelper.QueryParam.channelGuid
												.name(),
										QueryHelper.QueryParam.omniImageRole
												.name() }, params,
								url);

						String channelGuid = params
								.get(QueryHelper.QueryParam.channelGuid
										.name());
						String omniImageRoleName = params
								.get(QueryHelper.QueryParam.omniImageRole
										.name());
						// An unknown role name maps to null and is rejected here, with the name in
						// the message, before any process is built.
						OmniImageRole omniImageRole = OmniImageRole
								.getOmniImageRole(omniImageRoleName);
						if (omniImageRole == null) {
							throw new SodaIllegalArgumentRuntimeException(
									omniImageRoleName
											+ " is not valid omniImageRole name.");
						}

						ProcessGetChannelAssetGuid p = new ProcessGetChannelAssetGuid(
								getClientConfig(),
								getLang());
						p.prepare(channelGuid, omniImageRole);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					}

					else if (SodaContentProviderBase.UriId.genre
							.ordinal() == uriMatcher.match(url)) {

						// The genre list needs no key and is prepared from the configuration and
						// language alone.
						ProcessGetGenreCategories p = new ProcessGetGenreCategories(
								getClientConfig(), getLang());
						p.prepare();
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					}

					else if (SodaContentProviderBase.UriId.genre_topalbum
							.ordinal() == uriMatcher.match(url)) {

						// The four genre lists (top albums, new releases, top tracks and top
						// artists) share one shape: categoryGuid is required and is handed with
						// queryParams to a process for that list.
						validate(new String[] {  QueryHelper.QueryParam.categoryGuid.name() }, params, url);

						String categoryGuid = params
								.get(QueryHelper.QueryParam.categoryGuid
										.name());
						ProcessGetReleaseListByGuidTopAlbums p = new ProcessGetReleaseListByGuidTopAlbums(
								getClientConfig(),
								getLang());
						p.prepare(categoryGuid, queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					} else if (SodaContentProviderBase.UriId.genre_newrelease
							.ordinal() == uriMatcher.match(url)) {

						validate(new String[] { QueryHelper.QueryParam.categoryGuid .name() }, params, url);

						String categoryGuid = params
								.get(QueryHelper.QueryParam.categoryGuid
										.name());
						ProcessGetReleaseListByGuidNewReleases p = new ProcessGetReleaseListByGuidNewReleases(
								getClientConfig(),
								getLang());
						p.prepare(categoryGuid, queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					} else if (SodaContentProviderBase.UriId.genre_toptrack
							.ordinal() == uriMatcher.match(url)) {

						validate(new String[] { QueryHelper.QueryParam.categoryGuid .name() }, params, url);

						String categoryGuid = params
								.get(QueryHelper.QueryParam.categoryGuid
										.name());
						ProcessGetTrackListByGuidTopTracks p = new ProcessGetTrackListByGuidTopTracks(
								getClientConfig(),
								getLang());
						p.prepare(categoryGuid, queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					} else if (SodaContentProviderBase.UriId.genre_topartist
							.ordinal() == uriMatcher.match(url)) {

						validate(new String[] {  QueryHelper.QueryParam.categoryGuid .name() }, params, url);

						String categoryGuid = params
								.get(QueryHelper.QueryParam.categoryGuid
										.name());
						ProcessGetArtistListByGuidTopArtists p = new ProcessGetArtistListByGuidTopArtists(
								getClientConfig(),
								getLang());
						p.prepare(categoryGuid, queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					} else if (SodaContentProviderBase.UriId.startswith
							.ordinal() == uriMatcher.match(url)) {

						validate(new String[] { QueryHelper.QueryParam.startsWith .name() }, params, url);

						// Default of 100 results per kind unless maxResultsPerKind is given.
						// Example: maxResultsPerKind=25 gives 25. A non-numeric value throws
						// NumberFormatException, which the generic catch below wraps in
						// SodaRuntimeException.
						int maxResultsPerKind = 100;
						if (params.get("maxResultsPerKind") != null) {
							maxResultsPerKind = Integer.valueOf(params.get("maxResultsPerKind"));
						}

						String startsWith = params
								.get(QueryHelper.QueryParam.startsWith
										.name());
						ProcessStartsWith p = new ProcessStartsWith(
								getClientConfig(),
								getLang());
						p.prepare(startsWith, maxResultsPerKind,
								queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					} else if (SodaContentProviderBase.UriId.track_characterindex
							.ordinal() == uriMatcher.match(url)) {

						Boolean.valueOf(params
								.get(QueryHelper.QueryParam.mylibrary
										.name()));
						// This branch uses the customer-wide index process with queryParams only.
						// The album and artist index branches below use
						// ProcessGetTrackCharacterIndexList with an object type and a GUID
						// instead.
						ProcessGetCustomerTrackCharacterIndexList p = new ProcessGetCustomerTrackCharacterIndexList(
								getClientConfig(),
								getLang());
						p.prepare(queryParams);
						cursor = new SodaCrossProcessCursorAsync(
								p, projection, url, getContext());
						p.process();
					} else if (SodaContentProviderBase.UriId.album_characterindex
							.ordinal() == uriMatcher.match(url)) {

						validate(new String[] {  QueryHelper.QueryParam.releaseGuid .name() }, params, url);

						String releaseGuid = params
								.get(QueryHelper.QueryParam.releaseGuid
										.name());
						ProcessGetTrackCharacterIndexList p = new ProcessGetTrackCharacterIndexList(
								getClientConfig(),
								getLang());
						// Note the argument order: the object type comes before the GUID, unlike
						// the prepare calls of the GUID-based list processes above.
						p.prepare(ObjectType.RELEASE, releaseGuid,
								queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					} else if (SodaContentProviderBase.UriId.artist_characterindex
							.ordinal() == uriMatcher.match(url)) {

						validate(new String[] { QueryHelper.QueryParam.artistGuid .name() }, params, url);

						String artistGuid = params
								.get(QueryHelper.QueryParam.artistGuid
										.name());
						ProcessGetTrackCharacterIndexList p = new ProcessGetTrackCharacterIndexList(
								getClientConfig(),
								getLang());
						p.prepare(ObjectType.ARTIST, artistGuid,
								queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					} else if (SodaContentProviderBase.UriId.memberplaylist
							.ordinal() == uriMatcher.match(url)) {
						// All four keys are required. ProcessGetMemberPlaylist receives them
						// without queryParams, while the tracks variant below also receives paging
						// and sort.
						validate(new String[] {  QueryHelper.QueryParam.memberGuid .name(),
												 QueryHelper.QueryParam.playlistGuid .name() ,
												 QueryHelper.QueryParam.countryCode .name(),
												 QueryHelper.QueryParam.relationship .name() }, params, url);

						String memberGuid = params
								.get(QueryHelper.QueryParam.memberGuid
										.name());
						String playlistGuid = params
								.get(QueryHelper.QueryParam.playlistGuid
										.name());
						String countryCode = params
								.get(QueryHelper.QueryParam.countryCode
										.name());
						String relationship = params
								.get(QueryHelper.QueryParam.relationship
										.name());

						ProcessGetMemberPlaylist p = new ProcessGetMemberPlaylist(
								getClientConfig(), getLang());
						p.prepare(memberGuid, playlistGuid,
								countryCode, relationship);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();

					} else if (SodaContentProviderBase.UriId.memberplaylist_tracks
							.ordinal() == uriMatcher.match(url)) {
						validate(new String[] { QueryHelper.QueryParam.memberGuid .name(),
												 QueryHelper.QueryParam.playlistGuid .name() ,
												 QueryHelper.QueryParam.countryCode .name(),
												 QueryHelper.QueryParam.relationship .name() }, params, url);

						String memberGuid = params
								.get(QueryHelper.QueryParam.memberGuid
										.name());
						String playlistGuid = params
								.get(QueryHelper.QueryParam.playlistGuid
										.name());
						String countryCode = params
								.get(QueryHelper.QueryParam.countryCode
										.name());
						String relationship = params
								.get(QueryHelper.QueryParam.relationship
										.name());

						ProcessGetMemberPlaylistTracks p = new ProcessGetMemberPlaylistTracks(
								getClientConfig(), getLang());
						// Same four keys as memberplaylist, plus queryParams for the track list
						// window.
						p.prepare(memberGuid, playlistGuid,
								countryCode, relationship,
								queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();

					} else if (SodaContentProviderBase.UriId.collaborations_artist
							.ordinal() == uriMatcher.match(url)) {

						validate(new String[] { QueryHelper.QueryParam.artistGuid .name() }, params, url);

						String artistGuid = params
								.get(QueryHelper.QueryParam.artistGuid
										.name());
						// collaborators is optional and stays null when the key is absent.
						String collaborators = null;
						if (params.get("collaborators") != null) {
							collaborators = params.get("collaborators");
						}

						ProcessGetArtistCollaborativeReleases p = new ProcessGetArtistCollaborativeReleases(
								getClientConfig(), getLang());
						p.prepare(artistGuid, collaborators,
								queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					} else if (SodaContentProviderBase.UriId.collaborations_release
							.ordinal() == uriMatcher.match(url)) {

						validate(new String[] { QueryHelper.QueryParam.releaseGuid .name() }, params, url);

						String releaseGuid = params
								.get(QueryHelper.QueryParam.releaseGuid
										.name());
						// As in collaborations_artist, a missing collaborators key reaches prepare
						// as null.
						String collaborators = null;
						if (params.get("collaborators") != null) {
							collaborators = params.get("collaborators");
						}

						ProcessGetReleaseCollaborativeArtists p = new ProcessGetReleaseCollaborativeArtists(
								getClientConfig(), getLang());
						p.prepare(releaseGuid, collaborators,
								queryParams);
						cursor = new SodaCrossProcessCursorAsync(p,
								projection, url, getContext());
						p.process();
					}

					else if (SodaContentProviderBase.UriId.album
							.ordinal() == uriMatcher.match(url)) {

						String keyValue = params
								.get(QueryHelper.QueryParam.releaseGuid
										.name());

						if (keyValue != null && keyValue.length() > 0) {
							cursor = getAlbum(url, projection,
									finalSelection, selectionArgs,
									sortOrder, prefetchMode,
									keyValue);
						} else {
							boolean mylibrary = Boolean
									.valueOf(params
											.get(QueryHelper.QueryParam.mylibrary
													.name()));
							if (mylibrary) {
								cursor = getLibraryAlbums(url,
										projection,
										finalSelection,
										selectionArgs,
										sortOrder,
										prefetchMode);
							} else {
								cursor = getAlbums(url,
										projection,
										finalSelection,
										selectionArgs,
										sortOrder,
										prefetchMode);
							}
						}

					}

					// search results and search suggestions
					else if (SodaContentProviderBase.UriId.searchresults_releases
							.ordinal() == uriMatcher.match(url)) {
						// Search results and suggestions for releases, tracks and artists are
						// passed unchanged to their helpers, which run remotely in either prefetch
						// mode.
						cursor = getAlbumSearchResults(url,
								projection, finalSelection,
								selectionArgs, sortOrder);
					}

					else if (SodaContentProviderBase.UriId.searchresults_tracks
							.ordinal() == uriMatcher.match(url)) {
						cursor = getTrackSearchResults(url,
								projection, finalSelection,
								selectionArgs, sortOrder);
					}

					else if (SodaContentProviderBase.UriId.searchresults_artists
							.ordinal() == uriMatcher.match(url)) {
						cursor = getArtistSearchResults(url,
								projection, finalSelection,
								selectionArgs, sortOrder);
					}

					else if (SodaContentProviderBase.UriId.searchsuggestions_releases
							.ordinal() == uriMatcher.match(url)) {
						cursor = getAlbumSearchSuggestions(url,
								projection, finalSelection,
								selectionArgs, sortOrder);
					}

					else if (SodaContentProviderBase.UriId.searchsuggestions_tracks
							.ordinal() == uriMatcher.match(url)) {
						cursor = getTrackSearchSuggestions(url,
								projection, finalSelection,
								selectionArgs, sortOrder);
					}

					else if (SodaContentProviderBase.UriId.searchsuggestions_artists
							.ordinal() == uriMatcher.match(url)) {
						cursor = getArtistSearchSuggestions(url,
								projection, finalSelection,
								selectionArgs, sortOrder);
					}

				} catch (final SodaRuntimeException e) {
					// Soda exceptions keep their type. Any other Exception from a branch, such as
					// a NumberFormatException from maxResultsPerKind, is wrapped into
					// SodaRuntimeException. Failures before this try, such as the registration
					// check, are thrown directly.
					throw e;
				} catch (final Exception e) {
					throw new SodaRuntimeException(e);
				}
			}
			// Null when the URI matched no branch, or when a prefetch-only URI arrived with
			// prefetch mode off.
			return cursor;
		} // end synchronized
	}

	/**
	 * No update is supported. The two customer registration URIs throw with a pointer to the
	 * SodaOperations method to use, and any other URI gets an illegal-argument exception, so
	 * update never returns normally.
	 */
	@Override
	public int update(Uri url, ContentValues values, String selection,
			String[] selectionArgs) {
		try {
			if (SodaContentProviderBase.UriId.customer_registration_anonymous
					.ordinal() == uriMatcher.match(url)) {
				throw new SodaRuntimeException(
						"SodaContentProvider doesn't support CustomerRegistration. Use SodaOperations#registerAnonymous()");
			}

			if (SodaContentProviderBase.UriId.customer_registration
					.ordinal() == uriMatcher.match(url)) {
				throw new SodaRuntimeException(
						"SodaContentProvider doesn't support CustomerRegistration. Use SodaOperations#registerCustomer()");
			}

			// The message embeds the URI text, so the log line and the exception both show which
			// URI was refused.
			final String details = String.format(
					"Currently this method is not allowed for this URL. %s",
					url.toString());
			LogEx.w(TAGM, TAGC, details);
			throw new SodaIllegalArgumentRuntimeException(details);
		}

		catch (final SodaRuntimeException e) {
			// Soda exceptions are logged at error level without a stack trace and rethrown
			// unchanged.
			LogEx.e(TAGM, TAGC, e.getMessage());
			throw e;
		} catch (final Exception e) {
			// Any other exception is logged with its stack trace and wrapped in
			// SodaRuntimeException.
			LogEx.e(TAGM, TAGC, e.getMessage(), e);
			throw new SodaRuntimeException(e);
		}

	}
}
