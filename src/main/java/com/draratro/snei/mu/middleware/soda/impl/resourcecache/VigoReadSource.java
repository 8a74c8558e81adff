/*
 * Reads images for the resource cache through native JNI image operations, either as a byte stream
 * from openStream or as a URI string from findPath, keyed by an image URL or guid. Both methods
 * first require the native loader to be running, then pick a numeric size code from the resource
 * type. Playlist types are resolved only while there is no connectivity: the playlist guid is
 * looked up in the playlists content on the external volume to get its image guid. Native
 * exceptions are converted and surface as SodaIORuntimeException.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import android.content.Context;
import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIORuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaResourceNotFoundRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.QueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NetworkConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoLoader;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoUtil;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

public class VigoReadSource implements ReadSource {
    private static final String logTag = LogEx.modules.RESOURCE_CACHE.name();
    private static final String className = VigoReadSource.class.getSimpleName();
    
    /**
     * Used only by the playlist image-guid query.
     */
    private final Context context;
    
    public VigoReadSource(Context context) {
        this.context = context;
    }
    
    @Override
    public void close() {
        // Do Nothing
    }
    
    /**
     * Returns the image guid only when the query yields exactly one entry. No entries, several
     * entries, a null result, or a null or empty playlist guid all give null; for example, a
     * playlist matched by two entries returns null rather than picking one.
     */
    private String findPlaylistImageGuid(String playlistGuid) {
        String res = null;
        if (playlistGuid != null && playlistGuid.length() > 0) {
            Uri uri = SodaMediaStore.Audio.Playlists.getContentUri(SodaMediaStore.VolumeName.external);
            String[] columns = new String[] { "imageGuid" };
            String where = "playlistGuid=?";
            String[] whereValues = new String[] { playlistGuid };
            String sortOrder = "imageGuid";
            
            List<String> result = QueryHelper.doQuery(this.context, uri, columns, where, whereValues, sortOrder);
            if (result != null && result.size() == 1) {
                res = result.get(0);
            }
        }
        return res;
    }
    
    @Override
    public InputStream openStream(String imageUrl, ResourceCache.ResourceType resourceType) {
        // Checked before any native call, so a loader that is not running reports an I/O failure
        // rather than not-found.
        if (false == VigoLoader.isVigoRunning()) {
            throw new SodaIORuntimeException("Vigo isn't running");
        }
        byte[] resource = null;
        try {
            // Types without a case leave resource null and end in the not-found exception below.
            switch (resourceType) {
                case IMAGE_SMALL:
                    // Each image type has its own size code. PLAYLIST_LARGE reuses IMAGE_LARGE's
                    // code and PLAYLIST_SMALL reuses IMAGE_SMALL's, so these mappings must change
                    // together.
                    resource = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageBuffer(imageUrl, 3);
                    break;
                case IMAGE_MEDIUM:
                    resource = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageBuffer(imageUrl, 2);
                    break;
                case IMAGE_LARGE:
                    resource = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageBuffer(imageUrl, 1);
                    break;
                case IMAGE_EXTRASMALL:
                    resource = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageBuffer(imageUrl, 4);
                    break;
                case IMAGE_EXTRALARGE:
                    resource = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageBuffer(imageUrl, 0);
                    break;
                case PLAYLIST_LARGE:
                    // Playlist art is only read locally while offline, through the playlist's image guid
                    if (false == NetworkConfigurator.getConnectivity()) {
                        // Here imageUrl carries a playlist guid. If no single image guid is found,
                        // resource stays null and the call ends in not-found.
                        String imageGuid = findPlaylistImageGuid(imageUrl);
                        if (null != imageGuid) {
                            resource = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageBuffer(imageGuid, 1);
                        }
                    }
                    break;
                case PLAYLIST_SMALL:
                    // Playlist art is only read locally while offline, through the playlist's image guid
                    if (false == NetworkConfigurator.getConnectivity()) {
                        String imageGuid = findPlaylistImageGuid(imageUrl);
                        if (null != imageGuid) {
                            resource = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageBuffer(imageGuid, 3);
                        }
                    }
                    break;
            }
        } catch (VigoException ex) {
            // An I/O exception is rethrown as it is, and every other converted type is wrapped in
            // one, so callers see only SodaIORuntimeException from native failures.
            final SodaRuntimeException convertedEx = VigoUtil.convertException(ex);
            if(convertedEx instanceof SodaIORuntimeException) {
                throw convertedEx;
            } else {
                throw new SodaIORuntimeException(convertedEx);
            }
        }
        
        // Reached with null for an unmatched type, for a playlist type while connected or without
        // a unique image guid, and for a native call that returns null.
        if (resource == null) {
           throw new SodaResourceNotFoundRuntimeException(); 
        }

        // The whole image is already in memory, so closing the returned stream releases nothing
        // native.
        return new ByteArrayInputStream(resource);
    }
    
    @Override
    public InputStream openStream(String channelId, String playlistId, String trackId, String yyyymmdd, ResourceCache.ResourceType resourceType) {
        return null;
    }
    
    @Override
    public String findPath(String guid, ResourceCache.ResourceType resourceType) {
        // Same guard as openStream, and each type below uses the same size code as in openStream.
        if (false == VigoLoader.isVigoRunning()) {
            throw new SodaIORuntimeException("Vigo isn't running");
        }
        String res = null;
        try {
            switch (resourceType) {
                case IMAGE_SMALL:
                    res = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageURI(guid, 3);
                    break;
                case IMAGE_MEDIUM:
                    res = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageURI(guid, 2);
                    break;
                case IMAGE_LARGE:
                    res = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageURI(guid, 1);
                    break;
                case IMAGE_EXTRASMALL:
                    res = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageURI(guid, 4);
                    break;
                case IMAGE_EXTRALARGE:
                    res = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageURI(guid, 0);
                    break;
                // Unlike openStream, an unresolved playlist or an unmatched type returns null here
                // instead of throwing not-found.
                case PLAYLIST_LARGE:
                    // Queried only while offline, through the playlist's image guid
                    if (false == NetworkConfigurator.getConnectivity()) {
                        String imageGuid = findPlaylistImageGuid(guid);
                        if (null != imageGuid) {
                            res = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageURI(imageGuid, 1);
                        }
                    }
                    
                    break;
                case PLAYLIST_SMALL:
                    // Queried only while offline, through the playlist's image guid
                    if (false == NetworkConfigurator.getConnectivity()) {
                        String imageGuid = findPlaylistImageGuid(guid);
                        if (null != imageGuid) {
                            res = com.draratro.snei.mu.middleware.vigo.jni.VigoOperations.getImageURI(imageGuid, 3);
                        }
                    }
                    break;
            }
        } catch (VigoException ex) {
            // Same conversion as in openStream, so native failures reach callers only as
            // SodaIORuntimeException.
            final SodaRuntimeException convertedEx = VigoUtil.convertException(ex);
            if(convertedEx instanceof SodaIORuntimeException) {
                throw convertedEx;
            } else {
                throw new SodaIORuntimeException(convertedEx);
            }
        }
        // Null means no path was found; otherwise the string is returned exactly as the native
        // call gave it.
        return res;
    }
    
    @Override
    public String findPath(String channelId, String playlistId, String trackId, String yyyymmdd, ResourceCache.ResourceType resourceType) {
        return null;
    }
}
