/*
 * Stand-in for the native engine libvigo behind vigo.jni.VigoOperations (a Robolectric shadow of
 * its native methods). It keeps for real what the engine keeps for the app: the secure properties
 * (in a file under the data dir given to startVigo), the rows of its provider (see VigoRows), the
 * offline flags and the prefetched tracks. What the engine fetches from the server (the
 * customer, the subscription rights, playlist tracks, track content) it fetches through the
 * app's own jwarp client, so from the replacement server in a run or test.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

import android.content.ContentValues;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylist;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerPlaylistList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrack;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniPlaylistTrackList;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniSessionRightsObject;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ContentKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ListQueryParams;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpRegisterHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNetworkException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoDataException;
import com.draratro.snei.mu.middleware.vigo.util.ArrayPair;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * All state is static, guarded by the synchronized methods, and lasts until the Resetter clears it
 * along with VigoRows. startVigo loads the properties from the data dir, and each storeProperty
 * rewrites that file. Server calls go through the app's jwarp helpers and turn an OmniException
 * into a VigoException. Prefetched track files go under externalPath, or dataDir if it is unset;
 * they are recorded in trackFiles and their status is mirrored into VigoRows. Unprefetch, revoke
 * and unavailable-for-play calls on tracks all end in deleteTrackResources. Playlist prefetch
 * stores track rows in VigoRows and playlist ids in prefetchedPlaylists, which the update calls
 * compare with the server. Preview and image lookups always throw.
 */
@Implements(value = VigoOperations.class, isInAndroidSdk = false)
public class ShadowVigoOperations {

    private static final int NO_DATA = 0x80000003;
    private static final int NETWORK = 0x80000006;
    private static final String PROPERTIES = "vigo.properties";

    private static boolean running;
    private static String dataDir;
    private static String externalPath;
    private static boolean connected;
    private static long trustedTime;
    private static long lastSaveDate;
    private static ContentValues subscription = new ContentValues();
    private static final Properties properties = new Properties();
    private static final Map<String, Boolean> offlineEnabled = new HashMap<String, Boolean>();
    private static final Map<String, File> trackFiles = new HashMap<String, File>();
    private static final Set<String> prefetchedPlaylists = new HashSet<String>();

    @Resetter
    public static synchronized void reset() {
        running = false;
        dataDir = null;
        externalPath = null;
        connected = false;
        trustedTime = 0;
        lastSaveDate = 0;
        subscription = new ContentValues();
        properties.clear();
        offlineEnabled.clear();
        trackFiles.clear();
        prefetchedPlaylists.clear();
        VigoRows.clear();
    }

    private static WarpQueryHelper helper() {
        return new WarpQueryHelper(OmnifoneConfigurator.getClientConfig(), OmnifoneConfigurator.getUserLanguage());
    }

    /**
     * The engine keeps the customer's library playlists in step with the server: fetched through the app's client
     * before its provider answers a query on them; without the server the rows stay as they were.
     */
    static void syncLibraryPlaylists() {
        try {
            OmniCustomerPlaylistList list = helper().searchCustomerPlaylists(null, new ListQueryParams(0, 1000));
            List<String[]> playlists = new ArrayList<String[]>();
            for (int i = 0; i < list.size(); i++) {
                OmniCustomerPlaylist p = (OmniCustomerPlaylist) list.get(i);
                Date modified = p.lastModifiedDate;
                playlists.add(new String[] {p.playlistGuid, p.playlist.playlistName, Long.toString(p.playlist.trackCount),
                        modified == null ? null : Long.toString(modified.getTime())});
            }
            VigoRows.keepPlaylists(playlists);
        } catch (OmniException e) {
            // no server: the engine answers from what it kept
        }
    }

    private static VigoException convert(OmniException e) {
        if (e instanceof OmniNetworkException) {
            return new VigoNetworkException(NETWORK, e.toString());
        }
        return new VigoException(NETWORK, e.toString());
    }

