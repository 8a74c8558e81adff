/*
 * Static entry points into the native library. They cover starting and stopping it, certificates,
 * proxy and connectivity, prefetching and removing track, image, playlist and license data, queued
 * events, stored properties, customer and subscription lookup, and upgrades. Most methods go
 * straight to native code declared to throw VigoException. The Java wrappers call private native
 * Impl methods that return arrays and copy the results into lists the caller supplies.
 * setExternalStoragePath also records the path in VigoError so its error checks can test that
 * directory.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

import android.content.ContentValues;

import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.util.ArrayPair;
import com.draratro.snei.mu.middleware.vigo.util.VigoError;

import java.util.Arrays;
import java.util.List;

public class VigoOperations {
    public static native void startVigo(final byte[] appId, final String storagePath) throws VigoException;
    public static native void setCertificate(final String certificate) throws VigoException;
    public static native void setCertificateDir(final String certificateDirectory) throws VigoException;
    public static native void setHttpProxy(final String ipAndPort) throws VigoException;
    public static native void stopVigo() throws VigoException;
    public static native void setUnavailableForPlay(final String trackId) throws VigoException;
    public static native boolean getConnectivity() throws VigoException;
    public static native boolean getOfflineEnabled(final String entryId) throws VigoException;
    public static native void setAllUnavailableForPlay() throws VigoException;
    public static native void setUnavailableImage(final String trackId) throws VigoException;
    public static native void sendQueuedEvents() throws VigoException;
    /**
     * Returns nothing, so any progress reaches the caller only through the EventProgress object
     * passed in.
     */
    public static native void getSendQueuedEventsProgress(final EventProgress eventProgress) throws VigoException;
    public static native void emptyPrefetchStore() throws VigoException;
    public static native long getPrefetchStoreUsage() throws VigoException;
    public static native void setPrefetchImages(final int mediaType, final int imageType) throws VigoException;
    public static native void prefetchTrackResources(final String mediaId, final int format) throws VigoException;
    public static native String getTrackURI(final String mediaId) throws VigoException;
    public static native String getTrackPreviewURI(final String mediaId) throws VigoException;
    /**
     * Also void, so the passed ProgressIndicator is the only channel for progress on the given
     * media id.
     */
    public static native void getTrackPrefetchProgress(final String mediaId, final ProgressIndicator progressIndicator) throws VigoException;
    public static native void unPrefetchTrackResources(String mediaId) throws VigoException;
    public static native void deleteTrackResources(final String mediaId) throws VigoException;
    public static native void revokeTrack(final String mediaId) throws VigoException;
    public static native void prefetchPlaylistImages(final String playlistId) throws VigoException;
    public static native String getImageURI(final String mediaId, final int format) throws VigoException;
    public static native byte[] getImageBuffer(final String mediaId, final int format) throws VigoException;
    public static native void prefetchPlaylistTrackResources(final String playlistId, final int mediaType, final String prefetchModes) throws VigoException;
    public static native void setPlaylistPrefetched(final String playlistId) throws VigoException;
    private static native String[] unPrefetchPlaylistAndTracksMetadataImpl(final String playlistId) throws VigoException;
    public static native void flushCoverage() throws VigoException;

    /**
     * Appends to elementIds without clearing it first, so ids already in the list stay there. A
     * null array from the native call makes Arrays.asList throw NullPointerException before the
     * list is touched.
     */
    public static void unPrefetchPlaylistAndTracksMetadata(final String playlistId, final List<String> elementIds) throws VigoException {
        elementIds.addAll(Arrays.asList(unPrefetchPlaylistAndTracksMetadataImpl(playlistId)));
    }
    public static native void unPrefetchPlaylistImages(final String playlistId) throws VigoException;
    private static native String[] prefetchPlaylistAndTracksMetadataImpl(final String playlistId) throws VigoException;

    /**
     * Appends like the unprefetch wrapper above: earlier contents of elementIds are kept and the
     * new ids follow them in native array order.
     */
    public static void prefetchPlaylistAndTracksMetadata(final String playlistId, final List<String> elementIds) throws VigoException {
        elementIds.addAll(Arrays.asList(prefetchPlaylistAndTracksMetadataImpl(playlistId)));
    }
    public static native void unPrefetchAllLicenses(final int flags) throws VigoException;
    public static native void cleanupContent(final int flags) throws VigoException;
    public static native boolean isCleanupContentNeeded(final int flags) throws VigoException;
    public static native void storeProperty(final String name, final String value) throws VigoException;
    public static native String retrieveProperty(final String name) throws VigoException;
    public static native ContentValues getSubscription() throws VigoException;
    public static native ContentValues getCustomer(final String countryCode, final String applicationId, final String clientUniqueId, final byte[] secureAppId) throws VigoException;
    public static native void upgrade() throws VigoException;
    public static native boolean wantsUpgrade() throws VigoException;
    public static native void setTrustedTime(final long trustedTime) throws VigoException;
    private static native ArrayPair getPlaylistsToUpdateImpl() throws VigoException;

    /**
     * Clearing happens only after the native call returns, so if it throws both lists keep their
     * previous contents. Afterwards index i of playlistIds and of updateTimes come from index i of
     * mArray1 and mArray2 respectively.
     */
    public static void getPlaylistsToUpdate(List<String> playlistIds, List<String> updateTimes) throws VigoException {
        final ArrayPair pair = getPlaylistsToUpdateImpl();
        playlistIds.clear();
        updateTimes.clear();
        playlistIds.addAll(Arrays.asList(pair.mArray1));
        updateTimes.addAll(Arrays.asList(pair.mArray2));
    }

    private static native ArrayPair updatePlaylistAndTracksMetadataImpl(final String playlistId) throws VigoException;

    /**
     * Same pattern as getPlaylistsToUpdate: the native call runs first, then both lists are
     * cleared and refilled. elementIds comes from mArray1 and successArray from mArray2, position
     * for position.
     */
    public static void updatePlaylistAndTracksMetadata(String playlistId, List<String> elementIds, List<String> successArray) throws VigoException {
        ArrayPair pair = updatePlaylistAndTracksMetadataImpl(playlistId);
        elementIds.clear();
        successArray.clear();
        elementIds.addAll(Arrays.asList(pair.mArray1));
        successArray.addAll(Arrays.asList(pair.mArray2));
    }
    public static native byte[] getTrackLicenseBuffer(final String elementId, final int mediaType) throws VigoException;
    public static native void setConnectivity(final boolean onOff) throws VigoException;
    private static native void setExternalStoragePathImpl(final String externalStoragePath) throws VigoException;

    /**
     * The path is recorded in VigoError before the native call, so it stays recorded even if that
     * call throws. A null or empty path turns off VigoError's directory tests.
     */
    public static void setExternalStoragePath(final String externalStoragePath) throws VigoException {
        VigoError.setExternalStoragePath(externalStoragePath);
        setExternalStoragePathImpl(externalStoragePath);
    }
    public static native void setOfflineEnabled(final String entryId, final boolean onOff) throws VigoException;

}
