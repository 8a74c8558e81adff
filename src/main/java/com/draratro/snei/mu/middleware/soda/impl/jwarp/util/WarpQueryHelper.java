/*
 * Builds typed request objects for catalogue, library, playback-rights, license, image and
 * metering calls and returns the payload read from each typed response. Each request is filled
 * with GUIDs, filters and optional ListQueryParams, then passed to inherited processRequest,
 * processRequestOfType, processRequestWithExpiry or getRequestStream. The only instance state is
 * clientConfig. Customer-scoped calls first cast it through getClientConfigAsCustomer, which
 * throws OmniInvalidCustomerTypeException when the config is not an OmniCustomer. Nearly all
 * public methods are synchronized and most check isAborted before building anything. The URI
 * variants render scheme plus resource of a request without sending it, while the stream variants
 * open the same request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.IOmniFilterable;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.IOmniFilterable.FilterType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniArtist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniArtistList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniArtistListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniArtistListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniArtistRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniArtistResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniAudioContentRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniAudioLicenseRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniAudioPreviewRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategory;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryPlaylistListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryPlaylistTrackImageListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryPlaylistTrackListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCategoryResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannel;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannel.Seed;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelRightsObject;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelRightsObjectRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelRightsObjectResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelTrackDownloadDescriptorRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelTrackDownloadDescriptorResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCharacterIndexListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientCertificate;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientCertificateRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientCertificateResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniContentLicenseUrlRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniContentLicenseUrlRequest.OmniLicenseKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniContentLicenseUrlResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniContentUrl;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniContentUrlRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniContentUrlResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerArtistList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerArtistListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerArtistListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannel;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannelList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannelListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannelListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannelRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannelResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannelTracksFromImpliedSeedRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannelTracksFromImpliedSeedResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerClient;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerClientList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerClientRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerClientResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerMember;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerMemberRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerMemberResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylistList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylistListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylistListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylistRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylistResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylistTrackRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerRelease;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerReleaseList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerReleaseListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerReleaseListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerReleaseRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerReleaseResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackCharacterIndexListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackImageListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackImageListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerTrackResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniEraList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniEraListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniEraListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniGenerateImageRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniGenre;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniGenreList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniGenreListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniGenreListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniGenreRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniGenreResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniImage;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniImageFormat;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniImageList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniImageListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniImageListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniImageRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniImageRole;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest.ReleaseKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest.SortByType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniListRequest.SortOrderType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniMemberPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniMemberPlaylistRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniMemberPlaylistResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniMemberPlaylistTrackListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniObjectList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPermission;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlayContext;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlayQueue;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlayQueueList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlayQueueListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrackListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlayqueueRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlayqueueResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlayqueueTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlayqueueTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlayqueueTrackListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlayqueueTrackListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRelease;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniReleaseList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniReleaseListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniReleaseListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniReleaseRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniReleaseResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRevokedTrackRightsListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRevokedTrackRightsListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRevokedTrackRightsObjectsRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRevokedTrackRightsObjectsResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniSearchResultsList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniSearchResultsListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniSearchResultsListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniSearchSuggestionList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniServiceConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniSessionRightsObject;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniSessionRightsObjectRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniSessionRightsObjectResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniStartsWithList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniStartsWithRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniStartsWithResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniStory;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniStoryRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniStoryResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniSubscription;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniSubscriptionRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniSubscriptionResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackCharacterIndexListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackDownloadDescriptor;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackDownloadDescriptorRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackDownloadDescriptorResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackPlays;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackPlaysList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackRightsObject;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackRightsObjectList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackRightsObjectRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackRightsObjectResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackplaysListRequest;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackplaysListResponse;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniAbortedException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniInvalidCustomerTypeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNoRightsException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Raw List parameters carry track GUID strings. The annotation silences raw-type warnings for the
 * whole class. Each method that walks such a list casts its elements to String, so a list holding
 * any other type fails with ClassCastException at that cast or enhanced for loop.
 */
@SuppressWarnings("rawtypes")
public class WarpQueryHelper extends WarpHelperBase {

	/**
	 * Log tag for every debug and warning message in this helper, including those from the static
	 * setListQueryParams.
	 */
	private static final String TAG = WarpQueryHelper.class.getSimpleName();

	/**
	 * The configuration every request is built from, set in the constructor and not reassigned in
	 * this class. Customer calls need it to be an OmniCustomer, and preview calls with filePart
	 * true need an OmniServiceConfig. copy() hands the same object to the new helper.
	 */
	private OmniClientConfig clientConfig = null;

	/**
	 * The accept language goes to the base class constructor, and copy() reads it back with
	 * getAcceptLanguage, so a copy sends the same language.
	 */
	public WarpQueryHelper(OmniClientConfig config, String acceptLanguage) {
		super(acceptLanguage);
		this.clientConfig = config;
	}

	/**
	 * Shared step of the artist and track channel creators. It marks the channel as in the
	 * library, attaches the license bytes, asks the request to create the channel, and returns the
	 * customer channel from the response. The callers are synchronized on the same instance, and
	 * Java monitors are reentrant, so entering this synchronized method from them does not block.
	 */
	private synchronized OmniCustomerChannel createCustomerChannel(OmniCustomerChannel customerChannel, byte[] license) throws OmniException {
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// This mutates the caller's object. Both public callers build a fresh OmniCustomerChannel
		// just before calling, so no outside object is changed.
		customerChannel.library = true;
		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerChannelRequest request = new OmniCustomerChannelRequest(customer);
		request.setLicense(license);
		request.createCustomerChannel(customerChannel);
		OmniCustomerChannelResponse response = processRequest(request, OmniCustomerChannelResponse.class);
		return response.getCustomerChannel();
	}

	/**
	 * Builds a release update holding only the GUID and, when inLibrary is non-null, the library
	 * flag. A null inLibrary leaves library at whatever OmniCustomerRelease starts with. The
	 * nested release is cleared so only the GUID identifies the release.
	 */
	private static OmniCustomerRelease createCustomerRelease(String releaseGuid, Boolean inLibrary) {
		OmniCustomerRelease release = new OmniCustomerRelease();
		release.releaseGuid = releaseGuid;
		release.release = null;
		if (inLibrary != null) {
			release.library = inLibrary;
		}
		return release;
	}

	/**
	 * Builds a track update carrying only the flags the caller names, and null leaves a flag at
	 * its initial value. addTrackToFavorite passes (guid, null, true), so only favourite is set,
	 * and addTrackToLibrary passes (guid, true, null), so only library is set.
	 */
	private static OmniCustomerTrack createCustomerTrack(String trackGuid, Boolean inLibrary, Boolean favorite) {
		OmniCustomerTrack track = new OmniCustomerTrack();
		track.trackGuid = trackGuid;
		if (inLibrary != null) {
			track.library = inLibrary;
		}
		if (favorite != null) {
			track.favourite = favorite;
		}
		return track;
	}

	/**
	 * Batch form of createCustomerTrack that makes one OmniCustomerTrack per GUID under the same
	 * flag rules, then sets the paging fields to cover exactly the built items. For three GUIDs
	 * the list ends with start 0, end 3 and count 3, and an empty list gives 0, 0 and 0. A null
	 * list throws NullPointerException in the loop.
	 */
	private static OmniCustomerTrackList createCustomerTrackList(List trackGuidList, Boolean inLibrary, Boolean favorite) {
		@SuppressWarnings("unchecked")
		List<String> guidList = trackGuidList;
		OmniCustomerTrackList tracks = new OmniCustomerTrackList();
		for (String guid : guidList) {
			OmniCustomerTrack t = new OmniCustomerTrack();
			t.trackGuid = guid;
			if (inLibrary != null) {
				t.library = inLibrary;
			}
			if (favorite != null) {
				t.favourite = favorite;
			}
			tracks.add(t);
		}
		tracks.setStartIndex(0);
		tracks.setEndIndex(tracks.size());
		tracks.setCount(tracks.size());
		return tracks;
	}

	/**
	 * Packs the image list, the template's code, the format and the pixel size into one generate
	 * request against clientConfig, without sending it. generateImage opens this request as a
	 * stream and getGeneratedImageUrl renders only its address, so both describe the same image
	 * for the same arguments.
	 */
	private OmniGenerateImageRequest createOmniGeneratedImageRequest(OmniImageList imageList, ImageGenerationTemplate template, OmniImageFormat format, int width, int height) throws OmniException {
		OmniGenerateImageRequest request = new OmniGenerateImageRequest(clientConfig);
		request.setImageWidth(width);
		request.setImageHeight(height);
		request.setTemplate(template.getTemplateCode());
		request.setImages(imageList);
		request.setImageFormat(format);
		return request;
	}

	/**
	 * Wraps one GUID in a one-element image list. The customer-channel image methods pass a
	 * channel GUID here, so that GUID reaches the generator in the imageGuid field.
	 */
	private OmniImageList createOmniImageList(String imageGuid) {
		OmniImageList imageList = new OmniImageList();
		OmniImage img = new OmniImage();
		img.imageGuid = imageGuid;
		imageList.add(img);
		return imageList;
	}

	/**
	 * Collects the distinct image GUIDs of the tracks in list order and stops once count distinct
	 * ones are held. For tracks with images A, A, B, C, D, E and count 4 the result is A, B, C, D.
	 * Fewer distinct images give a shorter list, and an empty track list gives an empty image
	 * list.
	 */
	@SuppressWarnings("unchecked")
	private OmniImageList createOmniImageListFromTrackList(OmniTrackList list, int count) {
		OmniImageList imageList = new OmniImageList();

		Set<String> imageGuidSet = new HashSet<String>();
		Iterator<OmniTrack> it = list.iterator();
		while (it.hasNext()) {
			OmniTrack track = it.next();
			String guid = track.imageGuid;

			OmniImage img = new OmniImage();
			img.imageGuid = guid;

			// Set.add returns false for a GUID already seen, so a repeat is skipped and never
			// reaches the size check. HashSet also admits a null imageGuid once, so a track
			// without an image can add one entry with a null GUID.
			if (imageGuidSet.add(guid)) {
				Log.d(TAG, "Adding image with GUID " + guid);
				imageList.add(img);
			} else {
				continue;
			}

			// The size check runs only after a new GUID is added, so the loop ends as soon as the
			// cap is reached. With count 0 the equality can never hold, because the set already
			// holds at least one GUID here, so every distinct image is taken.
			if (imageGuidSet.size() == count) {
				break;
			}
		}
		return imageList;
	}


	/**
	 * Single-image request shared by getImageStream and getImageUrl, so both name the same
	 * resource for the same GUID, format and size.
	 */
	private OmniImageRequest createOmniImageRequest(String imageGuid, OmniImageFormat format, int width, int height) {
		OmniImageRequest request = new OmniImageRequest(clientConfig);
		request.setImageGuid(imageGuid);
		request.setImageFormat(format);
		request.setImageSize(width, height);
		return request;
	}

