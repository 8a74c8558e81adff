package com.draratro.snei.mu.middleware.soda.impl.media;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;
import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo.PlayedFromType;
import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo.StreamType;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.ContentQuality;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannelRightsObject;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniServiceConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniTrackDownloadDescriptor;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniAbortedException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniInvalidCustomerTypeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNoRightsException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ContentKind;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils.Subscription;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.DrmRegistration.Connection;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoUtil;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoHttpException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoDataException;
import com.draratro.snei.mu.middleware.vigo.jni.PrefetchStatus;
import com.draratro.snei.mu.middleware.vigo.jni.VigoCursor;
import com.draratro.snei.mu.middleware.vigo.jni.VigoOperations;

import java.io.File;

/**
 * This class determines whether or not to allow various aspects of playback; e.g. Seek Bar and
 * Seek function, and which content URI to play.
 * 
 */
public class PlaybackRule
{
    private static final String TAGM = LogEx.modules.MEDIA.name();
    private static final String TAGC = PlaybackRule.class.getSimpleName();

    /**
     * Return values for allowSeeking().
     */
    public enum SeekBehavior {
        Allowed, NotAllowed, AllowedButPreview
    }

    /**
     * return type holder for getContentUrl().
     */
    public static class ContentUri {
        public StreamType type;
        public String contentUri;
        public byte[] license;
        public ContentQuality quality;

        public ContentUri(StreamType type, ContentQuality quality, String contentUri, byte[] license) {
            this.type = type;
            this.contentUri = contentUri;
            this.license = license;
            this.quality = quality;
        }
    }

    /**
     * Gets TrackPreview's content URI from Vigo only. Does not access JWARP.
     * <ul>
     * <li>Returns null if any of the following cases:
     * <ul>
     * <li>No such preview file in Vigo.</li>
     * <li>Parameter offline is true, meaning no need to check Vigo when in offline mode.</li>
     * </ul>
     * </li>
     * <li>If everything is fine, returns an instance with content URI set
     * (contentQuality is always set to NORMAL).</li>
     * </ul>
     * 
     * @param trackId Track ID to check for preview stream
     */
    private static ContentUri getCachedTrackPreviewUriFromVigo(final String trackId,
            final boolean offline) throws VigoException
    {
        ContentUri result = null;

        if (!offline) { // only do this online
            try {
                String myPath = VigoOperations.getTrackPreviewURI(trackId);
                if (isValidLocalFile(myPath)) {
                    if (isValidLocalFile(myPath)) {
                        result = new ContentUri(StreamType.PREVIEW, ContentQuality.NORMAL, myPath,
                                null);
                    }
                }
            } catch (VigoNoDataException e) {
            }
        }

        return result;
    }

    /**
     * Gets track's content URL and license from Vigo only. Does not access JWARP.
     * <ul>
     * <li>Returns null if either of the following cases:
     * <ul>
     * <li>No such track infomation in Vigo.</li>
     * <li>Parameter offline is true, meaning no need to check Vigo when in offline mode.</li>
     * <li>Does not have cached content in Vigo.</li>
     * <li>Did not fetch license yet.</li>
     * </ul>
     * </li>
     * <li>If everything is fine, returns an instance with content URL and license set
     * (contentQuality is always set to NORMAL).</li>
     * </ul>
     * 
     * @param trackId Track ID to check for stream
     */
    private static ContentUri getCachedTrackUriFromVigo(final String trackId,
            final Subscription subscription, final boolean offline) throws VigoException
    {
        ContentUri result = null;

        if (!offline) { // only do this online
            try {
                String myPath = VigoOperations.getTrackURI(trackId);
                if (isValidLocalFile(myPath)) {
                    // LOAD THE LICENSE!!!!!!!!!!!!!!!!!!
                    final byte license[] = VigoOperations.getTrackLicenseBuffer(trackId,
                            VigoUtil.toVigoSubscriptionType(subscription));
                    if (license != null && license.length > 0) {
                        result = new ContentUri(StreamType.ORIGINAL, ContentQuality.NORMAL,
                                myPath, license);
                    }
                }
            } catch (VigoNoDataException e) {
            }

        }

        return result;
    }

    /**
     * Determines whether or not seek bar should be visible.
     * 
     * @param subscription Subscription status
     * @param playedFrom Played in Channel / Album / Playlist, etc.
     * @return Availability of the seek bar
     */
    public static boolean isSeekBarAvailable(final Subscription subscription,
            final PlayedFromType playedFrom)
    {
        if (subscription == Subscription.BASIC && playedFrom == PlayedFromType.CHANNEL) {
            return false;
        }

        return true;
    }