    @Implementation
    protected static synchronized void startVigo(byte[] appId, String storagePath) throws VigoException {
        dataDir = storagePath;
        properties.clear();
        File file = new File(storagePath, PROPERTIES);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new VigoException(NO_DATA, "cannot read the properties: " + e);
            }
        }
        running = true;
    }

    @Implementation
    protected static synchronized void stopVigo() {
        running = false;
    }

    @Implementation
    protected static void setCertificate(String certificate) {
    }

    @Implementation
    protected static void setCertificateDir(String certificateDirectory) {
    }

    @Implementation
    protected static void setHttpProxy(String ipAndPort) {
    }

    @Implementation
    protected static boolean wantsUpgrade() {
        return false;
    }

    @Implementation
    protected static void upgrade() {
    }

    @Implementation
    protected static synchronized void setExternalStoragePathImpl(String path) {
        externalPath = path;
    }

    @Implementation
    protected static synchronized void setConnectivity(boolean onOff) {
        connected = onOff;
    }

    @Implementation
    protected static synchronized boolean getConnectivity() {
        return connected;
    }

    @Implementation
    protected static synchronized void setTrustedTime(long time) {
        trustedTime = time;
    }

    @Implementation
    protected static synchronized void storeProperty(String name, String value) throws VigoException {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.setProperty(name, value);
        }
        if (dataDir != null) {
            new File(dataDir).mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dataDir, PROPERTIES))) {
                properties.store(out, null);
            } catch (IOException e) {
                throw new VigoException(NO_DATA, "cannot store the properties: " + e);
            }
        }
    }

    @Implementation
    protected static synchronized String retrieveProperty(String name) throws VigoException {
        String value = properties.getProperty(name);
        if (value == null) {
            throw new VigoNoDataException(NO_DATA, "no property " + name);
        }
        return value;
    }

    /**
     * Registers the customer with the server, as the engine does; the parameters go on under the
     * names the engine gives them.
     */
    @Implementation
    protected static synchronized ContentValues getCustomer(String countryCode, String applicationId,
            String clientUniqueId, byte[] secureAppId) throws VigoException {
        OmniCustomer c;
        try {
            c = new WarpRegisterHelper(null).register(applicationId, countryCode, clientUniqueId, secureAppId);
        } catch (OmniException e) {
            throw convert(e);
        }
        if (c == null) {
            throw new VigoNoDataException(NO_DATA, "no customer");
        }
        ContentValues v = new ContentValues();
        v.put("serviceGuid", c.serviceGuid);
        v.put("customerGuid", c.customerGuid);
        v.put("customerClientGuid", c.customerClientGuid);
        v.put("countryCode", c.countryCode);
        v.put("sessionIdentifier", c.sessionIdentifier);
        v.put("sharedKey", c.sharedKey);
        v.put("imageUrl", c.imageUrl);
        v.put("contentAuth", c.contentAuth);
        v.put("contentKey", c.contentKey);
        v.put("imageGenerationUrl", c.imageGenerationUrl);
        v.put("customerUrl", c.customerUrl);
        v.put("memberUrl", c.memberUrl);
        v.put("serviceUrl", c.serviceUrl);
        v.put("contentUrl", c.contentUrl);
        v.put("previewUrl", c.previewUrl);
        v.put("previewKey", c.previewKey);
        v.put("licenseKey", c.licenseKey);
        v.put("editorialUrl", c.editorialUrl);
        v.put("clientEventUrl", c.clientEventUrl);
        v.put("catalogueUrl", c.catalogueUrl);
        v.put("token", c.customerAuthorization.token);
        v.put("role", c.customerAuthorization.role);
        v.put("tokenSecret", c.customerAuthorization.tokenSecret);
        v.put("tokenExpiresDate", c.customerAuthorization.tokenExpiresDate);
        subscription.put("contentAuth", c.contentAuth);
        return v;
    }

    /**
     * Online, the session rights come from the server and the save date moves on; offline, the
     * last saved values are given.
     */
    @Implementation
    protected static synchronized ContentValues getSubscription() throws VigoException {
        if (connected) {
            try {
                OmniSessionRightsObject rights = helper().getSessionRightsObject();
                lastSaveDate = System.currentTimeMillis();
                subscription.put("allowPlay", Boolean.TRUE.equals(rights.allowPlay));
                if (rights.expiresDate != null) {
                    subscription.put("dateExpires", rights.expiresDate.getTime());
                }
                subscription.put("lastSaveDate", lastSaveDate);
            } catch (OmniException e) {
                throw convert(e);
            }
        }
        return new ContentValues(subscription);
    }

    @Implementation
    protected static void sendQueuedEvents() {
    }

    @Implementation
    protected static void getSendQueuedEventsProgress(EventProgress eventProgress) {
    }

    @Implementation
    protected static void flushCoverage() {
    }

    @Implementation
    protected static synchronized boolean getOfflineEnabled(String entryId) {
        return Boolean.TRUE.equals(offlineEnabled.get(entryId));
    }

    @Implementation
    protected static synchronized void setOfflineEnabled(String entryId, boolean onOff) {
        offlineEnabled.put(entryId, onOff);
    }

    @Implementation
    protected static void setPrefetchImages(int mediaType, int imageType) {
    }

    /**
     * Fetches the track's content from the server into the external storage path.
     */
    @Implementation
    protected static synchronized void prefetchTrackResources(String mediaId, int format) throws VigoException {
        File dir = new File(externalPath != null ? externalPath : dataDir, "tracks");
        dir.mkdirs();
        File file = new File(dir, mediaId);
        try (InputStream in = helper().getAudioContentStream(mediaId, ContentKind.LOW_Q);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (OmniException e) {
            throw convert(e);
        } catch (IOException e) {
            throw new VigoNetworkException(NETWORK, e.toString());
        }
        trackFiles.put(mediaId, file);
        VigoRows.setTrackStatus(mediaId, true, 13);
    }

    @Implementation
    protected static synchronized void getTrackPrefetchProgress(String mediaId, ProgressIndicator progressIndicator) {
    }

    @Implementation
    protected static synchronized String getTrackURI(String mediaId) throws VigoException {
        File file = trackFiles.get(mediaId);
        if (file == null || !file.isFile()) {
            throw new VigoNoDataException(NO_DATA, "track not cached: " + mediaId);
        }
        return file.getAbsolutePath();
    }

    @Implementation
    protected static String getTrackPreviewURI(String mediaId) throws VigoException {
        throw new VigoNoDataException(NO_DATA, "no preview cached: " + mediaId);
    }

    /**
     * A licence naming the track's content, for a cached track.
     */
    @Implementation
    protected static synchronized byte[] getTrackLicenseBuffer(String elementId, int mediaType) throws VigoException {
        if (!trackFiles.containsKey(elementId)) {
            throw new VigoNoDataException(NO_DATA, "no licence: " + elementId);
        }
        return ("<License><Content id=\"" + elementId + "\"/></License>").getBytes();
    }

    @Implementation
    protected static synchronized void unPrefetchTrackResources(String mediaId) {
        deleteTrackResources(mediaId);
    }

    @Implementation
    protected static synchronized void deleteTrackResources(String mediaId) {
        File file = trackFiles.remove(mediaId);
        if (file != null) {
            file.delete();
        }
        VigoRows.setTrackStatus(mediaId, false, 10);
    }

    @Implementation
    protected static synchronized void revokeTrack(String mediaId) {
        deleteTrackResources(mediaId);
        VigoRows.revoke(mediaId, System.currentTimeMillis());
    }

    @Implementation
    protected static synchronized void setUnavailableForPlay(String trackId) {
        deleteTrackResources(trackId);
    }

    @Implementation
    protected static synchronized void setAllUnavailableForPlay() {
        for (String id : new ArrayList<String>(trackFiles.keySet())) {
            deleteTrackResources(id);
        }
    }

    @Implementation
    protected static void setUnavailableImage(String trackId) {
    }

    @Implementation
    protected static String getImageURI(String mediaId, int format) throws VigoException {
        throw new VigoNoDataException(NO_DATA, "no image cached: " + mediaId);
    }

    @Implementation
    protected static byte[] getImageBuffer(String mediaId, int format) throws VigoException {
        throw new VigoNoDataException(NO_DATA, "no image cached: " + mediaId);
    }

    @Implementation
    protected static void prefetchPlaylistImages(String playlistId) {
    }

    @Implementation
    protected static void unPrefetchPlaylistImages(String playlistId) {
    }

    /**
     * One track of a playlist being prefetched (the app's playlist task gives the track, its warp bucket and the
     * playlist, track by track).
     */
    @Implementation
    protected static synchronized void prefetchPlaylistTrackResources(String trackId, int warpBucket, String playlistId)
            throws VigoException {
        prefetchTrackResources(trackId, warpBucket);
    }

    @Implementation
    protected static synchronized void setPlaylistPrefetched(String playlistId) {
        prefetchedPlaylists.add(playlistId);
        VigoRows.setPlaylistOffline(playlistId, true);
    }

    /**
     * Fetches the playlist's tracks from the server and keeps them as offline rows, each with its
     * metadata as the server gave it (name, artist, release, duration, explicit flag, ...); the ids
     * of its tracks are given back (the app's playlist task counts and fetches them as tracks).
     */
    @Implementation
    protected static synchronized String[] prefetchPlaylistAndTracksMetadataImpl(String playlistId) throws VigoException {
        List<String> ids = new ArrayList<String>();
        try {
            OmniPlaylistTrackList list = helper().getCustomerPlaylistTracks(playlistId, new ListQueryParams(0, 1000), true);
            List<JSONObject> tracks = new ArrayList<JSONObject>();
            for (int i = 0; i < list.size(); i++) {
                OmniPlaylistTrack t = (OmniPlaylistTrack) list.get(i);
                // the engine keeps a track's length in milliseconds (VigoCursorWrapper gives it in seconds)
                tracks.add(new JSONObject(t.track.toString()).put("durationInSeconds", t.track.durationInSeconds * 1000));
                ids.add(t.trackGuid);
            }
            VigoRows.putPlaylist(playlistId, tracks);
        } catch (OmniException e) {
            throw convert(e);
        } catch (JSONException e) {
            throw new VigoException(NO_DATA, e.toString());
        }
        return ids.toArray(new String[0]);
    }

    @Implementation
    protected static synchronized String[] unPrefetchPlaylistAndTracksMetadataImpl(String playlistId) {
        List<String> ids = new ArrayList<String>();
        for (String trackGuid : VigoRows.playlistTracks(playlistId)) {
            deleteTrackResources(trackGuid);
            ids.add(trackGuid);
        }
        prefetchedPlaylists.remove(playlistId);
        VigoRows.setPlaylistOffline(playlistId, false);
        return ids.toArray(new String[0]);
    }

    /**
     * The prefetched playlists to bring up to date (still the customer's on the server), then those to remove (gone
     * from it), as the app's queue reads them at its start.
     */
    @Implementation
    protected static synchronized ArrayPair getPlaylistsToUpdateImpl() throws VigoException {
        Set<String> onServer = new HashSet<String>();
        try {
            OmniCustomerPlaylistList list = helper().searchCustomerPlaylists(null, new ListQueryParams(0, 1000));
            for (int i = 0; i < list.size(); i++) {
                onServer.add(((OmniCustomerPlaylist) list.get(i)).playlistGuid);
            }
        } catch (OmniException e) {
            throw convert(e);
        }
        List<String> update = new ArrayList<String>();
        List<String> gone = new ArrayList<String>();
        for (String id : prefetchedPlaylists) {
            (onServer.contains(id) ? update : gone).add(id);
        }
        ArrayPair pair = new ArrayPair();
        pair.mArray1 = update.toArray(new String[0]);
        pair.mArray2 = gone.toArray(new String[0]);
        return pair;
    }

    /**
     * Fetches the playlist's tracks anew; gives back the tracks it no longer holds (kept by no other prefetched
     * playlist: the app removes them), then its tracks not yet on the device (the app fetches them).
     */
    @Implementation
    protected static synchronized ArrayPair updatePlaylistAndTracksMetadataImpl(String playlistId) throws VigoException {
        List<String> before = VigoRows.playlistTracks(playlistId);
        List<String> now = new ArrayList<String>();
        for (String id : prefetchPlaylistAndTracksMetadataImpl(playlistId)) {
            now.add(id);
        }
        List<String> removed = new ArrayList<String>();
        for (String id : before) {
            boolean kept = now.contains(id);
            for (String other : prefetchedPlaylists) {
                kept |= !other.equals(playlistId) && VigoRows.playlistTracks(other).contains(id);
            }
            if (!kept) {
                removed.add(id);
            }
        }
        List<String> missing = new ArrayList<String>();
        for (String id : now) {
            if (!trackFiles.containsKey(id)) {
                missing.add(id);
            }
        }
        ArrayPair pair = new ArrayPair();
        pair.mArray1 = removed.toArray(new String[0]);
        pair.mArray2 = missing.toArray(new String[0]);
        return pair;
    }

    @Implementation
    protected static synchronized void unPrefetchAllLicenses(int flags) {
    }

    @Implementation
    protected static boolean isCleanupContentNeeded(int flags) {
        return false;
    }

    @Implementation
    protected static void cleanupContent(int flags) {
    }

    @Implementation
    protected static synchronized void emptyPrefetchStore() {
        setAllUnavailableForPlay();
        for (String id : new ArrayList<String>(prefetchedPlaylists)) {
            unPrefetchPlaylistAndTracksMetadataImpl(id);
        }
    }

    @Implementation
    protected static synchronized long getPrefetchStoreUsage() {
        long total = 0;
        for (File f : trackFiles.values()) {
            total += f.length();
        }
        return total;
    }
}