	/**
	 * A null or empty image list makes this return null without sending anything, so the playlist
	 * image methods yield null for a playlist with no track images. Otherwise the generate request
	 * is opened through getRequestStream and that stream is returned for the caller to read and
	 * close.
	 */
	private synchronized InputStream generateImage(OmniImageList imageList, ImageGenerationTemplate template, OmniImageFormat format, int width, int height) throws OmniException {
		InputStream stream = null;
		if (logEnabled) {
			Log.d(TAG, "generateImage(imageList, " + template + ", " + format + ", " + width + ", " + height + ") imageList.size()=" + (imageList == null ? null : imageList.size()));
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		if (imageList != null && imageList.size() > 0) {
			OmniGenerateImageRequest request = createOmniGeneratedImageRequest(imageList, template, format, width, height);
			stream = getRequestStream(request, 0);
		} else {
			if (logEnabled) {
				Log.d(TAG, "imageList is empty.");
			}
		}
		return stream;
	}

	/**
	 * Gate for every customer-scoped call. It returns the config cast to OmniCustomer, or throws
	 * OmniInvalidCustomerTypeException naming the required class. A null config fails the
	 * instanceof test, so it also throws, after logging the text "null".
	 */
	private OmniCustomer getClientConfigAsCustomer() throws OmniInvalidCustomerTypeException {
		if (clientConfig instanceof OmniCustomer) {
			return (OmniCustomer) clientConfig;
		} else {
			if (logEnabled) {
				Log.d(TAG, "clientConfig=" + (clientConfig == null ? "null" : clientConfig.toString()));
			}
			throw new OmniInvalidCustomerTypeException("not " + OmniCustomer.class.getSimpleName());
		}
	}

	/**
	 * Same gate for OmniServiceConfig, reached only from the audio preview methods when filePart
	 * is true.
	 */
	private OmniServiceConfig getClientConfigAsServiceConfig() throws OmniInvalidCustomerTypeException {
		if (clientConfig instanceof OmniServiceConfig) {
			return (OmniServiceConfig) clientConfig;
		} else {
			if (logEnabled) {
				Log.d(TAG, "clientConfig=" + (clientConfig == null ? "null" : clientConfig.toString()));
			}
			throw new OmniInvalidCustomerTypeException("not " + OmniServiceConfig.class.getSimpleName());
		}
	}

	/**
	 * Fetches one member of the customer through the default query type, then copies the
	 * customer's buildGuid onto the returned member before handing it back.
	 */
	private OmniCustomerMember getCustomerMember(OmniCustomer customer, String guid) throws OmniException {
		OmniCustomerMemberRequest request = new OmniCustomerMemberRequest(customer);
		request.setMemberGuid(guid);
		OmniCustomerMemberResponse response = processRequestOfType(request, OmniCustomerMemberResponse.class, QueryType.DEFAULT);
		OmniCustomerMember member = response.getCustomerMember();
		member.buildGuid = customer.buildGuid;
		return member;
	}

	/**
	 * Takes the same inputs as generateImage but sends nothing. It returns scheme plus resource of
	 * the generate request so the caller can fetch the image itself, and a null or empty list
	 * gives null. There is no isAborted check on this path.
	 */
	private synchronized String getGeneratedImageUrl(OmniImageList imageList, ImageGenerationTemplate template, OmniImageFormat format, int width, int height) throws OmniException {
		String url = null;
		if (logEnabled) {
			Log.d(TAG, "getGeneratedImageUrl(imageList, " + template + ", " + format + ", " + width + ", " + height + ") imageList.size()=" + (imageList == null ? null : imageList.size()));
		}
		if (imageList != null && imageList.size() > 0) {
			OmniGenerateImageRequest request = createOmniGeneratedImageRequest(imageList, template, format, width, height);
			url = request.getScheme() + request.getResource();
		} else {
			if (logEnabled) {
				Log.d(TAG, "imageList is empty.");
			}
		}
		return url;
	}

	/**
	 * Copies the paging, sorting and filter options from params onto a list request and returns
	 * the same object, which callers cast back to its own request type. A null params returns the
	 * request untouched. Zero indexes, NONE sort values and the ANY release kind count as not
	 * given and are not set, and objType is used only for setExcludeUnavailable.
	 */
	private static OmniListRequest setListQueryParams(OmniListRequest request, ObjectType objType, ListQueryParams params) {
		if (params != null) {
			// Index 0 counts as not given, so a range that truly starts at 0 sets no start index
			// at all. For example, new ListQueryParams(0, 4) sets only the end index 4.
			if (params.startIndex != 0) {
				request.setStartIndex(params.startIndex);
			}
			if (params.endIndex != 0) {
				request.setEndIndex(params.endIndex);
			}
			// The seed decides which sort call is made. With the default seed, which equals
			// Integer.MIN_VALUE, the order is set without a seed, and RANDOM only adds a warning.
			// A real seed is sent only with RANDOM, so RANDOM with seed 42 calls
			// setSortOrder(RANDOM, 42). A seed paired with any other order sets no sort order at
			// all and only logs a warning.
			if (params.sortOrder != SortOrderType.NONE) {
				if (params.randomSeed == Integer.MIN_VALUE) {
					if (logEnabled && params.sortOrder == SortOrderType.RANDOM) {
						Log.w(TAG, "sortOrder is RANDOM, but no seed. Is it ok?");
					}
					request.setSortOrder(params.sortOrder);
				} else if (params.sortOrder == SortOrderType.RANDOM) {
					request.setSortOrder(params.sortOrder, params.randomSeed);
				} else {
					if (logEnabled) {
						Log.w(TAG, "invalid parameter: if randomSeed is set, sortOrder must be RANDOM. sortOrder=" + params.sortOrder);
					}
				}
			}
			if (params.sortBy != SortByType.NONE) {
				request.setSortBy(params.sortBy);
			}

			// Only requests that implement IOmniFilterable receive the explicit-lyrics filter, the
			// release-kind filter and the exclude-unavailable flag. For any other request type
			// those three fields of params are dropped without a message.
			if (request instanceof IOmniFilterable) {
				IOmniFilterable filterable = (IOmniFilterable) request;

				if (params.excludeExplicitLyrics) {
					// A failure to set a filter is logged at debug level and swallowed, so the
					// remaining options are still applied and the request is still sent without
					// that filter.
					try {
						filterable.setFilterType(FilterType.EXCLUDE_EXPLICIT);
					} catch (OmniException e) {
						if (logEnabled) {
							Log.d(TAG, e.toString());
						}
					}
				}
				// ANY is the default release kind and adds no filter. Any other kind sends its
				// getValue() as the RELEASE_KIND filter argument.
				if (params.releaseKind != ReleaseKind.ANY) {
					try {
						filterable.setFilterType(FilterType.RELEASE_KIND, params.releaseKind.getValue());
					} catch (OmniException e) {
						if (logEnabled) {
							Log.d(TAG, e.toString());
						}
					}
				}
				if (params.sortBy != SortByType.NONE) {
					request.setSortBy(params.sortBy);
				}

				// excludeUnavailable starts as true in ListQueryParams, so every filterable
				// request that receives params gets this flag set to true unless the caller
				// cleared it.
				try {
					request.setExcludeUnavailable(objType, params.excludeUnavailable);
				} catch (OmniException e) {
					if (logEnabled) {
						Log.d(TAG, e.toString());
					}
				}
			}
		}
		return request;
	}

	/**
	 * Maps each of the six ObjectType values onto the FilterType of the same name, which the list
	 * queries use to say which parent object a GUID names. The default branch throws an unchecked
	 * RuntimeException, not an OmniException. A null type throws NullPointerException from the
	 * switch.
	 */
	private static FilterType toFilterType(ObjectType type) {
		FilterType filterType = null;
		switch (type) {
		case TRACK:
			filterType = FilterType.TRACK;
			break;
		case RELEASE:
			filterType = FilterType.RELEASE;
			break;
		case ARTIST:
			filterType = FilterType.ARTIST;
			break;
		case CATEGORY:
			filterType = FilterType.CATEGORY;
			break;
		case CHANNEL:
			filterType = FilterType.CHANNEL;
			break;
		case PLAYLIST:
			filterType = FilterType.PLAYLIST;
			break;
		default:
			throw new RuntimeException("unsupported object type. " + type);
		}
		return filterType;
	}

	/**
	 * Turns raw GUID strings into a track list with only trackGuid filled in and paging fields
	 * spanning the whole list, so five GUIDs give count 5, start 0 and end 5.
	 * updateCustomerPlaylist(String, List) sends this as the playlist's full track list.
	 */
	private static OmniTrackList toOmniTrackList(List trackGuidList) {
		@SuppressWarnings("unchecked")
		List<String> guidList = trackGuidList;
		OmniTrackList trackList = new OmniTrackList();
		for (String guid : guidList) {
			OmniTrack t = new OmniTrack();
			t.trackGuid = guid;
			trackList.add(t);
		}
		trackList.setCount(trackGuidList.size());
		trackList.setStartIndex(0);
		trackList.setEndIndex(trackGuidList.size());
		return trackList;
	}

	/**
	 * Sends a playlist object as a library update keyed by its playlistGuid and returns the
	 * playlist from the response. deletePlaylist, renamePlaylist and updateMetaDataPlaylist each
	 * build a fresh OmniCustomerPlaylist and differ only in which fields they fill before calling
	 * here.
	 */
	private OmniCustomerPlaylist updateCustomerPlaylist(OmniCustomerPlaylist playlist) throws OmniException {
		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerPlaylistRequest request = new OmniCustomerPlaylistRequest(customer);
		request.setCustomerPlaylist(playlist);
		request.setCustomerPlaylistGuid(playlist.playlistGuid);
		request.updateLibrary(true, customer.customerGuid);
		OmniCustomerPlaylistResponse response = processRequest(request, OmniCustomerPlaylistResponse.class);
		return response.getCustomerPlaylist();
	}


	/**
	 * This and the other single-item library wrappers build a one-flag update and delegate to
	 * updateCustomerRelease or updateCustomerTrack. The delegate does the abort check and the
	 * customer cast.
	 */
	public synchronized void addReleaseToLibrary(String guid) throws OmniException {
		updateCustomerRelease(createCustomerRelease(guid, true));
	}

	/**
	 * library stays null, so the track object sent carries only the favourite flag.
	 */
	public synchronized void addTrackToFavorite(String guid) throws OmniException {
		updateCustomerTrack(createCustomerTrack(guid, null, true));
	}

	public synchronized void addTrackToLibrary(String guid) throws OmniException {
		updateCustomerTrack(createCustomerTrack(guid, true, null));
	}

	/**
	 * Unlike the single-track forms this declares no checked exception. updateCustomerTracks
	 * rethrows every failure through sneakyThrow, so a caller can receive an OmniException the
	 * compiler does not make it catch.
	 */
	public synchronized void addTracksToFavorite(List trackGuidList) {
		updateCustomerTracks(createCustomerTrackList(trackGuidList, null, true));
	}

	public synchronized void addTracksToLibrary(List trackGuidList) {
		updateCustomerTracks(createCustomerTrackList(trackGuidList, true, null));
	}

	/**
	 * Works in three steps. It reads the playlist's current library tracks, appends one bare track
	 * per new GUID, and sends the combined list back as the playlist's tracks. The server's
	 * resulting list is returned. The read passes null params, so the current tracks are whatever
	 * page the request returns without paging options.
	 */
	public synchronized OmniTrackList addTracksToPlaylist(String playlistGuid, List trackGuidList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "addTracksToPlaylist()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniTrackList tracks = getCustomerTrackListByGuidForPlaylist(playlistGuid, ObjectType.PLAYLIST, null, true);
		// A null track list from the read stops the method with OmniException before any update is
		// sent.
		if (tracks == null) {
			throw new OmniException("failed to get playlist. ");
		}
		if (logEnabled) {
			Log.d(TAG, "tracks.getCount()=" + tracks.getCount() + ", tracks.size()=" + tracks.size());
		}

		Iterator it = trackGuidList.iterator();
		while (it.hasNext()) {
			String guid = (String) it.next();
			OmniTrack t = new OmniTrack();
			t.trackGuid = guid;
			tracks.add(t);
			// The count and the end index advance by one for each appended GUID, so the paging
			// fields keep covering the list. Starting from count 10 and appending two GUIDs ends
			// with count 12 and end index 12.
			tracks.setCount(tracks.getCount() + 1);
			tracks.setEndIndex(tracks.getCount());
		}
		if (logEnabled) {
			Log.d(TAG, "added trackGuidList. trackGuidList.size()=" + trackGuidList.size() + ", tracks.getCount()=" + tracks.getCount() + ", tracks.size()=" + tracks.size());
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerPlaylistRequest request = new OmniCustomerPlaylistRequest(customer);
		request.setCustomerPlaylistGuid(playlistGuid);
		request.setTracks(tracks);
		request.updateLibrary(true, customer.customerGuid);
		OmniTrackListResponse response = processRequest(request, OmniTrackListResponse.class);
		return response.getTracks();
	}

	/**
	 * Appending is insertion at position -1, which insertTracksToPlayQueue forwards unchanged to
	 * the request. The abort check runs again inside the callee.
	 */
	public synchronized void appendTracksToPlayQueue(String playQueueGuid, List trackGuidList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "appendTracksToPlayQueue(" + playQueueGuid + ", TrackGuidList)");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		insertTracksToPlayQueue(playQueueGuid, trackGuidList, -1);
	}

	/**
	 * Same pattern as appendTracksToPlayQueue: position -1 is forwarded to insertTracksToPlaylist,
	 * which repeats the abort check.
	 */
	public synchronized void appendTracksToPlaylist(String playlistGuid, List trackGuidList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "appendTracksToPlaylist(" + playlistGuid + ", TrackGuidList)");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		insertTracksToPlaylist(playlistGuid, trackGuidList, -1);
	}

	/**
	 * Creates a second helper over the same config object and accept language, so the config is
	 * shared, not duplicated. Every public method here synchronizes on its own instance, so a copy
	 * lets another thread send requests without waiting for this helper's lock.
	 */
	public WarpQueryHelper copy() {
		if (logEnabled) {
			Log.d(TAG, "copy!");
		}
		return new WarpQueryHelper(getClientConfig(), getAcceptLanguage());
	}