    /**
     * Determines whether or not the seek is allowed. When allowed, still need to check with
     * isSeekBarAvailable() that seek bar must be visible, otherwise corresponding seek control UI
     * should be set to disabled if present.
     * 
     * @param subscription Subscription status
     * @param playedFrom Played in Channel / Album / Playlist, etc.
     * @param durationMs Duration of the track in ms
     * @param jumpToPos Position to seek to
     * @return How seeking is allowed
     */
    public static SeekBehavior allowSeeking(final Subscription subscription,
            final PlayedFromType playedFrom, final long durationMs, final long jumpToPos)
    {
        if (subscription == Subscription.BASIC && playedFrom == PlayedFromType.CHANNEL) {
            // For BASIC in-channel, no seeking is allowed except position == zero.
            if (jumpToPos != 0) {
                return SeekBehavior.NotAllowed;
            } else if (durationMs > 30 * 1000) {
                // Preview is only 30 seconds. Therefore, if duration is longer than 30 seconds;
                // allow the seek bar, but play only the first 30 seconds starting at 0 position.
                return SeekBehavior.AllowedButPreview;
            }
        }

        // No restrictions
        return SeekBehavior.Allowed;
    }

    /**
     * Looks up the content URI of a track. For channel tracks Vigo is checked for a whole track
     * first, then the Channel TDD is requested when channel rights allow play. Otherwise the track
     * TDD is used, and basic users fall back to a preview when the track is forbidden.
     * 
     * @param track Object with trackId, title and contentQuality
     * @return ContentUri, or null if no record available
     */
    public static ContentUri getContentUrl(WarpQueryHelper jwarpHelper, TrackInfo track,
            Subscription subscription, boolean amOffline) throws OmniException, VigoException
    {
        try {
            if (track == null) {
                throw new OmniException("parameters required by getContentUrl are not set.");
            }

            final boolean isSubRenewing = Connection.isSubscriptionRenewing();
            ContentUri cu = null;

            if (subscription == null) {
                // no subscription, only a preview
                cu = getTrackPreviewUri(track.trackId, amOffline, isSubRenewing, jwarpHelper, false);
            } else {
                // Did we play it from a channel?
                if (track.playedFrom == PlayedFromType.CHANNEL) {

                    // If we have a prefetched copy then use it instead
                    try {
                        cu = getCachedTrackUriFromVigo(track.trackId, subscription, isSubRenewing);
                        if (cu != null && !amOffline) {
                            return cu;
                        }
                    } catch (VigoException e) {
                        // drop through
                    }

                    if (!amOffline) {
                        throw new SodaRuntimeException(
                                "Channel playback is not available in offline mode.");
                    }

                    // Check channel rights
                    OmniChannelRightsObject chanRights = jwarpHelper
                            .getChannelRightsObject(track.title);

                    if (chanRights.allowPlay == false) {
                        // no channel rights, drop through to the subscription logic
                    } else { // have channel rights so can get TDD

                        // Get Channel TDD
                        String channelTddUrl = null;
                        try {
                            try {
                                if (track.contentQuality == ContentQuality.HIGH) {
                                    // get highq TDD for this channel/track
                                    channelTddUrl = jwarpHelper.getChannelTrackDownloadUri(
                                            track.trackId, chanRights, ContentKind.HIGH_Q);
                                } else {
                                    // get lowq TDD for this channel/track
                                    channelTddUrl = jwarpHelper.getChannelTrackDownloadUri(
                                            track.trackId, chanRights, ContentKind.LOW_Q);
                                }
                            } catch (OmniServerException e) {
                                // no channel TDD, channelTddUrl stays null
                            }

                            if (cu != null) {
                                return cu;
                            } else if (channelTddUrl != null) {
                                // no license yet
                                return new ContentUri(StreamType.ORIGINAL, track.contentQuality,
                                        channelTddUrl, null);
                            } else {
                                // no channel track download URI
                                return null;
                            }

                        } catch (OmniException omse) {
                            throw omse;
                        }
                    }
                }

                // ----- Start Premium/Basic playback logic ---------

                if (subscription == Subscription.PREMIUM) {
                    try {
                        cu = getTrackUri(track.trackId, track.contentQuality, subscription,
                                amOffline, isSubRenewing, jwarpHelper);

                    } catch (OmniException e) {
                        throw e;
                    }

                } else { // Basic user; fall back to preview when forbidden

                    try {
                        cu = getTrackUri(track.trackId, track.contentQuality, subscription,
                                amOffline, isSubRenewing, jwarpHelper);

                    } catch (OmniServerException e) {
                        if (e.getHttpResponseCode() == 403) {
                            try { // Basic user can still play track preview for 30 secs
                                cu = getTrackPreviewUri(track.trackId, amOffline, isSubRenewing,
                                        jwarpHelper, true);
                            } catch (OmniException ohse) {
                                throw ohse;
                            }
                        } else {
                            throw e;
                        }

                    } catch (VigoHttpException e) {
                        if (e.getHttpCode() == 403) {
                            try { // Basic user can still play track preview for 30 secs
                                cu = getTrackPreviewUri(track.trackId, amOffline, isSubRenewing,
                                        jwarpHelper, true);
                            } catch (OmniException ohse) {
                                throw ohse;
                            }
                        } else {
                            throw e;
                        }
                    }

                }
            }

            return cu;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static boolean isTrackPrefetched(final String trackId)
    {
        VigoCursor cursor = null;
        try {
            final Uri uri = Uri.parse("content://"
                    + "com.draratro.snei.mu.middleware.vigo.provider/tracks");
            final String projection[] = {
                "trackGuid"
            };

            final String selection = "library=? AND offline=? AND prefetchStatus=? AND "
                    + QueryParam.trackGuid + "=?";

            final String selectionArgs[] = {
                    "true",
                    "true",
                    PrefetchStatus.toString(13),
                    trackId
            };

            cursor = new VigoCursor(uri, projection, selection, selectionArgs, null);
            if (cursor.move(0)) {
                String vigoTrackId = cursor
                        .getString(cursor.getColumnIndex("trackGuid"));
                if (trackId.equals(vigoTrackId)) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (final VigoException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    private static ContentUri getOnlineTrackUriFromJwarp(final WarpQueryHelper jwarpHelper,
            final String trackId, final ContentQuality requiredContentQuality) throws OmniException
    {
        OmniTrackDownloadDescriptor trackDownloadDescriptor = null;

        if (requiredContentQuality == ContentQuality.HIGH) {
            // get highq TDD for this channel/track
            trackDownloadDescriptor = jwarpHelper.getTrackDownloadDescriptor(trackId,
                    ContentKind.HIGH_Q);
        }
        if (requiredContentQuality == ContentQuality.NORMAL) {
            // get lowq TDD for this channel/track
            trackDownloadDescriptor = jwarpHelper.getTrackDownloadDescriptor(trackId,
                    ContentKind.LOW_Q);
        }

        if (trackDownloadDescriptor == null) {
            throw new OmniNoRightsException("no TDD");
        }

        return new ContentUri(StreamType.ORIGINAL, requiredContentQuality,
                trackDownloadDescriptor.contentUrl, null);
    }

    private static ContentUri getOnlineTrackPreviewUriFromJwarp(final WarpQueryHelper jwarpHelper,
            final String trackId, final boolean amOffline) throws OmniAbortedException,
            OmniInvalidCustomerTypeException
    {
        final String preViewUrl = jwarpHelper.getAudioPreviewUri(trackId, amOffline);
        return (preViewUrl != null) ? new ContentUri(StreamType.PREVIEW, ContentQuality.NORMAL,
                preViewUrl, null) : null;
    }

    private static ContentUri getTrackUri(final String trackId,
            final ContentQuality requiredContentQuality, final Subscription subscription,
            final boolean amOffline, final boolean isSubRenewing, final WarpQueryHelper jwarpHelper)
            throws OmniException, VigoException
    {
        ContentUri cu = null;

        // If no stored copy we need the track TDD
        try {
            cu = getCachedTrackUriFromVigo(trackId, subscription, isSubRenewing);
        } catch (VigoException e) {
        }

        if (cu == null) {
            cu = getOnlineTrackUriFromJwarp(jwarpHelper, trackId, requiredContentQuality);
        } else if (cu != null && !amOffline) {
            // Offline is false, return link to normal stream in cache
            return cu;
        } else if (cu != null && amOffline) {
            // the online TDD is still requested, the cached copy is kept
            final ContentUri cuOnline = getOnlineTrackUriFromJwarp(jwarpHelper, trackId,
                    requiredContentQuality);
            cu = (cu != null) ? cu : cuOnline;
            return cu;
        }
        return cu;
    }

    private static ContentUri getTrackPreviewUri(final String trackId, final boolean amOffline,
            final boolean isSubRenewing, final WarpQueryHelper jwarpHelper,
            final boolean forcePreView) throws OmniAbortedException,
            OmniInvalidCustomerTypeException
    {
        ContentUri cu = null;
        try {

            if (forcePreView) {
                if ((cu = getCachedTrackPreviewUriFromVigo(trackId, isSubRenewing)) != null) {
                    return cu;
                }
            }

        } catch (VigoException ve) {
            // no stored track preview url, have to download one
        }

        if (!amOffline) {
            cu = null;
        } else {
            cu = getOnlineTrackPreviewUriFromJwarp(jwarpHelper, trackId,
                    (jwarpHelper.getClientConfig() instanceof OmniServiceConfig));
        }
        return cu;
    }

    private static boolean isValidLocalFile(String filePath)
    {
        if (filePath != null) {
            File f = new File(filePath);
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