	/**
	 * Builds a channel seeded by one artist, with seed kind "ARTIST" and the artist GUID as
	 * identifier. It names the channel, wraps it in a customer channel, and hands it with the
	 * license bytes to createCustomerChannel, which adds it to the library.
	 */
	public synchronized OmniCustomerChannel createArtistCustomerChannel(String artistGuid, String name, byte[] peyalod) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "createArtistCustomerChannel() artistGuid=" + artistGuid);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		Seed artistSeed = new Seed();
		artistSeed.seedKind = "ARTIST";
		artistSeed.seedIdentifier = artistGuid;

		OmniChannel channel = new OmniChannel();
		channel.channelSeeds = new Seed[] { artistSeed };
		channel.channelName = name;

		OmniCustomerChannel customerChannel = new OmniCustomerChannel();
		customerChannel.channel = channel;

		return createCustomerChannel(customerChannel, peyalod);
	}

	/**
	 * Creates a play queue in the customer's library and returns the queue from the response. The
	 * description argument is stored in playQueueGroupCode, and the play context is attached as
	 * given, including null.
	 */
	public synchronized OmniPlayQueue createPlayQueue(String name, String description, OmniPlayContext from) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "createCustomerPlayQueue()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniPlayQueue playQueue = new OmniPlayQueue();
		playQueue.playQueueName = name;
		playQueue.playQueueGroupCode = description;
		playQueue.playedFromContext = from;

		OmniCustomer customer = getClientConfigAsCustomer();

		OmniPlayqueueRequest request = new OmniPlayqueueRequest(customer);
		request.setPlayqueue(playQueue);
		request.addToLibrary(true, customer.customerGuid);

		OmniPlayqueueResponse response = processRequest(request, OmniPlayqueueResponse.class);
		return response.getPlayqueue();
	}

	/**
	 * Creates a library playlist for the current customer with the given name, description, view
	 * permission string and shared flag, and returns the playlist as the response reports it.
	 */
	public synchronized OmniCustomerPlaylist createPlaylist(String playlistName, String description, boolean shared, String view) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "createPlaylist() " + isAborted());
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomerPlaylist customerPlaylist = new OmniCustomerPlaylist();
		customerPlaylist.library = true;
		customerPlaylist.playlist = new OmniPlaylist();
		customerPlaylist.playlist.playlistName = playlistName;
		customerPlaylist.playlist.description = description;
		customerPlaylist.permission = new OmniPermission();
		customerPlaylist.permission.view = view;
		customerPlaylist.shared = shared;

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerPlaylistRequest request = new OmniCustomerPlaylistRequest(customer);
		request.setCustomerPlaylist(customerPlaylist);
		request.addToLibrary(true, customer.customerGuid);
		OmniCustomerPlaylistResponse response = processRequest(request, OmniCustomerPlaylistResponse.class);
		return response.getCustomerPlaylist();
	}

	/**
	 * Counterpart of createArtistCustomerChannel with a "TRACK" seed kind and the track GUID as
	 * identifier. Its debug log prints the artist method's name.
	 */
	public synchronized OmniCustomerChannel createTrackCustomerChannel(String trackGuid, String name, byte[] peyalod) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "createArtistCustomerChannel() trackGuid=" + trackGuid);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		Seed trackSeed = new Seed();
		trackSeed.seedKind = "TRACK";
		trackSeed.seedIdentifier = trackGuid;

		OmniChannel channel = new OmniChannel();
		channel.channelSeeds = new Seed[] { trackSeed };
		channel.channelName = name;

		OmniCustomerChannel customerChannel = new OmniCustomerChannel();
		customerChannel.channel = channel;

		return createCustomerChannel(customerChannel, peyalod);
	}

	/**
	 * Deletion is sent as an update. A channel holding only its GUID and library false goes
	 * through updateCustomerChannel, which does the abort check and returns the channel from the
	 * response.
	 */
	public synchronized OmniCustomerChannel deleteCustomerChannel(String channelGuid, byte[] license) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "updateCustomerChannel() customerChannelGuid=" + channelGuid);
		}

		OmniCustomerChannel customerChannel = new OmniCustomerChannel();
		customerChannel.channelGuid = channelGuid;
		customerChannel.library = false;

		return updateCustomerChannel(customerChannel, license);
	}

	/**
	 * Sends a delete for the queue GUID in the customer's library. The response is not inspected,
	 * so only an exception signals failure.
	 */
	public synchronized void deletePlayQueue(String playQueueGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "deletePlayQueue(" + playQueueGuid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniPlayQueue playQueue = new OmniPlayQueue();

		OmniCustomer customer = getClientConfigAsCustomer();

		OmniPlayqueueRequest request = new OmniPlayqueueRequest(customer);
		request.setCustomerPlayqueueGuid(playQueueGuid);
		request.deleteFromLibrary(customer.customerGuid);

		OmniPlayqueueResponse response = processRequest(request, OmniPlayqueueResponse.class);
	}

	/**
	 * Deletes tracks from a play queue. The normal list options are applied first. Then, if params
	 * has a non-zero start or end index, that pair also becomes the delete range. With null
	 * params, or both indexes 0, no range is set before deleteTracks is called.
	 */
	public synchronized void deletePlayQueueTracks(String playQueueGuid, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "deleteCustomerPlayQueueTracks");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniPlayqueueTrackListRequest request = new OmniPlayqueueTrackListRequest(customer);
		request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
		if (params != null) {
			request = (OmniPlayqueueTrackListRequest) setListQueryParams(request, ObjectType.TRACK, params);
			// For startIndex 2 and endIndex 5 the request gets setDeleteRange(2, 5). For 0 and 0
			// no range is set.
			if (params.startIndex != 0 || params.endIndex != 0) {
				request.setDeleteRange(params.startIndex, params.endIndex);
			}
		}
		request.deleteTracks(playQueueGuid);
		processRequest(request, OmniPlayqueueTrackListResponse.class);
	}

	/**
	 * Removes a playlist from the library by sending an update with library and shared false, view
	 * "owner", the name "-" and the GUID on both the wrapper and the nested playlist. It returns
	 * whatever updateCustomerPlaylist yields.
	 */
	public synchronized OmniCustomerPlaylist deletePlaylist(String playlistGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "deletePlaylist()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomerPlaylist customerPlaylist = new OmniCustomerPlaylist();
		customerPlaylist.library = false;
		customerPlaylist.shared = false;
		customerPlaylist.playlistGuid = playlistGuid;
		customerPlaylist.permission = new OmniPermission();
		customerPlaylist.permission.view = "owner";
		customerPlaylist.playlist = new OmniPlaylist();
		customerPlaylist.playlist.playlistName = "-";
		customerPlaylist.playlist.playlistGuid = playlistGuid;
		return updateCustomerPlaylist(customerPlaylist);
	}

	/**
	 * Streams an image made with the customer-channel template from a single GUID. This method has
	 * no abort check of its own, but generateImage checks before sending.
	 */
	public synchronized InputStream generateCustomerChannelImage(String guid, OmniImageFormat fmt, int width, int height) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "generateCustomerChannelImageArtist(" + guid + ", " + width + ", " + height + ")");
		}
		return generateImage(createOmniImageList(guid), ImageGenerationTemplate.SONY_CUSTOMER_CHANNEL, fmt, width, height);
	}

	/**
	 * Reads the member playlist's tracks with no paging options and keeps the first four distinct
	 * track image GUIDs. It then streams a four-way split image made from them. A playlist with no
	 * tracks gives null.
	 */
	public synchronized InputStream generateMemberPlaylistImage(String memberGuid, String playlistGuid, String countryCode, String relationship, OmniImageFormat format, int width, int height)
			throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "generateMemberPlaylistImage(" + playlistGuid + ", " + width + ", " + height + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		return generateImage(createOmniImageListFromTrackList(getMemberPlaylistTracks(memberGuid, playlistGuid, countryCode, relationship, null), 4), ImageGenerationTemplate.PLAYLIST_SPLIT_4, format, width,
				height);
	}

	/**
	 * Asks for at most four distinct track images of the library playlist, with end index 4 and
	 * start 0, and streams a four-way split image from them. The new params still carry
	 * excludeUnavailable true, which is sent along.
	 */
	public synchronized InputStream generatePlaylistImage(String playlistGuid, OmniImageFormat format, int width, int height) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "generatePlaylistImage(" + playlistGuid + ", " + width + ", " + height + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		ListQueryParams params = new ListQueryParams();
		params.endIndex = 4;
		return generateImage(getCustomerPlaylistTrackImageList(playlistGuid, params, true), ImageGenerationTemplate.PLAYLIST_SPLIT_4, format, width, height);
	}

	public synchronized OmniArtist getArtist(String artistGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getArtist()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Catalogue reads such as this one pass clientConfig directly, so they work with any
		// config type and never need the customer cast.
		OmniArtistRequest request = new OmniArtistRequest(clientConfig);
		request.setArtistGuid(artistGuid);

		OmniArtistResponse response = processRequestOfType(request, OmniArtistResponse.class, QueryType.DEFAULT);
		return response.getArtist();
	}

	/**
	 * List options are applied before the collaboration filters. A null collaboratorGuid leaves
	 * out the COLLABORATORS filter, so only COLLABORATIONS and the artist filter are sent.
	 */
	public synchronized OmniReleaseList getArtistCollaborativeReleases(String artistGuid, String collaboratorGuid, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getArtistCollaborativeReleases(" + artistGuid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniReleaseListRequest request = new OmniReleaseListRequest(clientConfig);
		if (params != null) {
			request = (OmniReleaseListRequest) setListQueryParams(request, ObjectType.RELEASE, params);
		}
		request.setFilterType(FilterType.COLLABORATIONS);
		request.setFilterType(FilterType.ARTIST, artistGuid);
		if (collaboratorGuid != null) {
			request.setFilterType(FilterType.COLLABORATORS, collaboratorGuid);
		}
		OmniReleaseListResponse response = processRequestOfType(request, OmniReleaseListResponse.class, QueryType.DEFAULT);
		return response.getReleases();
	}

	public synchronized OmniImageList getArtistImages(String artistGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getArtistImages()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// The artist GUID is sent as an ARTIST filter on the image list request. The request goes
		// through processRequest, not processRequestOfType.
		OmniImageListRequest request = new OmniImageListRequest(clientConfig);
		request.setFilterType(FilterType.ARTIST, artistGuid);

		OmniImageListResponse response = processRequest(request, OmniImageListResponse.class);
		return response.getImages();
	}

	/**
	 * Only a CATEGORY parent is accepted. Any other type throws OmniException before a request is
	 * built, so toFilterType here always returns FilterType.CATEGORY.
	 */
	public synchronized OmniArtistList getArtistListByGuid(String guid, ObjectType type, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getArtistListByGuid() guid=" + guid + ", type=" + type);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		if (type != ObjectType.CATEGORY) {
			throw new OmniException("unsupported object type. " + type);
		}
		OmniArtistListRequest request = new OmniArtistListRequest(clientConfig);
		request.setFilterType(toFilterType(type), guid);
		if (params != null) {
			request = (OmniArtistListRequest) setListQueryParams(request, ObjectType.ARTIST, params);
		}

		OmniArtistListResponse response = processRequestOfType(request, OmniArtistListResponse.class, QueryType.DEFAULT);
		return response.getArtists();
	}

	/**
	 * Asks for channel rights on an implied artist channel by sending the channel GUID as
	 * "artist=" followed by the artist GUID, so artist abc becomes "artist=abc". It uses
	 * processRequestWithExpiry with the same trailing argument 1 as the other two channel rights
	 * reads.
	 */
	public synchronized OmniChannelRightsObject getArtistMyChannelRightsObject(String artistGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getArtistMyChannelRightsObject(" + artistGuid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniChannelRightsObjectRequest request = new OmniChannelRightsObjectRequest(getClientConfigAsCustomer());
		request.setChannelGuid("artist=" + artistGuid);
		OmniChannelRightsObjectResponse response = processRequestWithExpiry(request, OmniChannelRightsObjectResponse.class, QueryType.DEFAULT, 1);
		return response.getChannelRightsObject();
	}

	/**
	 * Streams the image asset in ZIP format. It is the only path here that asks for ZIP, which
	 * getImageStream refuses.
	 */
	public synchronized InputStream getAssetStream(String imageGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getAssetStream(" + imageGuid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniImageRequest request = new OmniImageRequest(clientConfig);
		request.setImageGuid(imageGuid);
		request.setImageFormat(OmniImageFormat.ZIP);
		return getRequestStream(request, 0);
	}

	/**
	 * Each call fetches a new download descriptor and returns its content URL, so no URL is reused
	 * from an earlier call in this class.
	 */
	public synchronized String getAudioContentDownloadUri(String guid, ContentKind encodingKind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getAudioContentDownloadUri(" + guid + ")");
		}
		OmniTrackDownloadDescriptor descriptor = getTrackDownloadDescriptor(guid, encodingKind);
		return descriptor.contentUrl;
	}

	/**
	 * Turns the descriptor's content URL into a java.net.URL and opens it with getUrlStream. A
	 * null descriptor becomes OmniNoRightsException. A malformed URL, or any other exception from
	 * the URL constructor, is wrapped in OmniException.
	 */
	public synchronized InputStream getAudioContentStream(String trackGuid, ContentKind encodingKind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getAudioContentStream(" + trackGuid + ")");
		}
		OmniTrackDownloadDescriptor td = getTrackDownloadDescriptor(trackGuid, encodingKind);
		if (td == null) {
			throw new OmniNoRightsException("failed to get track DD. ");
		}
		URL url = null;
		try {
			url = new URL(td.contentUrl);
		} catch (Exception e) {
			throw new OmniException(e);
		}
		return getUrlStream(url);
	}

	/**
	 * Works in two steps. First a license URL request for the given kind is sent. Then an audio
	 * license request built from that URL and the track GUID is only rendered as scheme plus
	 * resource. Only the first step reaches the network, and neither step checks isAborted.
	 */
	public synchronized String getAudioLicenseDownloadUri(String trackGuid, OmniLicenseKind licenseKind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getAudioLicenseDownloadUri(" + trackGuid + ", " + licenseKind + ")");
		}
		OmniContentUrl curl = getContentLicenseUrl(licenseKind);

		OmniAudioLicenseRequest releaseLicenseRequest = new OmniAudioLicenseRequest(this.getClientConfigAsCustomer());
		releaseLicenseRequest.setContentUrl(curl);
		releaseLicenseRequest.setTrackGuid(trackGuid);
		return releaseLicenseRequest.getScheme() + releaseLicenseRequest.getResource();
	}

	/**
	 * Same two steps as getAudioLicenseDownloadUri, but the second request is opened as a stream
	 * instead of being rendered as an address.
	 */
	public synchronized InputStream getAudioLicenseStream(String trackGuid, OmniLicenseKind licenseKind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getAudioLicenseStream(" + trackGuid + ", " + licenseKind + ")");
		}
		OmniContentUrl curl = getContentLicenseUrl(licenseKind);

		OmniAudioLicenseRequest releaseLicenseRequest = new OmniAudioLicenseRequest(this.getClientConfigAsCustomer());
		releaseLicenseRequest.setContentUrl(curl);
		releaseLicenseRequest.setTrackGuid(trackGuid);

		return getRequestStream(releaseLicenseRequest, 0);
	}

	/**
	 * filePart selects the config cast: true requires an OmniServiceConfig and false an
	 * OmniCustomer. With the wrong config type, OmniInvalidCustomerTypeException is thrown before
	 * any request is built.
	 */
	public synchronized InputStream getAudioPreviewStream(String trackGuid, boolean filePart) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getAudioPreviewStream(" + trackGuid + ", " + filePart + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniAudioPreviewRequest audioPreviewRequest = null;
		if (filePart) {
			audioPreviewRequest = new OmniAudioPreviewRequest(getClientConfigAsServiceConfig());
		} else {
			audioPreviewRequest = new OmniAudioPreviewRequest(getClientConfigAsCustomer());
		}
		audioPreviewRequest.setTrackGuid(trackGuid);

		return getRequestStream(audioPreviewRequest, 0);
	}

	/**
	 * Declares only the abort and config type exceptions, because rendering the address sends
	 * nothing.
	 */
	public synchronized String getAudioPreviewUri(String trackGuid, boolean filePart) throws OmniAbortedException, OmniInvalidCustomerTypeException {
		if (logEnabled) {
			Log.d(TAG, "getAudioPreviewUri(" + trackGuid + ", " + filePart + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniAudioPreviewRequest audioPreviewRequest = null;
		if (filePart) {
			audioPreviewRequest = new OmniAudioPreviewRequest(getClientConfigAsServiceConfig());
		} else {
			audioPreviewRequest = new OmniAudioPreviewRequest(getClientConfigAsCustomer());
		}
		audioPreviewRequest.setTrackGuid(trackGuid);

		return audioPreviewRequest.getScheme() + audioPreviewRequest.getResource();
	}

	/**
	 * Any of the six object types is accepted, since toFilterType maps them all, and the GUID is
	 * sent under that type's filter. A null type throws NullPointerException from the switch.
	 */
	public synchronized OmniCategoryList getCategorieListByGuid(String guid, ObjectType type) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCategories() guid=" + guid + ", type=" + type);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniCategoryListRequest request = new OmniCategoryListRequest(clientConfig);
		request.setFilterType(toFilterType(type), guid);

		OmniCategoryListResponse response = processRequestOfType(request, OmniCategoryListResponse.class, QueryType.DEFAULT);
		return response.getCategories();
	}

	/**
	 * Filters the category list only by a typed OmniCategoryKind. The string overload below also
	 * sets an object kind.
	 */
	public synchronized OmniCategoryList getCategories(OmniCategoryKind kind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCategories() kind=" + kind);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniCategoryListRequest request = new OmniCategoryListRequest(clientConfig);

		request.setCategoryKind(kind);

		OmniCategoryListResponse response = processRequestOfType(request, OmniCategoryListResponse.class, QueryType.DEFAULT);
		return response.getCategories();
	}

	/**
	 * Both kinds are passed as raw strings, so their values are not checked here.
	 */
	public synchronized OmniCategoryList getCategories(String categoryKind, String objectKind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCategories() categoryKind = " + categoryKind + ", objectKind = " + objectKind);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniCategoryListRequest request = new OmniCategoryListRequest(clientConfig);

		request.setCategoryKind(categoryKind);
		request.setObjectKind(objectKind);

		OmniCategoryListResponse response = processRequestOfType(request, OmniCategoryListResponse.class, QueryType.DEFAULT);
		return response.getCategories();
	}

	public synchronized OmniCategory getCategoryByGuid(String categoryGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCategoryByGuid() categoryGuid = " + categoryGuid);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// The category is looked up by GUID through processRequest, not the typed query path the
		// list reads use.
		OmniCategoryRequest request = new OmniCategoryRequest(clientConfig);
		request.setCategoryGuid(categoryGuid);

		OmniCategoryResponse response = processRequest(request, OmniCategoryResponse.class);
		return response.getCategory();
	}

	public synchronized OmniCategory getCategoryByKind(String categoryKind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCategoryByKind() categoryKind = " + categoryKind);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniCategoryRequest request = new OmniCategoryRequest(clientConfig);

		// A null kind throws OmniException after the request object is built but before anything
		// is sent.
		if (categoryKind != null) {
			request.setCategoryKind(categoryKind);
		} else {
			throw new OmniException("category kind should be specified for this query");
		}

		OmniCategoryResponse response = processRequest(request, OmniCategoryResponse.class);
		return response.getCategory();
	}

	public synchronized OmniPlaylist getCategoryPlaylist(String playlistGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCategoryPlaylist()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Reads a catalogue playlist by GUID with clientConfig, so no customer is needed.
		OmniPlaylistRequest request = new OmniPlaylistRequest(clientConfig);
		request.setPlaylistGuid(playlistGuid);

		OmniPlaylistResponse response = processRequestOfType(request, OmniPlaylistResponse.class, QueryType.DEFAULT);
		return response.getPlaylist();
	}

	public synchronized OmniImageList getCategoryPlaylistTrackImages(String playlistGuid, ListQueryParams params, boolean inLibrary) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCategoryPlaylistTrackImages(" + playlistGuid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// inLibrary goes to the request constructor rather than a filter. List options are applied
		// with ObjectType.CATEGORY, which in setListQueryParams affects only the
		// exclude-unavailable flag.
		OmniCategoryPlaylistTrackImageListRequest request = new OmniCategoryPlaylistTrackImageListRequest(clientConfig, inLibrary);
		request.setPlaylistGuid(playlistGuid);
		if (params != null) {
			request = (OmniCategoryPlaylistTrackImageListRequest) setListQueryParams(request, ObjectType.CATEGORY, params);
		}

		OmniImageListResponse response = processRequest(request, OmniImageListResponse.class);
		return response.getImages();

	}

	public synchronized OmniPlaylistTrackList getCategoryPlaylistTracks(String playlistGuid, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCategoryPlaylistTracks() playlistGuid = " + playlistGuid);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// A catalogue playlist's tracks come back as a playlist track list rather than a plain
		// track list. List options again use ObjectType.CATEGORY.
		OmniCategoryPlaylistTrackListRequest request = new OmniCategoryPlaylistTrackListRequest(clientConfig);
		request.setPlaylistGuid(playlistGuid);
		if (params != null) {
			request = (OmniCategoryPlaylistTrackListRequest) setListQueryParams(request, ObjectType.CATEGORY, params);
		}

		OmniPlaylistTrackListResponse response = processRequest(request, OmniPlaylistTrackListResponse.class);
		return response.getPlaylistTracks();

	}

	public synchronized OmniPlaylistList getCategoryPlaylistsByGuid(String categoryGuid, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCategoryPlaylistsByGuid() categoryGuid = " + categoryGuid);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniCategoryPlaylistListRequest request = new OmniCategoryPlaylistListRequest(clientConfig);

		// The category GUID keys the playlist list, and the optional list options are applied
		// after it.
		request.setCategoryGuid(categoryGuid);
		if (params != null) {
			request = (OmniCategoryPlaylistListRequest) setListQueryParams(request, ObjectType.CATEGORY, params);
		}

		OmniPlaylistListResponse response = processRequest(request, OmniPlaylistListResponse.class);
		return response.getPlaylists();
	}

	public synchronized OmniChannel getChannel(String guid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getChannel()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// Reads a catalogue channel by GUID through the default query type.
		OmniChannelRequest request = new OmniChannelRequest(clientConfig);
		request.setChannelGuid(guid);

		OmniChannelResponse response = processRequestOfType(request, OmniChannelResponse.class, QueryType.DEFAULT);
		return response.getChannel();
	}

	/**
	 * Fetches every image of the channel and returns the GUID of the first image whose role text
	 * equals imageRole.toString(). An empty list and a list with no match both throw the same
	 * OmniException. A null imageRole throws NullPointerException once a first image is checked.
	 */
	public synchronized String getChannelAssetGuid(String channelGuid, OmniImageRole imageRole) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getChannelAssetGuid(" + channelGuid + ", " + imageRole + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniImageListRequest request = new OmniImageListRequest(clientConfig);
		request.setFilterType(FilterType.CHANNEL, channelGuid);

		OmniImageList images = processRequestOfType(request, OmniImageListResponse.class, QueryType.DEFAULT).getImages();
		// Emptiness is judged by the list's count field, not its size, so a list whose count is 0
		// or below is rejected even if it holds items.
		if (images == null || images.getCount() <= 0) {
			throw new OmniException("empty response. no asset data. ");
		}
		Iterator it = images.iterator();
		while (it.hasNext()) {
			OmniImage img = (OmniImage) it.next();
			if (logEnabled) {
				Log.d(TAG, "imageGuid=" + img.imageGuid + ", imageRole=" + img.imageRole);
			}
			// equals is called on the enum's string, so an image whose role is null simply does
			// not match and the loop goes on.
			if (imageRole.toString().equals(img.imageRole)) {
				return img.imageGuid;
			}
		}
		throw new OmniException("empty response. no asset data. ");
	}

	public synchronized InputStream getChannelAssetStream(String channelGuid, OmniImageRole imageRole) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getChannelAssetStream(" + channelGuid + ", " + imageRole + ")");
		}
		// The asset GUID for the role is streamed in ZIP format through getAssetStream, which
		// repeats the abort check.
		String assetGuid = getChannelAssetGuid(channelGuid, imageRole);
		return assetGuid != null ? getAssetStream(assetGuid) : null;
	}

	/**
	 * Chains three lookups: the channel's rights object, a channel track download descriptor built
	 * with it, and that descriptor's content URL.
	 */
	public synchronized String getChannelAudioContentDownloadUri(String trackGuid, String channelGuid, ContentKind kind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getChannelAudioContentDownloadUri(" + trackGuid + ", " + channelGuid + ")");
		}
		OmniTrackDownloadDescriptor descriptor = getChannelTrackDownloadDescriptor(trackGuid, channelGuid, kind);
		return descriptor.contentUrl;
	}

	public synchronized InputStream getChannelAudioContentStream(String trackGuid, String channelGuid, ContentKind kind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getAudioContentStreamInChannel(" + trackGuid + " ," + channelGuid + ")");
		}

		// A null descriptor becomes OmniNoRightsException, and any failure to build the URL is
		// wrapped in OmniException before getUrlStream opens it.
		OmniTrackDownloadDescriptor td = getChannelTrackDownloadDescriptor(trackGuid, channelGuid, kind);
		if (td == null) {
			throw new OmniNoRightsException("failed to get channel track DD. ");
		}
		URL url = null;
		try {
			url = new URL(td.contentUrl);
		} catch (Exception e) {
			throw new OmniException(e);
		}
		return getUrlStream(url);
	}

	public synchronized OmniChannelRightsObject getChannelRightsObject(String channelGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getChannelRightsObject(" + channelGuid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// The channel GUID is sent as given. The artist and track forms of this read prefix it
		// with "artist=" or "track=".
		OmniChannelRightsObjectRequest request = new OmniChannelRightsObjectRequest(getClientConfigAsCustomer());
		request.setChannelGuid(channelGuid);
		OmniChannelRightsObjectResponse response = processRequestWithExpiry(request, OmniChannelRightsObjectResponse.class, QueryType.DEFAULT, 1);
		return response.getChannelRightsObject();
	}

	/**
	 * Takes a rights object the caller already holds, so one rights read can serve many tracks of
	 * the same channel. allowPlay false throws OmniNoRightsException before a request is built,
	 * and a null rightsObject throws NullPointerException. A null kind leaves the content kind
	 * unset.
	 */
	public synchronized OmniTrackDownloadDescriptor getChannelTrackDownloadDescriptor(String trackGuid, OmniChannelRightsObject rightsObject, ContentKind kind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getChannelTrackDownloadDescriptor(" + trackGuid + ", channelRights)");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		if (rightsObject.allowPlay == false) {
			throw new OmniNoRightsException("no permission to play this channel. ");
		}

		OmniChannelTrackDownloadDescriptorRequest request = new OmniChannelTrackDownloadDescriptorRequest(getClientConfigAsCustomer());
		request.setChannelRightsObject(rightsObject);
		request.setTrackGuid(trackGuid);
		if (kind != null) {
			request.setContentKind(kind);
		}
		OmniChannelTrackDownloadDescriptorResponse response = processRequest(request, OmniChannelTrackDownloadDescriptorResponse.class);
		return response.getTrackDownloadDescriptor();
	}

	/**
	 * Fetches the rights object, then defers to the overload above. The allowPlay check runs in
	 * both methods, so a refusal is raised here before the overload is entered.
	 */
	public synchronized OmniTrackDownloadDescriptor getChannelTrackDownloadDescriptor(String trackGuid, String channelGuid, ContentKind kind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getChannelTrackDownloadDescriptor(" + trackGuid + ", " + channelGuid + ")");
		}

		OmniChannelRightsObject channelRightsObject = getChannelRightsObject(channelGuid);
		if (channelRightsObject.allowPlay == false) {
			throw new OmniNoRightsException("no permission to play this channel. ");
		}
		return getChannelTrackDownloadDescriptor(trackGuid, channelRightsObject, kind);
	}

	/**
	 * Returns only the content URL of the descriptor built from the caller's rights object, so no
	 * new rights read is made.
	 */
	public synchronized String getChannelTrackDownloadUri(String trackGuid, OmniChannelRightsObject channelRightsObject, ContentKind kind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getChannelTrackDownloadUri(" + trackGuid + ", channelRights)");
		}

		OmniTrackDownloadDescriptor dd = getChannelTrackDownloadDescriptor(trackGuid, channelRightsObject, kind);
		return dd.contentUrl;
	}

	public synchronized OmniChannelList getChannels(String categoryGuid) throws OmniException {
		// The one-argument form passes null params, so no paging or sorting is applied.
		return getChannels(categoryGuid, null);
	}

	public synchronized OmniChannelList getChannels(String categoryGuid, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getChannels()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniChannelListRequest request = new OmniChannelListRequest(clientConfig);
		if (params != null) {
			request = (OmniChannelListRequest) setListQueryParams(request, ObjectType.CHANNEL, params);
		}
		// The category filter is set after the list options.
		request.setFilterType(FilterType.CATEGORY, categoryGuid);

		OmniChannelListResponse response = processRequestOfType(request, OmniChannelListResponse.class, QueryType.DEFAULT);
		return response.getChannels();
	}

	public synchronized OmniClientCertificate getClientCertificate() throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getClientCertificate()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// Certificate, subscription and session rights reads need no arguments beyond the customer
		// config.
		OmniClientCertificateRequest clientCertificateRequest = new OmniClientCertificateRequest(getClientConfigAsCustomer());
		OmniClientCertificateResponse clientCertificateResponse = processRequest(clientCertificateRequest, OmniClientCertificateResponse.class);
		return clientCertificateResponse.getClientCertificate();
	}

	public OmniClientConfig getClientConfig() {
		return clientConfig;
	}

	/**
	 * No abort check here. This read is also the first step of the license URI and stream methods.
	 */
	public synchronized OmniContentUrl getContentLicenseUrl(OmniLicenseKind kind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getContentLicenseUrl(" + kind + ")");
		}
		OmniContentLicenseUrlRequest request = new OmniContentLicenseUrlRequest(getClientConfigAsCustomer());
		request.setLicenseKind(kind);
		OmniContentLicenseUrlResponse response = processRequest(request, OmniContentLicenseUrlResponse.class);
		return response.getContentUrl();
	}

	public synchronized OmniContentUrl getContentUrl(String guid) throws OmniException {
		// Defaults to ContentKind.HIGH_Q. getDrmAudioContentStream reaches the server only through
		// this default.
		return getContentUrl(guid, ContentKind.HIGH_Q);
	}

	public synchronized OmniContentUrl getContentUrl(String guid, ContentKind mediaType) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getContentUrl(" + guid + ")");
		}
		// The request carries the content kind. Both DRM content methods start here and then
		// attach the track GUID to a second request.
		OmniContentUrlRequest request = new OmniContentUrlRequest(getClientConfigAsCustomer());
		request.setContentKind(mediaType);
		OmniContentUrlResponse response = processRequest(request, OmniContentUrlResponse.class);
		return response.getContentUrl();
	}

	public synchronized OmniCustomerChannel getCustomerChannel(String channelGuid, byte[] peyalod) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerChannel() customerChannelGuid=" + channelGuid);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Customer channel reads use QueryType.CUSTOMER with an ATTRIBUTE filter of "channel". The
		// other customer reads pair the same query type with their own attribute names.
		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerChannelRequest request = new OmniCustomerChannelRequest(customer);
		request.setCustomerChannelGuid(channelGuid);
		request.setLicense(peyalod);
		request.setFilterType(FilterType.ATTRIBUTE, "channel");

		OmniCustomerChannelResponse response = processRequestOfType(request, OmniCustomerChannelResponse.class, QueryType.CUSTOMER);
		return response.getCustomerChannel();
	}

	public synchronized OmniCustomerChannelList getCustomerChannelList(ListQueryParams params, byte[] peyalod) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerChannelList()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerChannelListRequest request = new OmniCustomerChannelListRequest(customer);
		if (params != null) {
			// List options are applied before the license bytes and the in-library and attribute
			// filters are added.
			request = (OmniCustomerChannelListRequest) setListQueryParams(request, ObjectType.CHANNEL, params);
		}
		request.setLicense(peyalod);
		request.setFilterType(FilterType.IN_LIBRARY, customer.customerGuid);
		request.setFilterType(FilterType.ATTRIBUTE, "channel");

		OmniCustomerChannelListResponse response = processRequestOfType(request, OmniCustomerChannelListResponse.class, QueryType.CUSTOMER);
		return response.getCustomerChannels();
	}

	public synchronized OmniCustomerClientList getCustomerClients(boolean offlineEnabled) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerClient()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniCustomerClientRequest request = new OmniCustomerClientRequest(getClientConfigAsCustomer());
		// offlineEnabled false sets no flag at all, rather than an explicit false.
		if (offlineEnabled) {
			request.setOfflineEnabled(true);
		}
		OmniCustomerClientResponse response = processRequest(request, OmniCustomerClientResponse.class);
		return response.getCustomerClients();
	}

	public synchronized OmniCustomerTrackList getCustomerFavoriteTracks(ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerFavoriteTracks()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerTrackListRequest request = new OmniCustomerTrackListRequest(customer);
		// The favourite filter keyed by the customer GUID selects the tracks, and the list options
		// are applied between it and the "track" attribute filter.
		request.setFilterType(FilterType.FAVOURITE, customer.customerGuid);
		if (params != null) {
			request = (OmniCustomerTrackListRequest) setListQueryParams(request, ObjectType.TRACK, params);
		}
		request.setFilterType(FilterType.ATTRIBUTE, "track");

		OmniCustomerTrackListResponse response = processRequestOfType(request, OmniCustomerTrackListResponse.class, QueryType.CUSTOMER);
		return response.getCustomerTracks();
	}

	/**
	 * Reads the tracks of a customer channel under the CUSTOMER scope, with the license bytes
	 * attached and the channel GUID as a CHANNEL filter. getCustomerTrackListByGuid refuses
	 * CHANNEL and points callers to a channel track read.
	 */
	public synchronized OmniTrackList getCustomerMseChannelTrackList(String customerChannelGuid, byte[] peyalod, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerMseChannelTrackList()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerTrackListRequest omniMseChannelTrackListRequest = new OmniCustomerTrackListRequest(customer);
		omniMseChannelTrackListRequest.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
		omniMseChannelTrackListRequest.setLisence(peyalod);
		omniMseChannelTrackListRequest.setFilterType(FilterType.CHANNEL, customerChannelGuid);
		if (params != null) {
			omniMseChannelTrackListRequest = (OmniCustomerTrackListRequest) setListQueryParams(omniMseChannelTrackListRequest, ObjectType.TRACK, params);
		}

		OmniTrackListResponse omniMseChannelTrackListResponse = processRequestOfType(omniMseChannelTrackListRequest, OmniTrackListResponse.class, QueryType.CUSTOMER);

		return omniMseChannelTrackListResponse.getTracks();
	}

	public synchronized OmniCustomerPlaylist getCustomerPlaylist(String playlistGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerPlaylist()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerPlaylistRequest request = new OmniCustomerPlaylistRequest(customer);
		request.setCustomerPlaylistGuid(playlistGuid);
		// A single customer playlist is read under the CUSTOMER scope with the "playlist"
		// attribute.
		request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
		request.setFilterType(FilterType.ATTRIBUTE, "playlist");

		OmniCustomerPlaylistResponse response = processRequestOfType(request, OmniCustomerPlaylistResponse.class, WarpHelperBase.QueryType.CUSTOMER);
		return response.getCustomerPlaylist();
	}

	/**
	 * Asks for distinct track images of a customer playlist starting at index 0. inLibrary true
	 * scopes the request to IN_LIBRARY. false scopes it to CUSTOMER and also forces
	 * params.excludeUnavailable to false on the caller's own object, so that change stays if the
	 * caller reuses params.
	 */
	public synchronized OmniImageList getCustomerPlaylistTrackImageList(String customerPlaylistGuid, ListQueryParams params, boolean inLibrary) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerPlaylistTrackImageList(" + customerPlaylistGuid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerTrackImageListRequest customerPlaylistTrackImageListRequest = new OmniCustomerTrackImageListRequest(customer);
		if (inLibrary) {
			customerPlaylistTrackImageListRequest.setFilterType(FilterType.IN_LIBRARY, customer.customerGuid);
		} else {
			if (params != null) {
				params.excludeUnavailable = false;
			}
			customerPlaylistTrackImageListRequest.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
		}
		customerPlaylistTrackImageListRequest.setFilterType(FilterType.PLAYLIST, customerPlaylistGuid);
		customerPlaylistTrackImageListRequest.setStartIndex(0);
		// Only endIndex and excludeUnavailable are read from params here. The start is always 0,
		// and sort and filter options are not applied. With the image generators' params this asks
		// for end index 4, and with null params no end index is set.
		if (params != null) {
			customerPlaylistTrackImageListRequest.setEndIndex(params.endIndex);
			customerPlaylistTrackImageListRequest.setExcludeUnavailable(ObjectType.TRACK, params.excludeUnavailable);
		}
		customerPlaylistTrackImageListRequest.setFilterType(FilterType.OMNI_FILTER_DISTINCT);

		OmniCustomerTrackImageListResponse customerPlaylistTrackImageListResponse = processRequest(customerPlaylistTrackImageListRequest, OmniCustomerTrackImageListResponse.class);

		return customerPlaylistTrackImageListResponse.getImages();
	}

	public synchronized OmniPlaylistTrackList getCustomerPlaylistTracks(String playlistGuid, ListQueryParams params, boolean inLibrary) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getPlaylistTrack(" + playlistGuid);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerPlaylistTrackRequest playlistTrackRequest = new OmniCustomerPlaylistTrackRequest(customer);
		// The return value is ignored because setListQueryParams returns the same object it was
		// given, and it accepts null params.
		setListQueryParams(playlistTrackRequest, ObjectType.PLAYLIST, params);
		if (inLibrary) {
			playlistTrackRequest.setFilterType(FilterType.IN_LIBRARY, customer.customerGuid);
		} else {
			playlistTrackRequest.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
		}
		playlistTrackRequest.setFilterType(FilterType.PLAYLIST, playlistGuid);
		if (params != null) {
			playlistTrackRequest.setExcludeUnavailable(ObjectType.TRACK, params.excludeUnavailable);
		}

		OmniPlaylistTrackListResponse response = processRequest(playlistTrackRequest, OmniPlaylistTrackListResponse.class);
		return response.getPlaylistTracks();
	}

	/**
	 * Only an ARTIST parent is accepted. The library scope, the artist filter and the "release"
	 * attribute are set before the optional list options.
	 */
	public synchronized OmniCustomerReleaseList getCustomerReleaseListByGuid(String guid, ObjectType type, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerReleaseListByGuid()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		if (type != ObjectType.ARTIST) {
			throw new OmniException("unsupported object type. " + type);
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerReleaseListRequest request = new OmniCustomerReleaseListRequest(customer);
		request.setFilterType(FilterType.IN_LIBRARY, customer.customerGuid);
		request.setFilterType(toFilterType(type), guid);
		request.setFilterType(FilterType.ATTRIBUTE, "release");
		if (params != null) {
			request = (OmniCustomerReleaseListRequest) setListQueryParams(request, ObjectType.RELEASE, params);
		}

		OmniCustomerReleaseListResponse response = processRequestOfType(request, OmniCustomerReleaseListResponse.class, QueryType.CUSTOMER);
		return response.getCustomerReleases();
	}

	public synchronized OmniCustomerTrack getCustomerTrack(String guid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getLibraryTrack()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// A single customer track is read by GUID under the CUSTOMER query type.
		OmniCustomerTrackRequest request = new OmniCustomerTrackRequest(getClientConfigAsCustomer());
		request.setCustomerTrackGuid(guid);
		OmniCustomerTrackResponse response = processRequestOfType(request, OmniCustomerTrackResponse.class, QueryType.CUSTOMER);
		return response.getTrack();
	}

	/**
	 * Uses QueryType.DEFAULT, whereas the other in-library reads in this class use
	 * QueryType.CUSTOMER.
	 */
	public synchronized OmniObjectList getCustomerTrackCharacterIndexes(ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerTrackCharacterIndexes()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerTrackCharacterIndexListRequest request = new OmniCustomerTrackCharacterIndexListRequest(customer);
		if (params != null) {
			request = (OmniCustomerTrackCharacterIndexListRequest) setListQueryParams(request, ObjectType.TRACK, params);
		}
		request.setFilterType(FilterType.IN_LIBRARY, customer.customerGuid);

		OmniCharacterIndexListResponse response = processRequestOfType(request, OmniCharacterIndexListResponse.class, QueryType.DEFAULT);
		return response.getCharacterIndexes();
	}

	/**
	 * ARTIST and RELEASE parents are read. CHANNEL passes the first check but is then refused with
	 * a message naming the channel track read, and every other type fails the first check.
	 */
	public synchronized OmniCustomerTrackList getCustomerTrackListByGuid(String guid, ObjectType type, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerTrackListByGuid()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		if (type != ObjectType.ARTIST && type != ObjectType.RELEASE && type != ObjectType.CHANNEL) {
			throw new OmniException("unsupported object type. " + type);
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerTrackListRequest request = new OmniCustomerTrackListRequest(customer);

		if (type == ObjectType.CHANNEL) {
			if (logEnabled) {
				Log.e(TAG, "use getMseChannelTrackList() for channel.");
			}
			throw new OmniException("invalid parameter. use getMseChannelTrackList() for library channel.");
		} else if (type == ObjectType.PLAYLIST) {
			if (logEnabled) {
				Log.e(TAG, "use getCustomerTrackListByGuidForPlaylist()");
			}
			throw new OmniException("use getCustomerTrackListByGuidForPlaylist()");
		}
		request.setFilterType(FilterType.IN_LIBRARY, customer.customerGuid);
		request.setFilterType(FilterType.ATTRIBUTE, "track");
		request.setFilterType(toFilterType(type), guid);
		if (params != null) {
			request = (OmniCustomerTrackListRequest) setListQueryParams(request, ObjectType.TRACK, params);
		}

		OmniCustomerTrackListResponse response = processRequestOfType(request, OmniCustomerTrackListResponse.class, QueryType.CUSTOMER);
		return response.getCustomerTracks();
	}

	/**
	 * Only PLAYLIST is accepted. inLibrary chooses between the IN_LIBRARY and CUSTOMER scope
	 * filters. The list is read with QueryType.CUSTOMER into a playlist track list response whose
	 * tracks are returned. addTracksToPlaylist depends on this read with inLibrary true.
	 */
	public synchronized OmniTrackList getCustomerTrackListByGuidForPlaylist(String playlistGuid, ObjectType type, ListQueryParams params, boolean inLibrary) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerTrackListByGuidForPlaylist()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		if (type != ObjectType.PLAYLIST) {
			throw new OmniException("unsupported object type. " + type);
		}
		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerTrackListRequest request = new OmniCustomerTrackListRequest(customer);

		if (type == ObjectType.PLAYLIST) {
			if (inLibrary) {
				request.setFilterType(FilterType.IN_LIBRARY, customer.customerGuid);
			} else {
				request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
			}
			request.setFilterType(toFilterType(type), playlistGuid);
			if (params != null) {
				request = (OmniCustomerTrackListRequest) setListQueryParams(request, ObjectType.TRACK, params);
			}
		} else {
			if (logEnabled) {
				Log.e(TAG, "invalid parameter. This method can use only for PLAYLIST.");
			}
			throw new OmniException("invalid parameter. This method can use only for PLAYLIST.");
		}

		OmniPlaylistTrackListResponse response = processRequestOfType(request, OmniPlaylistTrackListResponse.class, QueryType.CUSTOMER);
		return response.getTracks();
	}

	public synchronized String getDrmAudioContentDownloadUri(String guid) throws OmniException {
		// Defaults to ContentKind.HIGH_Q.
		return getDrmAudioContentDownloadUri(guid, ContentKind.HIGH_Q);
	}

	/**
	 * Sends the content URL request for the kind, then builds an audio content request from that
	 * URL and the track GUID and returns its address without sending it.
	 */
	public synchronized String getDrmAudioContentDownloadUri(String guid, ContentKind kind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getDrmAudioContentDownloadUri(" + guid + ")");
		}
		OmniContentUrl curl = getContentUrl(guid, kind);

		OmniAudioContentRequest request = new OmniAudioContentRequest(getClientConfigAsCustomer());
		request.setContentUrl(curl);
		request.setTrackGuid(guid);
		return request.getScheme() + request.getResource();
	}

	/**
	 * Always uses HIGH_Q through the one-argument getContentUrl, since the stream form takes no
	 * kind.
	 */
	public synchronized InputStream getDrmAudioContentStream(String guid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getDrmAudioContentStream(" + guid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniContentUrl curl = getContentUrl(guid);

		OmniAudioContentRequest request = new OmniAudioContentRequest(getClientConfigAsCustomer());
		request.setContentUrl(curl);
		request.setTrackGuid(guid);
		return getRequestStream(request, 0);
	}

	public synchronized OmniEraList getEras() throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getEras()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// The era list needs no filters and is read through the default query type.
		OmniEraListResponse response = processRequestOfType(new OmniEraListRequest(clientConfig), OmniEraListResponse.class, QueryType.DEFAULT);
		return response.getEras();
	}

	/**
	 * Reads category playlist track images 0 to 4 with excludeUnavailable off and inLibrary true,
	 * then renders a four-way split generate address. If the playlist gives no images the result
	 * is null.
	 */
	public synchronized String getGeneratedCategoryPlaylistImageUrl(String playlistGuid, OmniImageFormat format, int width, int height) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getGeneratedCategoryPlaylistImageUrl(" + playlistGuid + ", " + width + ", " + height + ")");
		}

		ListQueryParams params = new ListQueryParams(0, 4);
		params.excludeUnavailable = false;
		return getGeneratedImageUrl(getCategoryPlaylistTrackImages(playlistGuid, params, true), ImageGenerationTemplate.PLAYLIST_SPLIT_4, format, width, height);
	}

	/**
	 * Renders the customer-channel template address for a single GUID without fetching anything
	 * first.
	 */
	public synchronized String getGeneratedCustomerChannelImageUrl(String channelGuid, OmniImageFormat format, int width, int height) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getGeneratedCustomerChannelImageUrl(" + channelGuid + ", " + width + ", " + height + ")");
		}
		return getGeneratedImageUrl(createOmniImageList(channelGuid), ImageGenerationTemplate.SONY_CUSTOMER_CHANNEL, format, width, height);
	}

	/**
	 * Same as getGeneratedPlaylistImageUrl except that the caller chooses inLibrary. false also
	 * forces excludeUnavailable off inside getCustomerPlaylistTrackImageList.
	 */
	public synchronized String getGeneratedCustomerPlaylistImageUrl(String playlistGuid, OmniImageFormat format, int width, int height, boolean inLibrary) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getGeneratedCustomerPlaylistImageUrl(" + playlistGuid + ", " + width + ", " + height + ")");
		}

		ListQueryParams params = new ListQueryParams();
		params.endIndex = 4;
		return getGeneratedImageUrl(getCustomerPlaylistTrackImageList(playlistGuid, params, inLibrary), ImageGenerationTemplate.PLAYLIST_SPLIT_4, format, width, height);
	}

	/**
	 * There is no abort check of its own, but getMemberPlaylistTracks makes one before reading the
	 * tracks whose first four distinct images feed the address.
	 */
	public synchronized String getGeneratedMemberPlaylistImageUrl(String memberGuid, String playlistGuid, String countryCode, String relationship, OmniImageFormat format, int width, int height)
			throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getGeneratedMemberPlaylistImageUrl(" + playlistGuid + ", " + width + ", " + height + ")");
		}

		return getGeneratedImageUrl(createOmniImageListFromTrackList(getMemberPlaylistTracks(memberGuid, playlistGuid, countryCode, relationship, null), 4), ImageGenerationTemplate.PLAYLIST_SPLIT_4, format,
				width, height);
	}

	/**
	 * Library playlist form: end index 4 and inLibrary true, rendered with the four-way split
	 * template.
	 */
	public synchronized String getGeneratedPlaylistImageUrl(String playlistGuid, OmniImageFormat format, int width, int height) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getGeneratedPlaylistImageUrl(" + playlistGuid + ", " + width + ", " + height + ")");
		}

		ListQueryParams params = new ListQueryParams();
		params.endIndex = 4;
		return getGeneratedImageUrl(getCustomerPlaylistTrackImageList(playlistGuid, params, true), ImageGenerationTemplate.PLAYLIST_SPLIT_4, format, width, height);
	}

	public synchronized OmniGenre getGenre(String genreGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getGenre()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// Reads a genre by GUID with clientConfig through the default query type.
		OmniGenreRequest request = new OmniGenreRequest(clientConfig);
		request.setGenreGuid(genreGuid);

		OmniGenreResponse response = processRequestOfType(request, OmniGenreResponse.class, QueryType.DEFAULT);
		return response.getGenre();
	}

	public synchronized OmniGenreList getGenres() throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getGenres()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniGenreListResponse response = processRequestOfType(new OmniGenreListRequest(clientConfig), OmniGenreListResponse.class, QueryType.DEFAULT);
		return response.getGenres();
	}

	/**
	 * Reads the customer's track plays in a one-year window ending at playedBefore. The window can
	 * be narrowed to one played-from type, and a null or empty type adds no filter.
	 */
	public synchronized OmniTrackPlaysList getHistory(Date playedBefore, ListQueryParams param, String playedFromType) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getHistory()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// A missing end falls back to the current time. The warning is logged even when logEnabled
		// is false, because this call is not guarded.
		if (playedBefore == null) {
			Log.w(TAG, "playedBefore is null");
			playedBefore = new Date();
		}
		// the history covers the year before playedBefore
		Calendar cal = Calendar.getInstance();
		// Calendar.add keeps the month and day when it steps back a year. If the earlier year's
		// month is shorter, it clamps the day to that month's last day.
		cal.setTime(playedBefore);
		cal.add(Calendar.YEAR, -1);
		Date playedAfter = cal.getTime();
		OmniTrackplaysListRequest r = new OmniTrackplaysListRequest(getClientConfigAsCustomer());
		r.setPlayedBefore(playedBefore);
		r.setPlayedAfter(playedAfter);
		if (playedFromType != null && playedFromType.length() > 0) {
			r.setPlayedFromType(playedFromType);
		}
		OmniTrackplaysListResponse response = processRequest(r, OmniTrackplaysListResponse.class);
		return response.getTrackplays();
	}

	public synchronized InputStream getImageStream(String guid, OmniImageFormat imageFormat, int width, int height) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getImageStream(" + guid + ", " + width + ", " + height + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// ZIP is refused here with OmniException, and getAssetStream is the only ZIP path.
		if (imageFormat == OmniImageFormat.ZIP) {
			throw new OmniException("invalid parameter. " + imageFormat + " is not acceptable.");
		}
		OmniImageRequest omniImageRequest = createOmniImageRequest(guid, imageFormat, width, height);
		return getRequestStream(omniImageRequest, 0);
	}

	/**
	 * Declares no exception and checks neither the abort state nor the config type, because it
	 * only renders the request's address.
	 */
	public synchronized String getImageUrl(String guid, OmniImageFormat imageFormat, int width, int height) {
		if (logEnabled) {
			Log.d(TAG, "getImageUrl(" + guid + ", " + width + ", " + height + ")");
		}
		OmniImageRequest omniImageRequest = createOmniImageRequest(guid, imageFormat, width, height);
		return omniImageRequest.getScheme() + omniImageRequest.getResource();
	}

	/**
	 * Reads tracks for a channel implied by an artist seed, with the license bytes attached. If
	 * params has a non-zero index, start and end are also sent as an index range after the usual
	 * list options. For 0 and 20 the range is (0, 20), while setListQueryParams sets only end
	 * index 20.
	 */
	public synchronized OmniTrackList getImpliedArtistCustomerChannelTracks(String artistGuid, byte[] peyalod, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getImpliedArtistCustomerChannelTracks()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerChannelTracksFromImpliedSeedRequest omniChannelTracksFromImpliedSeedRequest = new OmniCustomerChannelTracksFromImpliedSeedRequest(customer);
		omniChannelTracksFromImpliedSeedRequest.setLicense(peyalod);
		omniChannelTracksFromImpliedSeedRequest.setArtistSeed(artistGuid);
		if (params != null) {
			omniChannelTracksFromImpliedSeedRequest = (OmniCustomerChannelTracksFromImpliedSeedRequest) setListQueryParams(omniChannelTracksFromImpliedSeedRequest, ObjectType.TRACK, params);
			if (params.startIndex != 0 || params.endIndex != 0) {
				omniChannelTracksFromImpliedSeedRequest.setIndexRange(params.startIndex, params.endIndex);
			}
		}
		OmniCustomerChannelTracksFromImpliedSeedResponse omniChannelTracksFromImpliedSeedResponse = processRequestOfType(omniChannelTracksFromImpliedSeedRequest,
				OmniCustomerChannelTracksFromImpliedSeedResponse.class, QueryType.CUSTOMER);

		return omniChannelTracksFromImpliedSeedResponse.getTracks();
	}

	/**
	 * Member reads send the member GUID as a MEMBER filter and always set the country code, even
	 * when it is null. relationship is set only when non-null.
	 */
	public synchronized OmniMemberPlaylist getMemberPlaylist(String memberGuid, String playlistGuid, String countryCode, String relationship) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getMemberPlaylist()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniMemberPlaylistRequest request = new OmniMemberPlaylistRequest(customer);
		request.setPlaylistGuid(playlistGuid);
		request.setFilterType(FilterType.MEMBER, memberGuid);
		request.setCountryCode(countryCode);
		if (relationship != null) {
			request.setRelationship(relationship);
		}

		OmniMemberPlaylistResponse response = processRequestOfType(request, OmniMemberPlaylistResponse.class, QueryType.DEFAULT);
		return response.getPlaylist();
	}

	public synchronized OmniTrackList getMemberPlaylistTracks(String memberGuid, String playlistGuid, String countryCode, String relationship, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getMemberPlaylistTracks()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniMemberPlaylistTrackListRequest request = new OmniMemberPlaylistTrackListRequest(customer);
		request.setPlaylistGuid(playlistGuid);
		request.setFilterType(FilterType.MEMBER, memberGuid);
		request.setCountryCode(countryCode);
		if (relationship != null) {
			request.setRelationship(relationship);
		}

		// List options are applied inline only for non-null params. The cast back holds because
		// setListQueryParams returns the object it was given.
		OmniPlaylistTrackListResponse response = processRequest(params != null ? (OmniMemberPlaylistTrackListRequest) setListQueryParams(request, ObjectType.TRACK, params) : request, OmniPlaylistTrackListResponse.class);
		return response.getTracks();
	}

	/**
	 * Unlike the other reads here, request failures are caught. Server errors and other
	 * OmniExceptions are logged, their stack traces printed, and null is returned. The abort and
	 * config type exceptions are raised before the try block, so they still propagate.
	 */
	public synchronized OmniPlayQueue getPlayQueue(String playQueueGuid) throws OmniAbortedException, OmniInvalidCustomerTypeException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerPlayQueue()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniPlayqueueRequest request = new OmniPlayqueueRequest(customer);
		request.getFromLibrary(true, customer.customerGuid);
		request.setCustomerPlayqueueGuid(playQueueGuid);

		OmniPlayQueue playQueue = null;
		try {
			OmniPlayqueueResponse response = processRequest(request, OmniPlayqueueResponse.class);
			playQueue = response.getPlayqueue();
		} catch (OmniServerException e) {
			if (logEnabled) {
				Log.d(TAG, "getCustomerPlayQueue request failed. Server response code " + e.getHttpResponseCode());
			}
			e.printStackTrace();
		} catch (OmniException e) {
			if (logEnabled) {
				Log.d(TAG, "getCustomerPlayQueue request failed due to error");
			}
			e.printStackTrace();
		}
		return playQueue;
	}

	/**
	 * Flattens one page of queue tracks into a raw list of trackGuid strings in the order the
	 * response lists them. A null track list from the response throws NullPointerException at
	 * iterator().
	 */
	@SuppressWarnings("unchecked")
	public synchronized List getPlayQueueTrackGuids(String playQueueGuid, ListQueryParams paramsToGetList) throws OmniException {
		OmniPlayqueueTrackList tracks = getPlayQueueTracks(playQueueGuid, paramsToGetList);
		List guidList = new ArrayList();
		for (Iterator<OmniPlayqueueTrack> it = tracks.iterator(); it.hasNext();) {
			guidList.add(it.next().trackGuid);
		}
		return guidList;
	}

	/**
	 * The request is set to read the tracks of this queue from the customer's library before the
	 * optional list options are applied inline.
	 */
	public synchronized OmniPlayqueueTrackList getPlayQueueTracks(String playQueueGuid, ListQueryParams paramsToGetList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerPlayQueueTracks()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniPlayqueueTrackListRequest request = new OmniPlayqueueTrackListRequest(customer);
		request.getFromLibrary(true, customer.customerGuid);
		request.getTracks();
		request.setCustomerPlayqueueGuid(playQueueGuid);

		OmniPlayqueueTrackListResponse response = processRequest((paramsToGetList != null) ? (OmniPlayqueueTrackListRequest) setListQueryParams(request, ObjectType.TRACK, paramsToGetList) : request,
				OmniPlayqueueTrackListResponse.class);
		return response.getPlayqueueTrackList();
	}

	public synchronized OmniPlayQueueList getPlayQueues() throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getCustomerPlayQueues()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniPlayqueueRequest request = new OmniPlayqueueRequest(customer);
		// With no queue GUID set, the library read returns the list of the customer's queues.
		request.getFromLibrary(true, customer.customerGuid);

		OmniPlayQueueListResponse response = processRequest(request, OmniPlayQueueListResponse.class);
		return response.getPlayQueues();
	}

	/**
	 * The object type chooses which recommendation filter carries the GUID: TRACK, RELEASE or
	 * ARTIST. Any other type throws OmniException after the list options were already applied, and
	 * the request is then dropped.
	 */
	public synchronized OmniArtistList getRecommendArtistList(String guid, ObjectType type, ListQueryParams paramsToGetList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getRecommendArtistList(" + guid + ", " + type + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniArtistListRequest request = new OmniArtistListRequest(clientConfig);
		if (paramsToGetList != null) {
			request = (OmniArtistListRequest) setListQueryParams(request, ObjectType.ARTIST, paramsToGetList);
		}
		switch (type) {
		case TRACK:
			request.setFilterType(FilterType.RECOMMEND_BY_TRACK, guid);
			break;
		case RELEASE:
			request.setFilterType(FilterType.RECOMMEND_BY_RELEASE, guid);
			break;
		case ARTIST:
			request.setFilterType(FilterType.RECOMMEND_BY_ARTIST, guid);
			break;
		default:
			throw new OmniException("unsupported object type. " + type);
		}

		OmniArtistListResponse response = processRequestOfType(request, OmniArtistListResponse.class, QueryType.DEFAULT);
		return response.getArtists();
	}

	public synchronized OmniReleaseList getRecommendReleaseList(String guid, ObjectType type, ListQueryParams paramsToGetList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getRecommendReleaseList(" + guid + ", " + type + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Same type-to-filter mapping as getRecommendArtistList, here returning releases.
		OmniReleaseListRequest recommendTrackReleasesRequest = new OmniReleaseListRequest(clientConfig);
		if (paramsToGetList != null) {
			recommendTrackReleasesRequest = (OmniReleaseListRequest) setListQueryParams(recommendTrackReleasesRequest, ObjectType.RELEASE, paramsToGetList);
		}
		switch (type) {
		case TRACK:
			recommendTrackReleasesRequest.setFilterType(FilterType.RECOMMEND_BY_TRACK, guid);
			break;
		case RELEASE:
			recommendTrackReleasesRequest.setFilterType(FilterType.RECOMMEND_BY_RELEASE, guid);
			break;
		case ARTIST:
			recommendTrackReleasesRequest.setFilterType(FilterType.RECOMMEND_BY_ARTIST, guid);
			break;
		default:
			throw new OmniException("unsupported object type. " + type);
		}

		OmniReleaseListResponse recommendTrackReleasesResponse = processRequestOfType(recommendTrackReleasesRequest, OmniReleaseListResponse.class, QueryType.DEFAULT);
		return recommendTrackReleasesResponse.getReleases();
	}

	public synchronized OmniTrackList getRecommendTrackList(String guid, ObjectType type, ListQueryParams paramsToGetList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getRecommendTrackList(" + guid + ", " + type + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Same type-to-filter mapping as getRecommendArtistList, here returning tracks.
		OmniTrackListRequest recommenedTracksRequest = new OmniTrackListRequest(clientConfig);
		if (paramsToGetList != null) {
			recommenedTracksRequest = (OmniTrackListRequest) setListQueryParams(recommenedTracksRequest, ObjectType.TRACK, paramsToGetList);
		}
		switch (type) {
		case TRACK:
			recommenedTracksRequest.setFilterType(FilterType.RECOMMEND_BY_TRACK, guid);
			break;
		case RELEASE:
			recommenedTracksRequest.setFilterType(FilterType.RECOMMEND_BY_RELEASE, guid);
			break;
		case ARTIST:
			recommenedTracksRequest.setFilterType(FilterType.RECOMMEND_BY_ARTIST, guid);
			break;
		default:
			throw new OmniException("unsupported object type. " + type);
		}

		OmniTrackListResponse recommenedTracksResponse = processRequestOfType(recommenedTracksRequest, OmniTrackListResponse.class, QueryType.DEFAULT);
		return recommenedTracksResponse.getTracks();
	}

	public synchronized OmniRelease getRelease(String releaseGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getRelease()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Reads a release by GUID with clientConfig through the default query type.
		OmniReleaseRequest request = new OmniReleaseRequest(clientConfig);
		request.setReleaseGuid(releaseGuid);

		OmniReleaseResponse response = processRequestOfType(request, OmniReleaseResponse.class, QueryType.DEFAULT);
		return response.getRelease();
	}

	public synchronized OmniArtistList getReleaseCollaborativeArtists(String releaseGuid, String collaboratorGuid, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getReleaseCollaborativeArtists(" + releaseGuid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// List options come first. COLLABORATIONS and the release filter follow, and a null
		// collaboratorGuid leaves out the COLLABORATORS filter.
		OmniArtistListRequest request = new OmniArtistListRequest(clientConfig);
		if (params != null) {
			request = (OmniArtistListRequest) setListQueryParams(request, ObjectType.ARTIST, params);
		}
		request.setFilterType(FilterType.COLLABORATIONS);
		request.setFilterType(FilterType.RELEASE, releaseGuid);
		if (collaboratorGuid != null) {
			request.setFilterType(FilterType.COLLABORATORS, collaboratorGuid);
		}

		OmniArtistListResponse response = processRequestOfType(request, OmniArtistListResponse.class, QueryType.DEFAULT);
		return response.getArtists();
	}

	public synchronized OmniReleaseList getReleaseListByGuid(String guid, ObjectType type, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getReleaseListByGuid()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// ARTIST and CATEGORY parents are accepted, and every other type throws OmniException
		// before a request is built.
		if (type != ObjectType.ARTIST && type != ObjectType.CATEGORY) {
			throw new OmniException("unsupported object type. " + type);
		}

		OmniReleaseListRequest request = new OmniReleaseListRequest(clientConfig);
		request.setFilterType(toFilterType(type), guid);
		if (params != null) {
			request = (OmniReleaseListRequest) setListQueryParams(request, ObjectType.RELEASE, params);
		}

		OmniReleaseListResponse response = processRequestOfType(request, OmniReleaseListResponse.class, QueryType.DEFAULT);
		return response.getReleases();
	}

	public synchronized OmniTrackRightsObjectList getRevokedTrackRightsList(Date revokedAfter) throws OmniException {
		// Two-argument form with null params, so no paging is applied.
		return getRevokedTrackRightsList(revokedAfter, null);
	}

	/**
	 * Lists track rights revoked after the given moment. The date is handed to the request as
	 * given, including null, and list options are applied inline when present.
	 */
	public synchronized OmniTrackRightsObjectList getRevokedTrackRightsList(Date revokedAfter, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getRevokedTrackRightsList(" + revokedAfter + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniRevokedTrackRightsListRequest request = new OmniRevokedTrackRightsListRequest(getClientConfigAsCustomer());
		request.setRevokedAfter(revokedAfter);

		OmniRevokedTrackRightsListResponse response = processRequest(params != null ? (OmniRevokedTrackRightsListRequest) setListQueryParams(request, ObjectType.TRACK, params) : request, OmniRevokedTrackRightsListResponse.class);
		return response.getRevokedTracksRights();
	}

	public synchronized OmniTrackRightsObjectList getRevokedTrackRightsObjects(Date revokedAfter, List guidList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getRevokedTrackRightsObjects(" + guidList + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Hands the raw GUID list to the request unchanged and returns the revoked rights the
		// response reports.
		OmniRevokedTrackRightsObjectsRequest omniRevokeTrackRightsObjectRequest = new OmniRevokedTrackRightsObjectsRequest(getClientConfigAsCustomer());
		omniRevokeTrackRightsObjectRequest.setTracks(guidList);
		OmniRevokedTrackRightsObjectsResponse omniRevokeTrackRightsObjectResponse = processRequest(omniRevokeTrackRightsObjectRequest, OmniRevokedTrackRightsObjectsResponse.class);
		return omniRevokeTrackRightsObjectResponse.getRevokedTrackRights();
	}

	public synchronized OmniSessionRightsObject getSessionRightsObject() throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getSessionRightsObject()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// Reads the session rights object that updateSessionRightsObject starts from.
		OmniSessionRightsObjectRequest request = new OmniSessionRightsObjectRequest(getClientConfigAsCustomer());
		OmniSessionRightsObjectResponse omniSessinoRightsObjectResponse = processRequest(request, OmniSessionRightsObjectResponse.class);
		return omniSessinoRightsObjectResponse.getSessionRightsObject();
	}

	public synchronized OmniStory getStory(String storyGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getStory()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Reads a story by GUID through the default query type.
		OmniStoryRequest request = new OmniStoryRequest(clientConfig);
		request.setStoryGuid(storyGuid);

		OmniStoryResponse response = processRequestOfType(request, OmniStoryResponse.class, QueryType.DEFAULT);
		return response.getStory();
	}

	public synchronized OmniSubscription getSubscription() throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getSubscription()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// Reads the current subscription. updateSubscription sends license bytes to the same
		// request type.
		OmniSubscriptionRequest request = new OmniSubscriptionRequest(getClientConfigAsCustomer());
		OmniSubscriptionResponse subscriptionResponse = processRequest(request, OmniSubscriptionResponse.class);
		return subscriptionResponse.getSubscription();
	}

	public synchronized OmniTrack getTrack(String trackGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getTrack()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Reads one catalogue track by GUID through the default query type.
		OmniTrackRequest request = new OmniTrackRequest(clientConfig);
		request.setTrackGuid(trackGuid);

		OmniTrackResponse response = processRequestOfType(request, OmniTrackResponse.class, QueryType.DEFAULT);
		return response.getTrack();
	}

	public synchronized OmniObjectList getTrackCharacterIndexes(String guid, ObjectType type, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getTrackCharacterIndexes()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// ARTIST and RELEASE parents are accepted. The GUID goes under the matching filter before
		// the optional list options.
		if (type != ObjectType.ARTIST && type != ObjectType.RELEASE) {
			throw new OmniException("unsupported object type. " + type);
		}
		OmniTrackCharacterIndexListRequest indexRequest = new OmniTrackCharacterIndexListRequest(clientConfig);
		indexRequest.setFilterType(toFilterType(type), guid);
		if (params != null) {
			indexRequest = (OmniTrackCharacterIndexListRequest) setListQueryParams(indexRequest, ObjectType.TRACK, params);
		}

		OmniCharacterIndexListResponse indexListResponse = processRequestOfType(indexRequest, OmniCharacterIndexListResponse.class, QueryType.DEFAULT);
		return indexListResponse.getCharacterIndexes();
	}

	/**
	 * Shared by the plain audio URI and stream methods. A null kind leaves the content kind unset,
	 * and the descriptor is returned as the response holds it.
	 */
	public synchronized OmniTrackDownloadDescriptor getTrackDownloadDescriptor(String guid, ContentKind kind) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getTrackDownloadDescriptor(" + guid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniTrackDownloadDescriptorRequest tdRequest = new OmniTrackDownloadDescriptorRequest(getClientConfigAsCustomer());
		tdRequest.setTrackGuid(guid);
		if (kind != null) {
			tdRequest.setContentKind(kind);
		}
		OmniTrackDownloadDescriptorResponse tdResponse = processRequest(tdRequest, OmniTrackDownloadDescriptorResponse.class);
		return tdResponse.getTrackDownloadDescriptor();
	}

	public synchronized OmniTrackList getTrackListByGuid(String guid, ObjectType type, ListQueryParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getTrackListByGuid()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// Five parent types are accepted, and only TRACK is refused, so a GUID of a category,
		// channel, playlist, artist or release can key the track list.
		if (type != ObjectType.ARTIST && type != ObjectType.RELEASE && type != ObjectType.CHANNEL && type != ObjectType.CATEGORY && type != ObjectType.PLAYLIST) {
			throw new OmniException("unsupported object type. " + type);
		}

		OmniTrackListRequest request = new OmniTrackListRequest(clientConfig);
		request.setFilterType(toFilterType(type), guid);
		if (params != null) {
			request = (OmniTrackListRequest) setListQueryParams(request, ObjectType.TRACK, params);
		}

		OmniTrackListResponse response = processRequestOfType(request, OmniTrackListResponse.class, QueryType.DEFAULT);
		return response.getTracks();
	}

	public synchronized OmniChannelRightsObject getTrackMyChannelRightsObject(String trackGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getTrackMyChannelRightsObject(" + trackGuid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniChannelRightsObjectRequest request = new OmniChannelRightsObjectRequest(getClientConfigAsCustomer());
		// Implied track channel: the channel GUID is sent as "track=" followed by the track GUID,
		// so track xyz becomes "track=xyz".
		request.setChannelGuid("track=" + trackGuid);
		OmniChannelRightsObjectResponse response = processRequestWithExpiry(request, OmniChannelRightsObjectResponse.class, QueryType.DEFAULT, 1);
		return response.getChannelRightsObject();
	}

	public synchronized OmniTrackRightsObject getTrackRightsObject(String trackGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getTrackRightsObject(" + trackGuid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// The track GUID is set as a customer track GUID, and the response's rights object is
		// returned.
		OmniTrackRightsObjectRequest omniRequest = new OmniTrackRightsObjectRequest(getClientConfigAsCustomer());
		omniRequest.setCustomerTrackGuid(trackGuid);
		OmniTrackRightsObjectResponse omniResponse = processRequest(omniRequest, OmniTrackRightsObjectResponse.class);
		return omniResponse.getTrackRightsObject();
	}

	public synchronized String getTwelveContentDownloadUri(String trackGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getTwelveContentDownloadUri(" + trackGuid + ")");
		}
		// There is no abort check on this path. The twelve-tone content URL is fetched, then the
		// track GUID is attached to an audio content request whose address is returned.
		OmniContentUrl curl = getTwelveToneContentUrl(trackGuid);

		OmniAudioContentRequest request = new OmniAudioContentRequest(getClientConfigAsCustomer());
		request.setContentUrl(curl);
		request.setTrackGuid(trackGuid);
		return request.getScheme() + request.getResource();

	}

	public synchronized InputStream getTwelveToneContentStream(String trackGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getTwelveToneStream(" + trackGuid + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// Same two steps as getTwelveContentDownloadUri, but the audio content request is opened
		// as a stream.
		OmniContentUrl curl = getTwelveToneContentUrl(trackGuid);
		OmniAudioContentRequest contentRequest = new OmniAudioContentRequest(getClientConfigAsCustomer());
		contentRequest.setContentUrl(curl);
		contentRequest.setTrackGuid(trackGuid);
		return getRequestStream(contentRequest, 0);
	}

	public synchronized OmniContentUrl getTwelveToneContentUrl(String trackGuid) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getTwelveToneUrl(" + trackGuid + ")");
		}
		// The request carries only ContentKind.TWELVETONE. The track GUID appears only in the log
		// here and is attached later by the callers.
		OmniContentUrlRequest contentUrlRequest = new OmniContentUrlRequest(getClientConfigAsCustomer());
		contentUrlRequest.setContentKind(ContentKind.TWELVETONE);
		OmniContentUrlResponse contentUrlResponse = processRequest(contentUrlRequest, OmniContentUrlResponse.class);

		return contentUrlResponse.getContentUrl();
	}

	public synchronized OmniReleaseList getYouMightLikeReleases(ListQueryParams paramsToGetList, Date date) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getYouMightLikeReleases()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Recommendation read scoped to the customer and keyed by a _DATE filter. The date is
		// passed as given, and list options follow the filters.
		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerReleaseListRequest request = new OmniCustomerReleaseListRequest(customer);
		request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
		request.setFilterType(FilterType.RECOMMEND);
		request.setFilterType(FilterType._DATE, date);
		if (paramsToGetList != null) {
			request = (OmniCustomerReleaseListRequest) setListQueryParams(request, ObjectType.TRACK, paramsToGetList);
		}

		OmniReleaseListResponse response = processRequest(request, OmniReleaseListResponse.class);
		return response.getReleases();
	}

	public synchronized OmniTrackList getYouMightLikeTracks(ListQueryParams paramsToGetList, Date date) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "getYouMightLikeTracks()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Same filters as getYouMightLikeReleases, but on a customer track list request, and the
		// tracks of the response are returned.
		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerTrackListRequest request = new OmniCustomerTrackListRequest(customer);
		request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
		request.setFilterType(FilterType.RECOMMEND);
		request.setFilterType(FilterType._DATE, date);
		if (paramsToGetList != null) {
			request = (OmniCustomerTrackListRequest) setListQueryParams(request, ObjectType.TRACK, paramsToGetList);
		}

		OmniTrackListResponse response = processRequest(request, OmniTrackListResponse.class);
		return response.getTracks();
	}

	/**
	 * Passes the raw GUID list and the position to the request unchanged, and
	 * appendTracksToPlayQueue uses -1. The response is not examined and nothing is returned.
	 */
	public synchronized void insertTracksToPlayQueue(String playQueueGuid, List trackGuidList, int position) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "insertTracksToPlayQueue(" + playQueueGuid + ", TrackGuidList, " + position + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniPlayqueueTrackListRequest request = new OmniPlayqueueTrackListRequest(customer);
		request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
		request.setCustomerPlayqueueGuid(playQueueGuid);
		request.insertPlayqueueTracks(trackGuidList, position);

		@SuppressWarnings("unused")
		OmniPlayqueueTrackListResponse playlistTrackListResponse = processRequest(request, OmniPlayqueueTrackListResponse.class);
	}

	/**
	 * Unlike the play queue form, each GUID is wrapped in its own OmniPlaylistTrack before
	 * insertion. A non-String element throws ClassCastException at the cast.
	 */
	public synchronized void insertTracksToPlaylist(String playlistGuid, List trackGuidList, int position) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "insertTracksToPlaylist(" + playlistGuid + ", TrackGuidList, " + position + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerPlaylistTrackRequest request = new OmniCustomerPlaylistTrackRequest(customer);
		request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
		request.setFilterType(FilterType.PLAYLIST, playlistGuid);
		OmniPlaylistTrackList tracks = new OmniPlaylistTrackList();
		Iterator it = trackGuidList.iterator();
		while (it.hasNext()) {
			String guid = (String) it.next();
			OmniPlaylistTrack t = new OmniPlaylistTrack();
			t.trackGuid = guid;
			tracks.add(t);
		}
		request.insertPlaylistTracks(tracks, position);

		@SuppressWarnings("unused")
		OmniPlaylistTrackListResponse response = processRequest(request, OmniPlaylistTrackListResponse.class);
	}

	public synchronized void removeReleaseFromLibrary(String guid) throws OmniException {
		// Sends library false for the release through updateCustomerRelease.
		updateCustomerRelease(createCustomerRelease(guid, false));
	}

	public synchronized void removeTrackFromFavorite(String guid) throws OmniException {
		// Only favourite is set, to false, so the library flag of the track object sent stays
		// null.
		updateCustomerTrack(createCustomerTrack(guid, null, false));
	}

	public synchronized void removeTrackFromLibrary(String guid) throws OmniException {
		updateCustomerTrack(createCustomerTrack(guid, false, null));
	}

	public synchronized void removeTracksFromFavorite(List trackGuidList) {
		// Batch form: every GUID gets favourite false in one list update through
		// updateCustomerTracks, which may throw undeclared checked exceptions.
		updateCustomerTracks(createCustomerTrackList(trackGuidList, null, false));
	}

	/**
	 * The range is forwarded without validation here and set as the delete range before
	 * deleteTracks names the queue.
	 */
	public synchronized void removeTracksFromPlayQueue(String playQueueGuid, int start, int end) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "removeTracksFromPlayQueue(" + playQueueGuid + ", " + start + ", " + end + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();

		OmniPlayqueueTrackListRequest request = new OmniPlayqueueTrackListRequest(customer);
		request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
		request.setDeleteRange(start, end);
		request.deleteTracks(playQueueGuid);

		@SuppressWarnings("unused")
		OmniPlayqueueTrackListResponse response = processRequest(request, OmniPlayqueueTrackListResponse.class);
	}

	public synchronized void removeTracksFromPlaylist(String playlistGuid, int start, int end) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "removeTracksFromPlaylist(" + playlistGuid + ", " + start + ", " + end + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		// A negative start or an empty or reversed range is refused before any request. (2, 2) and
		// (5, 3) throw OmniException, while (2, 5) is sent as given.
		if (start < 0 || start >= end) {
			throw new OmniException("invalid position. start=" + start + ", end=" + end);
		}

		OmniCustomer customer = getClientConfigAsCustomer();

		OmniCustomerPlaylistTrackRequest request = new OmniCustomerPlaylistTrackRequest(customer);
		request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
		request.setFilterType(FilterType.PLAYLIST, playlistGuid);
		request.deleteTracks(start, end);
		processRequest(request, OmniPlaylistTrackListResponse.class);
	}

	/**
	 * Batch library removal: every GUID gets library false, with favourite left unset, in one
	 * update through updateCustomerTracks.
	 */
	public synchronized void remvoeTracksFromLibrary(List trackGuidList) {
		updateCustomerTracks(createCustomerTrackList(trackGuidList, false, null));
	}

	/**
	 * Sends only library true, the GUID and the new name through updateCustomerPlaylist, so
	 * description, permission and shared keep their initial values in the object sent.
	 */
	public synchronized OmniCustomerPlaylist renamePlaylist(String playlistGuid, String playlistName) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "renamePlaylist()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomerPlaylist customerPlaylist = new OmniCustomerPlaylist();
		customerPlaylist.library = true;
		customerPlaylist.playlistGuid = playlistGuid;
		customerPlaylist.playlist = new OmniPlaylist();
		customerPlaylist.playlist.playlistName = playlistName;
		customerPlaylist.playlist.playlistGuid = playlistGuid;

		return updateCustomerPlaylist(customerPlaylist);
	}

	public synchronized OmniArtistList searchArtists(String prefix, ListQueryParams paramsToGetList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "searchArtists()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// The prefix is added as a search criterion and the SEARCH filter is set before the
		// optional list options.
		OmniArtistListRequest request = new OmniArtistListRequest(clientConfig);
		request.addSearchCriteria(prefix);
		request.setFilterType(FilterType.SEARCH);
		if (paramsToGetList != null) {
			request = (OmniArtistListRequest) setListQueryParams(request, ObjectType.ARTIST, paramsToGetList);
		}

		OmniArtistListResponse response = processRequestOfType(request, OmniArtistListResponse.class, QueryType.DEFAULT);
		return response.getArtists();
	}

	public synchronized OmniCustomerArtistList searchCustomerArtists(String prefix, ListQueryParams paramsToGetList) throws OmniException {
		// Two-argument form with no modified-after date, so the search is scoped to IN_LIBRARY.
		return searchCustomerArtists(prefix, paramsToGetList, null);
	}

	/**
	 * A modified-after date switches the scope filter from IN_LIBRARY to CUSTOMER and sends the
	 * date. The customer playlist, release and track searches use the same switch.
	 */
	public synchronized OmniCustomerArtistList searchCustomerArtists(String prefix, ListQueryParams paramsToGetList, Date customerMetaDataModifiedAfter) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "searchCustomerArtists()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerArtistListRequest request = new OmniCustomerArtistListRequest(customer);
		request.addSearchCriteria(prefix);
		if (customerMetaDataModifiedAfter != null) {
			request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
			request.setModifiedAfter(customerMetaDataModifiedAfter);
		} else {
			request.setFilterType(FilterType.IN_LIBRARY, customer.customerGuid);
		}
		request.setFilterType(FilterType.ATTRIBUTE, "artist");
		if (paramsToGetList != null) {
			request = (OmniCustomerArtistListRequest) setListQueryParams(request, ObjectType.ARTIST, paramsToGetList);
		}

		OmniCustomerArtistListResponse response = processRequestOfType(request, OmniCustomerArtistListResponse.class, QueryType.CUSTOMER);
		return response.getCustomerArtists();
	}

	public synchronized OmniCustomerPlaylistList searchCustomerPlaylists(String prefix, ListQueryParams params) throws OmniException {
		return searchCustomerPlaylists(prefix, params, null);
	}

	/**
	 * Same scope switch as searchCustomerArtists, with the "playlist" attribute and
	 * ObjectType.PLAYLIST for the list options.
	 */
	public synchronized OmniCustomerPlaylistList searchCustomerPlaylists(String prefix, ListQueryParams params, Date customerMetaDataModifiedAfter) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "searchCustomerPlaylists()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerPlaylistListRequest request = new OmniCustomerPlaylistListRequest(customer);
		request.addSearchCriteria(prefix);
		if (customerMetaDataModifiedAfter != null) {
			request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
			request.setModifiedAfter(customerMetaDataModifiedAfter);
		} else {
			request.setFilterType(FilterType.IN_LIBRARY, customer.customerGuid);
		}
		request.setFilterType(FilterType.ATTRIBUTE, "playlist");
		if (params != null) {
			request = (OmniCustomerPlaylistListRequest) setListQueryParams(request, ObjectType.PLAYLIST, params);
		}

		OmniCustomerPlaylistListResponse response = processRequestOfType(request, OmniCustomerPlaylistListResponse.class, QueryType.CUSTOMER);
		return response.getCustomerPlaylists();
	}

	public synchronized OmniCustomerReleaseList searchCustomerReleases(String prefix, ListQueryParams paramsToGetList) throws OmniException {
		return searchCustomerReleases(prefix, paramsToGetList, null);
	}

	/**
	 * Same scope switch as searchCustomerArtists, with the "release" attribute.
	 */
	public synchronized OmniCustomerReleaseList searchCustomerReleases(String prefix, ListQueryParams paramsToGetList, Date customerMetaDataModifiedAfter) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "searchCustomerReleases()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerReleaseListRequest request = new OmniCustomerReleaseListRequest(customer);
		request.addSearchCriteria(prefix);
		if (customerMetaDataModifiedAfter != null) {
			request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
			request.setModifiedAfter(customerMetaDataModifiedAfter);
		} else {
			request.setFilterType(FilterType.IN_LIBRARY, customer.customerGuid);
		}
		request.setFilterType(FilterType.ATTRIBUTE, "release");
		if (paramsToGetList != null) {
			request = (OmniCustomerReleaseListRequest) setListQueryParams(request, ObjectType.RELEASE, paramsToGetList);
		}

		OmniCustomerReleaseListResponse response = processRequestOfType(request, OmniCustomerReleaseListResponse.class, QueryType.CUSTOMER);
		return response.getCustomerReleases();
	}

	public synchronized OmniCustomerTrackList searchCustomerTracks(String prefix, ListQueryParams paramsToGetList) throws OmniException {
		return searchCustomerTracks(prefix, paramsToGetList, null);
	}

	/**
	 * Same scope switch as searchCustomerArtists, with the "track" attribute.
	 */
	public synchronized OmniCustomerTrackList searchCustomerTracks(String prefix, ListQueryParams paramsToGetList, Date customerMetaDataModifiedAfter) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "searchCustomerTracks()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerTrackListRequest request = new OmniCustomerTrackListRequest(customer);
		request.addSearchCriteria(prefix);
		if (customerMetaDataModifiedAfter != null) {
			request.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
			request.setModifiedAfter(customerMetaDataModifiedAfter);
		} else {
			request.setFilterType(FilterType.IN_LIBRARY, customer.customerGuid);
		}
		request.setFilterType(FilterType.ATTRIBUTE, "track");
		if (paramsToGetList != null) {
			request = (OmniCustomerTrackListRequest) setListQueryParams(request, ObjectType.TRACK, paramsToGetList);
		}

		OmniCustomerTrackListResponse response = processRequestOfType(request, OmniCustomerTrackListResponse.class, QueryType.CUSTOMER);
		return response.getCustomerTracks();
	}

	public synchronized OmniPlaylistList searchPlaylists(String prefix, ListQueryParams paramsToGetList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "searchPlaylists()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Unlike the artist, release and track catalogue searches, this sets no SEARCH filter and
		// only adds the prefix as a criterion.
		OmniPlaylistListRequest request = new OmniPlaylistListRequest(clientConfig);
		request.addSearchCriteria(prefix);
		if (paramsToGetList != null) {
			request = (OmniPlaylistListRequest) setListQueryParams(request, ObjectType.PLAYLIST, paramsToGetList);
		}

		OmniPlaylistListResponse response = processRequestOfType(request, OmniPlaylistListResponse.class, QueryType.DEFAULT);
		return response.getPlaylists();
	}

	public synchronized OmniReleaseList searchReleases(String prefix, ListQueryParams paramsToGetList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "searchReleases()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniReleaseListRequest request = new OmniReleaseListRequest(clientConfig);
		request.addSearchCriteria(prefix);
		request.setFilterType(FilterType.SEARCH);
		if (paramsToGetList != null) {
			request = (OmniReleaseListRequest) setListQueryParams(request, ObjectType.RELEASE, paramsToGetList);
		}

		OmniReleaseListResponse response = processRequestOfType(request, OmniReleaseListResponse.class, QueryType.DEFAULT);
		return response.getReleases();
	}

	/**
	 * Form without genre or era filters.
	 */
	public synchronized OmniSearchResultsList searchResults(String prefix, int maxSuggestions, ObjectType objectType, ListQueryParams paramsToGetList) throws OmniException {
		return searchResults(prefix, maxSuggestions, objectType, paramsToGetList, null, null);
	}

	public synchronized OmniSearchResultsList searchResults(String prefix, ObjectType objectType, ListQueryParams paramsToGetList) throws OmniException {
		// Two-argument form with maxSuggestions 0.
		return searchResults(prefix, 0, objectType, paramsToGetList);
	}

	/**
	 * The object type chooses the result kind string given to the request constructor: "tracks",
	 * "releases" or "artists". Other types throw OmniException. MAX_SUGGESTIONS is always sent as
	 * a decimal string, so the shortest form sends "0", and genre and era are added only when
	 * non-null.
	 */
	public synchronized OmniSearchResultsList searchResults(String prefix, int maxSuggestions, ObjectType objectType, ListQueryParams paramsToGetList, String genre, String era) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "searchResults()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniSearchResultsListRequest request = null;
		switch (objectType) {
		case TRACK:
			request = new OmniSearchResultsListRequest(clientConfig, "tracks");
			break;
		case RELEASE:
			request = new OmniSearchResultsListRequest(clientConfig, "releases");
			break;
		case ARTIST:
			request = new OmniSearchResultsListRequest(clientConfig, "artists");
			break;
		default:
			throw new OmniException("unsupported object type. " + objectType);
		}
		request.setFilterType(FilterType.MAX_SUGGESTIONS, Integer.toString(maxSuggestions));
		if (genre != null) {
			request.setFilterType(FilterType.GENRE, genre);
		}
		if (era != null) {
			request.setFilterType(FilterType.ERA, era);
		}
		request.addSearchCriteria(prefix);

		OmniSearchResultsListResponse response = processRequestOfType((paramsToGetList != null) ? (OmniSearchResultsListRequest) setListQueryParams(request, objectType, paramsToGetList) : request,
				OmniSearchResultsListResponse.class, QueryType.DEFAULT);
		return response.getSearchResults();
	}

	public synchronized OmniSearchSuggestionList searchSuggestions(String prefix, String num, ObjectType type, ListQueryParams paramsToGetList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "searchSuggestions()");
		}
		// num is parsed with Integer.parseInt, so a null or non-numeric string throws
		// NumberFormatException, which is unchecked and not an OmniException. Only the suggestions
		// field of the search results is returned.
		return searchResults(prefix, Integer.parseInt(num), type, paramsToGetList).suggestions;
	}

	public synchronized OmniTrackList searchTracks(String query, ListQueryParams paramsToGetList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "searchTracks()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// The query text is a search criterion with the SEARCH filter, and the optional list
		// options follow.
		OmniTrackListRequest request = new OmniTrackListRequest(clientConfig);
		request.addSearchCriteria(query);
		request.setFilterType(FilterType.SEARCH);
		if (paramsToGetList != null) {
			request = (OmniTrackListRequest) setListQueryParams(request, ObjectType.TRACK, paramsToGetList);
		}

		OmniTrackListResponse response = processRequestOfType(request, OmniTrackListResponse.class, QueryType.DEFAULT);
		return response.getTracks();
	}

	/**
	 * Copies every MeteringParams field onto a track plays object and posts it as the only entry
	 * of a track plays list. A null params throws NullPointerException at the first field copy.
	 * The response is not examined.
	 */
	public synchronized void sendMetering(MeteringParams params) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "sendMetering() params=" + params);
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniTrackPlays trackplays = new OmniTrackPlays();
		trackplays.trackGuid = params.trackGuid;
		trackplays.startDate = params.startDate;
		trackplays.endDate = params.endDate;
		trackplays.playDuration = params.playDuration;
		trackplays.lastPosition = params.lastPosition;
		trackplays.playIdentifier = params.playIdentifier;
		trackplays.playedFromType = params.playedFromType;
		trackplays.playedFromId = params.playedFromId;
		trackplays.onlinePlay = params.onlinePlay;

		if (logEnabled) {
			Log.d(TAG, "trackplays=" + trackplays);
		}
		OmniTrackplaysListRequest r = new OmniTrackplaysListRequest(getClientConfigAsCustomer());
		r.addTrackplays(trackplays);
		processRequest(r, OmniTrackplaysListResponse.class);
	}

	public synchronized OmniStartsWithList startsWith(String prefix, int maxResultsPerKind, ListQueryParams listQueryParams) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "startsWith(" + prefix + ")");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// Sends the prefix and the per-kind result cap through processRequest and returns the
		// starts-with list from the response.
		OmniStartsWithRequest startsWithRequest = new OmniStartsWithRequest(clientConfig);
		startsWithRequest.setStartsWith(prefix);
		startsWithRequest.setMaxResultsPerKind(maxResultsPerKind);

		OmniStartsWithResponse startsWithResponse = processRequest(startsWithRequest, OmniStartsWithResponse.class);
		return startsWithResponse.getStartsWith();
	}


	/**
	 * Sends the given channel object as an update with the license bytes and returns the channel
	 * from the response. deleteCustomerChannel reaches this method with library false.
	 */
	public synchronized OmniCustomerChannel updateCustomerChannel(OmniCustomerChannel customerChannel, byte[] peyalod) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "updateCustomerChannel()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerChannelRequest request = new OmniCustomerChannelRequest(customer);
		request.setLicense(peyalod);
		request.updateCustomerChannel(customerChannel);

		OmniCustomerChannelResponse response = processRequest(request, OmniCustomerChannelResponse.class);
		return response.getCustomerChannel();
	}

	public synchronized OmniCustomerClient updateCustomerClient(OmniCustomerClient customerClient) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "updateCustomerClient()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		// The client object goes into the request as given, and the client from the response is
		// returned.
		OmniCustomerClientRequest request = new OmniCustomerClientRequest(getClientConfigAsCustomer());
		request.setCustomerClient(customerClient);

		OmniCustomerClientResponse response = processRequest(request, OmniCustomerClientResponse.class);
		return response.getCustomerClient();
	}

	/**
	 * Replaces the playlist's track list with exactly the given GUIDs, in order, as built by
	 * toOmniTrackList. addTracksToPlaylist instead reads the current tracks first and appends to
	 * them.
	 */
	public synchronized OmniTrackList updateCustomerPlaylist(String playlistGuid, List trackGuidList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "updateCustomerPlaylist()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniTrackList tracks = toOmniTrackList(trackGuidList);
		OmniCustomer customer = getClientConfigAsCustomer();

		OmniCustomerPlaylistRequest customerPlaylistRequest = new OmniCustomerPlaylistRequest(customer);
		customerPlaylistRequest.setCustomerPlaylistGuid(playlistGuid);
		customerPlaylistRequest.setTracks(tracks);
		customerPlaylistRequest.updateLibrary(true, customer.customerGuid);

		OmniTrackListResponse customerPlaylistResponse = processRequest(customerPlaylistRequest, OmniTrackListResponse.class);
		return customerPlaylistResponse.getTracks();
	}

	public synchronized void updateCustomerRelease(OmniCustomerRelease release) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "updateCustomerRelease()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();

		OmniCustomerReleaseRequest request = new OmniCustomerReleaseRequest(customer);
		request.setCustomerRelease(release);
		// The update is keyed by the release object's own GUID, so the flag set by
		// createCustomerRelease applies to that release.
		request.setCustomerReleaseGuid(release.releaseGuid);
		request.updateLibrary(true, customer.customerGuid);

		processRequest(request, OmniCustomerReleaseResponse.class);
	}

	public synchronized void updateCustomerTrack(OmniCustomerTrack customerTrack) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "updateCustomerTrack()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniCustomerTrackRequest request = new OmniCustomerTrackRequest(customer);
		request.updateLibrary(true, customer.customerGuid);
		// The update is keyed by the track object's own GUID, so the flags set by
		// createCustomerTrack apply to that track.
		request.setCustomerTrackGuid(customerTrack.trackGuid);
		request.setCustomerTrack(customerTrack);

		processRequest(request, OmniCustomerTrackResponse.class);
	}

	/**
	 * The whole body, including the abort check, sits in a catch of Throwable that rethrows
	 * through sneakyThrow. The method can therefore raise OmniException without declaring it. The
	 * response is parsed as a single customer track response.
	 */
	public synchronized void updateCustomerTracks(OmniCustomerTrackList customerTrackList) {
		try {
			if (logEnabled) {
				Log.d(TAG, "updateCustomerTracks()");
			}
			if (isAborted()) {
				throw new OmniAbortedException();
			}

			OmniCustomer customer = getClientConfigAsCustomer();
			OmniCustomerTrackListRequest customerTrackListRequest = new OmniCustomerTrackListRequest(customer);
			customerTrackListRequest.setCustomerTracks(customerTrackList);
			customerTrackListRequest.updateLibrary(true, customer.customerGuid);

			processRequest(customerTrackListRequest, OmniCustomerTrackResponse.class);
		} catch (Throwable t) {
			// sneakyThrow never returns normally. Writing throw in front of its call lets the
			// compiler treat the catch block as ending here.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Fills every playlist field the create call fills: name, description, view and shared, plus
	 * the GUID on both levels. It then sends the object through updateCustomerPlaylist.
	 */
	public synchronized OmniCustomerPlaylist updateMetaDataPlaylist(String playlistGuid, String playlistName, String description, boolean shared, String view) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "updateMetaDataPlaylist()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomerPlaylist customerPlaylist = new OmniCustomerPlaylist();
		customerPlaylist.library = true;
		customerPlaylist.playlistGuid = playlistGuid;
		customerPlaylist.playlist = new OmniPlaylist();
		customerPlaylist.playlist.playlistName = playlistName;
		customerPlaylist.playlist.playlistGuid = playlistGuid;
		customerPlaylist.playlist.description = description;
		customerPlaylist.permission = new OmniPermission();
		customerPlaylist.permission.view = view;
		customerPlaylist.shared = shared;

		return updateCustomerPlaylist(customerPlaylist);
	}

	/**
	 * The boxed repeat and shuffle flags let a caller pass null, and they are stored on the queue
	 * object as given together with the name, the group code and the context.
	 */
	public synchronized OmniPlayQueue updatePlayQueueMetaData(String playQueueGuid, String name, String description, OmniPlayContext from, Boolean repeatMode, Boolean shuffleMode)
			throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "updateMetaDataPlayQueue()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniPlayQueue playQueue = new OmniPlayQueue();
		playQueue.playQueueGuid = playQueueGuid;
		playQueue.playQueueName = name;
		playQueue.playQueueGroupCode = description;
		playQueue.playedFromContext = from;
		playQueue.shuffleMode = shuffleMode;
		playQueue.repeatMode = repeatMode;

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniPlayqueueRequest request = new OmniPlayqueueRequest(customer);
		request.setPlayqueue(playQueue);
		request.setCustomerPlayqueueGuid(playQueueGuid);
		request.updateLibrary(true, customer.customerGuid);

		OmniPlayqueueResponse response = processRequest(request, OmniPlayqueueResponse.class);
		return response.getPlayqueue();
	}

	/**
	 * Unlike insertTracksToPlayQueue, this request has no CUSTOMER filter and is marked as a
	 * library update. The GUIDs are inserted at position -1, and the response is not examined.
	 */
	public synchronized void updatePlayQueueTracks(String playQueueGuid, List trackGuidList) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "updatePlayQueueTracks()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}

		OmniCustomer customer = getClientConfigAsCustomer();
		OmniPlayqueueTrackListRequest request = new OmniPlayqueueTrackListRequest(customer);
		request.setCustomerPlayqueueGuid(playQueueGuid);
		request.insertPlayqueueTracks(trackGuidList, -1);
		request.updateLibrary(true, customer.customerGuid);

		OmniPlayqueueTrackListResponse response = processRequest(request, OmniPlayqueueTrackListResponse.class);
	}

	/**
	 * Works in three steps: it reads the current session rights object, sets allowPlay to true on
	 * it, and sends it back as an update. The object from the second response is returned, so each
	 * call makes two requests, and a failed read stops it before the update.
	 */
	public synchronized OmniSessionRightsObject updateSessionRightsObject() throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "updateSessionRightsObject()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniSessionRightsObject ro = getSessionRightsObject();
		ro.allowPlay = true;
		OmniSessionRightsObjectRequest omniSessinoRightsObjectRequest = new OmniSessionRightsObjectRequest(getClientConfigAsCustomer());
		omniSessinoRightsObjectRequest.setSessionRightsObject(ro);
		omniSessinoRightsObjectRequest.updateSessionRightsObject(true);

		OmniSessionRightsObjectResponse omniSessinoRightsObjectResponse = processRequest(omniSessinoRightsObjectRequest, OmniSessionRightsObjectResponse.class);
		return omniSessinoRightsObjectResponse.getSessionRightsObject();
	}

	/**
	 * The license bytes are attached through updateLicense, and the subscription from the response
	 * is returned.
	 */
	public synchronized OmniSubscription updateSubscription(byte[] peyalod) throws OmniException {
		if (logEnabled) {
			Log.d(TAG, "updateSubscription()");
		}
		if (isAborted()) {
			throw new OmniAbortedException();
		}
		OmniSubscriptionRequest omniSubscriptionRequest = new OmniSubscriptionRequest(getClientConfigAsCustomer());
		omniSubscriptionRequest.updateLicense(peyalod);

		OmniSubscriptionResponse omniSubscriptionResponse = processRequest(omniSubscriptionRequest, OmniSubscriptionResponse.class);
		return omniSubscriptionResponse.getSubscription();
	}

	// rethrows any throwable, including checked exceptions, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so the original throwable is thrown
		// unchanged whatever its type. The RuntimeException return type lets callers write throw
		// sneakyThrow(t).
		throw (T) thrown;
	}

	/**
	 * ContentKind is used as a filter in queries.
	 *
	 */
	public enum ContentKind {

		/**
		 * Exclude none; results in both low and high quality content being included
		 */
		NONE,

		/**
		 * Exclude low quality content
		 */
		HIGH_Q,

		/**
		 * Exclude high quality content
		 */
		LOW_Q,

		/**
		 * Exclude tracks that are not twelve tone
		 */
		TWELVETONE
	}

	/**
	 * Template codes for generated images.
	 *
	 */
	enum ImageGenerationTemplate {

		/**
		 * Each constant carries the template code that createOmniGeneratedImageRequest sends. The
		 * split-four template gets the up to four images the playlist image methods collect, and
		 * the customer-channel template gets a single GUID.
		 */
		PLAYLIST_SPLIT_4("playlist-split-4"), SONY_CUSTOMER_CHANNEL(
				"sony-customer-channel");

		public String getTemplateCode() {
			return code;
		}

		private ImageGenerationTemplate(final String code) {
			this.code = code;
		}

		private final String code;
	}

	/**
	 * Mutable set of list options read by setListQueryParams. Zero indexes and the NONE and ANY
	 * values mean not given. A fresh instance still has excludeUnavailable true, so passing one is
	 * not the same as passing null.
	 */
	public static class ListQueryParams {


		/**
		 * 0x80000000 as an int is Integer.MIN_VALUE, the value setListQueryParams compares against
		 * to mean no seed. Any other seed, including 0, counts as set and is sent only with RANDOM
		 * order.
		 */
		public static final int NO_SEED = 0x80000000;

		/**
		 * Both indexes start at 0, which setListQueryParams treats as not given. The image methods
		 * set only endIndex, to 4.
		 */
		public int startIndex = 0;
		public int endIndex = 0;
		public OmniListRequest.SortOrderType sortOrder = OmniListRequest.SortOrderType.NONE;
		public int randomSeed = NO_SEED;
		public OmniListRequest.SortByType sortBy = OmniListRequest.SortByType.NONE;
		public OmniListRequest.ReleaseKind releaseKind = OmniListRequest.ReleaseKind.ANY;
		public boolean excludeExplicitLyrics = false;
		/**
		 * Defaults to true, so every filterable list request given params sends the flag unless
		 * the caller clears it. getCustomerPlaylistTrackImageList clears it itself when inLibrary
		 * is false.
		 */
		public boolean excludeUnavailable = true;

		public ListQueryParams() {
		}
		/**
		 * (0, 4), as used by getGeneratedCategoryPlaylistImageUrl, sets only end index 4 in
		 * setListQueryParams, because a start of 0 is skipped.
		 */
		public ListQueryParams(int startIndex, int endIndex) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}

	}

	/**
	 * A basic datatype that holds metering information.
	 */
	public static class MeteringParams {
		/**
		 * Defaults to true, and sendMetering copies it with the other fields, so a record is sent
		 * with onlinePlay true unless the caller clears it.
		 */
		public boolean onlinePlay = true;

		/** Guid, url, or other identifier for the recording. */ 
		public String playIdentifier;

		/** Identifies the container the recording was played from. Ex. Release or
		 * playlist guid */
		public String playedFromId;

		/** Identifies the contextual type of playedFromId. */
		public String playedFromType;

		/** The guid for the track being played. */
		public String trackGuid;

		/**
		 * (Optional) Marks the moment when the recording locally began to play.
		 */
		public Date startDate;

		/**
		 * (Optional) Marks the moment when the recording stopped playing.
		 */
		public Date endDate;

		/**
		 * Total number of milliseconds that the recording has been effectively playing
		 */
		public long playDuration;

		/**
		 * The position in the recorded stream where it was last played.
		 * The value is given in milliseconds from the start of the recording. 
		 */
		public long lastPosition;

	}

	/**
	 * Used as a filter for narrowing searches.
	 */
	public enum ObjectType {

		/** Category Type Filter */
		CATEGORY,

		/** Channel Type Filter */
		CHANNEL,

		/** Playlist Type Filter */
		PLAYLIST,

		/** Artist Type Filter */
		ARTIST,

		/** Release Type Filter */
		RELEASE,

		/** Track Type Filter */
		TRACK;
	}

	/**
	 * The context in which a recording is played.
	 *
	 */
	public enum PlayContext {

		/** Playlist play context */
		PLAYLIST(),

		/** Release play context */
		RELEASE(),

		/** Artist play context */
		ARTIST(),

		/** Story play context */
		STORY(),

		/** Channel play context */
		CHANNEL(),

		/** Track set play context */
		TRACK_SET(),

		/** result of a track-level search. */
		TRACK_SEARCH(),

		/** Library play context */
		LIBRARY();
	}

	/**
	 * the type of the playstate indicate the state that the client is currently
	 * for a given current track.
	 *
	 */
	public enum PlayState {

		/** advise client is playing music. */
		PLAYING(),

		/** advise client is paused. */
		PAUSED();

	}
}
