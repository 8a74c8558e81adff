/*
 * Serves cached image and asset bytes, file paths and presence checks by delegating to a
 * LocalResourceCache that the constructor builds with a VigoReadSource and then an MSReadSource
 * registered as read sources. Id-based requests for MYCHANNEL and MYCH_* image types first turn
 * the caller's id into an image guid, through a remote channel lookup or a SodaMediaStore query.
 * The ImageType is then mapped to a ResourceCache.ResourceType, and only then is the cache called.
 * Key-based requests (artist, album, track, worker) skip the id step. The cache field is the one
 * shared state: each public method checks it first, so a handler whose cache failed to build, or
 * that has been released, answers with null or false or does nothing.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIORuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniChannel;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomerChannel;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.QueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * This class provides the ResourceHandler implementation.
 * 
 * @see ResourceHandler
 */
public class ResourceHandlerImpl implements ResourceHandler {

    private static final String logModule = LogEx.modules.RESOURCE_CACHE.name();
    private static final String logClassName = ResourceHandlerImpl.class.getSimpleName();
    
    /**
     * Kept only for the content-provider queries made while resolving image guids.
     */
    private final Context context;
    
    /**
     * Stays null if the LocalResourceCache constructor throws, and is set back to null by
     * release(); every public method tests it before use instead of throwing.
     */
    private ResourceCache cache = null;

    public ResourceHandlerImpl(Context context) {
        super();
        this.context = context;
        
        try {
            // Without a "rootdir" entry in the "resourcecache" section, the cache lives in the
            // app's cache directory under "/rescache".
            String rootDir = Configurator.getString("resourcecache", "rootdir", context.getCacheDir().getAbsolutePath() + "/rescache");
            // The default capacity is 10*1024*1024 = 10,485,760 bytes, used when no "capacity"
            // entry is configured.
            long diskCapacity = Configurator.getLong("resourcecache", "capacity", 10*1024*1024L);

            // The cache is assigned before any source is added, so the read sources are registered
            // on the instance the handler keeps.
            cache = new LocalResourceCache(rootDir, diskCapacity);
            cache.addReadSource(new VigoReadSource(context));
            cache.addReadSource(new MSReadSource());
            
        } catch (SodaIORuntimeException e) {
            // The failure is only logged, so the object is still created; if the
            // LocalResourceCache constructor threw, every later call returns null, false or
            // nothing.
            LogEx.e(logModule, logClassName, "failed to initialize: " + e.toString());
        }
    }

    /**
     * Maps an ImageType to the cache's storage category. The MYCHANNEL, MYCH_ARTIST/MYCH_ARITST
     * and MYCH_TRACK variants of one density fold into a single MYCHANNEL type: MYCH_TRACK_HDPI
     * and MYCHANNEL_HDPI both give MYCHANNEL_HDPI, so those entries differ only by their resolved
     * image guid. Any value not listed returns null, which every caller logs as an unexpected
     * image type and treats as a miss. A null type makes the switch throw NullPointerException.
     */
    private static ResourceCache.ResourceType toResourceType(final ResourceHandler.ImageType type) {

        ResourceCache.ResourceType rt = null;

        switch (type) {
        case LARGE:
            rt = ResourceCache.ResourceType.IMAGE_LARGE;
            break;
        case SMALL:
            rt = ResourceCache.ResourceType.IMAGE_SMALL;
            break;
        case EXTRASMALL:
            rt = ResourceCache.ResourceType.IMAGE_EXTRASMALL;
            break;
        case MEDIUM:
            rt = ResourceCache.ResourceType.IMAGE_MEDIUM;
            break;
        case EXTRALARGE:
            rt = ResourceCache.ResourceType.IMAGE_EXTRALARGE;
            break;
        case PLAYLIST_LARGE:
            rt = ResourceCache.ResourceType.PLAYLIST_LARGE;
            break;
        case PLAYLIST_SMALL:
            rt = ResourceCache.ResourceType.PLAYLIST_SMALL;
            break;
        case CHANNELICON_ASSET_MOBILE_MDPI:
            rt = ResourceCache.ResourceType.CHANNELICON_ASSET_MOBILE_MDPI;
            break;
        case CHANNELICON_ASSET_MOBILE_HDPI:
            rt = ResourceCache.ResourceType.CHANNELICON_ASSET_MOBILE_HDPI;
            break;
        case CHANNELICON_ASSET_TABLET:
            rt = ResourceCache.ResourceType.CHANNELICON_ASSET_TABLET;
            break;
        case BACKGROUND_ASSET_MOBILE_MDPI:
            rt = ResourceCache.ResourceType.BACKGROUND_ASSET_MOBILE_MDPI;
            break;
        case BACKGROUND_ASSET_MOBILE_HDPI:
            rt = ResourceCache.ResourceType.BACKGROUND_ASSET_MOBILE_HDPI;
            break;
        case BACKGROUND_ASSET_TABLET:
            rt = ResourceCache.ResourceType.BACKGROUND_ASSET_TABLET;
            break;
        case MYCHANNEL_LARGE:
        case MYCH_ARTIST_LARGE:
        case MYCH_TRACK_LARGE:
            rt = ResourceCache.ResourceType.MYCHANNEL_LARGE;
            break;
        case MYCHANNEL_HDPI:
        case MYCH_ARITST_HDPI:
        case MYCH_TRACK_HDPI:
            rt = ResourceCache.ResourceType.MYCHANNEL_HDPI;
            break;
        case MYCHANNEL_MDPI:
        case MYCH_ARITST_MDPI:
        case MYCH_TRACK_MDPI:
            rt = ResourceCache.ResourceType.MYCHANNEL_MDPI;
            break;
        case MYCHANNEL_LDPI:
        case MYCH_ARITST_LDPI:
        case MYCH_TRACK_LDPI:
            rt = ResourceCache.ResourceType.MYCHANNEL_LDPI;
            break;
        default:
            break;
        }
        
        return rt;
    }
    
    /**
     * Asks the remote service for the customer channel named by guid, sending the NP ticket and
     * the user's language. Only the first channel seed is used: an ARTIST seed is looked up in the
     * artist table and a TRACK seed in the track table, each by the seed identifier. Null comes
     * back when the channel has no seeds, when the first seed has another kind, or when anything
     * throws, because both catch blocks discard the exception.
     */
    private static String getChannelImageGuid(final Context context, final String guid) {
        
        String ret = null;
        
        try {
            byte[] sidToken = NpConfigurator.getNpTicket();
            OmniClientConfig clientConfig = OmnifoneConfigurator.getClientConfig();
            String acceptLang = OmnifoneConfigurator.getUserLanguage();
            WarpQueryHelper helper = new WarpQueryHelper(clientConfig, acceptLang);
            
            OmniCustomerChannel resp = helper.getCustomerChannel(guid, sidToken);
            // Each level of the response is checked, so a missing channel or an empty seed array
            // ends with null instead of an exception.
            if (resp != null && resp.channel != null && resp.channel.channelSeeds != null && resp.channel.channelSeeds.length > 0) {
                OmniChannel.Seed seed = resp.channel.channelSeeds[0];
                // The constant is on the left, so a null seedKind compares false and falls through
                // to the next test.
                if ("ARTIST".equals(seed.seedKind)) {
                    ret = queryArtistImageGuid(context, seed.seedIdentifier);
                } else if ("TRACK".equals(seed.seedKind)) {
                    ret = queryTrackImageGuid(context, seed.seedIdentifier);
                }
            }
        } catch (OmniException e) {
        } catch (Exception e) {
        }
        
        return ret;
    }
    
    /**
     * Turns the caller's id into the guid the cache is keyed by. MYCHANNEL_* ids are channel guids
     * resolved through the first seed, MYCH_ARTIST/MYCH_ARITST ids are artist guids, and
     * MYCH_TRACK ids are track guids. Every other type keeps the id as it is: LARGE with "abc"
     * gives "abc". A null result means no matching row or a failed lookup, and callers stop there.
     */
    private static String resolveImageGuid(Context context, String guid, ResourceHandler.ImageType type) {
        String ret = guid;
        switch (type) {
        case MYCHANNEL_LARGE:
        case MYCHANNEL_HDPI:
        case MYCHANNEL_MDPI:
        case MYCHANNEL_LDPI:
            ret = getChannelImageGuid(context, guid);
            break;
        
        case MYCH_ARTIST_LARGE:
        case MYCH_ARITST_HDPI:
        case MYCH_ARITST_MDPI:
        case MYCH_ARITST_LDPI:
            ret = queryArtistImageGuid(context, guid);
            break;
            
        case MYCH_TRACK_LARGE:
        case MYCH_TRACK_HDPI:
        case MYCH_TRACK_MDPI:
        case MYCH_TRACK_LDPI:
            ret = queryTrackImageGuid(context, guid);
            break;
            
        default:        
        }
        return ret;
    }
    
    /**
     * Copies the stream into a growing byte buffer in 1024-byte chunks and returns the bytes. The
     * input is closed on every path, so the stream passed in must not be used afterwards. Null
     * comes back when reading throws SodaRuntimeException or IOException, or when closing the
     * input fails.
     */
    private byte[] readFully(final InputStream is) {
        
        byte[] data = null;
        InputStream in = is;
        ByteArrayOutputStream os = new ByteArrayOutputStream(1024);

        try {
            int readBytes = 0;
            byte[] tmp = new byte[1024];
            // read returns -1 only at the end of the stream; a 2500-byte stream is written as
            // chunks of 1024, 1024 and 452 bytes.
            while ((readBytes = in.read(tmp)) != -1) {
                os.write(tmp, 0, readBytes);
            }
        } catch (SodaRuntimeException e) {
            // On a read failure both streams are closed and set to null. The null buffer makes the
            // method return null, and the null input keeps the finally block from closing it a
            // second time.
            if (in != null) {
                try {
                    in.close();        
                } catch (IOException closeException) {
                    LogEx.d(logModule, logClassName, "close() failed. " + e);
                }
            }
            in = null;
            if (os != null) {
                try {
                    os.close();        
                } catch (IOException closeException) {
                    LogEx.d(logModule, logClassName, "close() failed. " + e);
                }
            }
            os = null;            
        } catch (IOException e) {
            if (in != null) {
                try {
                    in.close();        
                } catch (IOException closeException) {
                    in = null;
                }
            }
            in = null;
            if (os != null) {
                try {
                    os.close();        
                } catch (IOException closeException) {
                    os = null;
                }
            }
            os = null;
        } finally {
            // The input is still non-null here only when the loop ended normally.
            if (in != null) {
                // the data read so far is discarded if the input can't be closed
                try {
                    in.close();
                } catch (SodaRuntimeException e) {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException closeException) {
                        }
                    }
                    os = null;
                } catch (Exception e) {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException closeException) {
                        }
                    }
                    os = null;
                } finally {
                    in = null;
                }
            }
        }
       
        // A null buffer means one of the failure paths discarded what was read.
        if (os != null) {
            data = os.toByteArray();
        }

        return data;
    }

    /**
     * Opens the entry through the cache, passing refresh as its fetchIfNotFound argument, and
     * reads it whole. A SodaIORuntimeException or a null stream counts as a miss and gives null.
     * getBytes passes false and getBytesOfType passes true.
     */
    private byte[] readResource(final String uniqueId,
                               final ResourceCache.ResourceType resourceType, final boolean refresh) {

        byte[] data = null;
        InputStream is = null;
        
        try {
            is = cache.openStream(uniqueId, resourceType, refresh);
        } catch (SodaIORuntimeException e) {
            is = null;
        }
        
        if (is != null) {
            data = readFully(is);
        }

        return data;
    }

    /**
     * Same as readResource but keyed by names; it always passes true for the cache's
     * fetchIfNotFound argument.
     */
    private byte[] readResourceByKey(final String artistName,
                                    final String albumName, final String trackName, final String workerId,
                                    final ResourceCache.ResourceType resourceType) {

    	InputStream is = null;
        
        try {
            is = cache.openStream(artistName, albumName, trackName, workerId, resourceType, true);
        } catch (SodaIORuntimeException e) {
            is = null;
        }

        return (is == null) ? null : readFully(is);
    }
    
    /**
     * The argument is matched against the trackGuid column. The result is the first imageGuid in
     * imageGuid order. It is null when there are no rows or on any exception.
     */
    private static String queryTrackImageGuid(final Context context, final String trackGuid) {
        
        String ret = null;
        
        try {
            List<String> guidList =
                    QueryHelper.doQuery(context, SodaMediaStore.Audio.Tracks.getContentUri(SodaMediaStore.VolumeName.external),
                            new String[] { "imageGuid" },
                            "trackGuid=?", new String[] { trackGuid },
                            "imageGuid");
            
            if (guidList != null && guidList.size() > 0) {
                ret = guidList.get(0);
            }
        } catch (SodaRuntimeException e) {
        } catch (Exception e) {
        }
        
        return ret;
    }
    
    /**
     * Works like queryTrackImageGuid, but runs against the artist table and matches on the
     * artistGuid column. It returns the first imageGuid in imageGuid order, or null on no rows or
     * any exception.
     */
    private static String queryArtistImageGuid(final Context context, final String artistGuid) {
        
        String ret = null;
        
        try {
            List<String> guidList =
                    QueryHelper.doQuery(context, SodaMediaStore.Audio.Artists.getContentUri(SodaMediaStore.VolumeName.external),
                            new String[] { "imageGuid" },
                            "artistGuid=?", new String[] { artistGuid },
                            "imageGuid");
            
            if (guidList != null && guidList.size() > 0) {
                ret = guidList.get(0);
            }
        } catch (SodaRuntimeException e) {
        } catch (Exception e) {
        }
        
        return ret;
    }

    /**
     * cache is dropped even if release() throws, so this handler stays unusable afterwards.
     * ResourceServiceManager.release drops it, so getInstance then returns a new one.
     */
    @Override
    public void release() {
        if (cache != null) {
            try {
                cache.release();
            } catch (SodaIORuntimeException e) {
                LogEx.w(logModule, logClassName, "failed to close: " + e);
            }
            cache = null;
        }
    }

    @Override
    public byte[] getBytes(final String uniqueId) {
        // The id is used as given, with no guid resolution, under the CHANNEL_ASSET type and with
        // false for fetchIfNotFound.
        return cache == null ? null : readResource(uniqueId, ResourceCache.ResourceType.CHANNEL_ASSET, false);
    }
    
    @Override
    public byte[] getBytesOfType(final String uniqueId, final ResourceHandler.ImageType type) {
            
        byte[] ret = null;
        if (cache != null) {
            // Resolution runs before the type is mapped, so MYCHANNEL and MYCH_* types query the
            // content provider or the channel service on every call, even when the bytes are
            // already cached.
            String guid = resolveImageGuid(context, uniqueId, type);
            if (guid == null) {
                LogEx.d(logModule, logClassName, "imageGuid is null");
            } else {
                ResourceCache.ResourceType rt =  toResourceType(type);
                if (rt == null) {
                    LogEx.e(logModule, logClassName, "unexpected image type: " + type);
                } else {
                    // Passes true as fetchIfNotFound, unlike getBytes.
                    ret = readResource(guid, rt, true);
                }
            }
        }
    
        return ret;
    }

    @Override
    public byte[] getBytesByKey(final String artistName,
                               final String albumName, final String trackName, final String workerId,
                               final ResourceHandler.ImageType type) {

        byte[] ret = null;
        if (cache != null) {
            // Key-based lookups pass the names straight to the cache; no guid resolution happens.
            ResourceCache.ResourceType rt =  toResourceType(type);
            if (rt == null) {
                LogEx.e(logModule, logClassName, "unexpected image type: " + type);
            } else {
                ret = readResourceByKey(artistName, albumName, trackName, workerId, rt);
            }
        }

        return ret;
    }

    @Override
    public void clear() {
        if (cache != null) {
            // This only closes the read sources; cached entries stay on disk, and deleting them is
            // what flush() does.
            cache.closeSources();
        }
    }

    @Override
    public boolean contains(String uniqueId, final ResourceHandler.ImageType type) {
        boolean ret = false;
        
        if (cache != null) {
            ResourceCache.ResourceType rt =  toResourceType(type);
            if (rt == null) {
                LogEx.e(logModule, logClassName, "unexpected image type: " + type);
            } else {
                // The id is checked as given, without resolveImageGuid, so for MYCHANNEL and
                // MYCH_* types this tests the caller's id rather than the resolved image guid that
                // getBytesOfType and getPath use.
                ret = cache.exists(uniqueId, rt);
            }
        }
        
        return ret;
    }

    @Override
    public boolean containsByKey(final String artistName,
                                final String albumName, final String trackName, final String workerId,
                                final ResourceHandler.ImageType type) {
        boolean ret = false;
        
        if (cache != null) {
            ResourceCache.ResourceType rt =  toResourceType(type);
            if (rt == null) {
                LogEx.e(logModule, logClassName, "unexpected image type: " + type);
            } else {
                // The key variant also needs only the type mapping before asking the cache.
                ret = cache.exists(artistName, albumName, trackName, workerId, rt);
            }
        }
        
        return ret;
    }

    @Override
    public String getPath(String uniqueId, final ResourceHandler.ImageType type) {
        String ret = null;
        
        if (cache != null) {
            // The id is resolved the same way as in getBytesOfType, so the path returned belongs
            // to the resolved image guid.
            String guid = resolveImageGuid(context, uniqueId, type);
            if (guid == null) {
                LogEx.d(logModule, logClassName, "imageGuid is null");
            } else {
                ResourceCache.ResourceType rt =  toResourceType(type);
                if (rt == null) {
                    LogEx.e(logModule, logClassName, "unexpected image type: " + type);
                } else {
                    // Null from findPath means the cache has no file for that guid and type;
                    // nothing is fetched here.
                    ret = cache.findPath(guid, rt);
                }
            }
        }
        
        return ret;
    }

    @Override
    public String getPathByKey(final String artistName,
                              final String albumName, final String trackName, final String workerId,
                              final ResourceHandler.ImageType type) {
        String ret = null;
        
        if (cache != null) {
            ResourceCache.ResourceType rt =  toResourceType(type);
            if (rt == null) {
                LogEx.e(logModule, logClassName, "unexpected image type: " + type);
            } else {
                ret = cache.findPath(artistName, albumName, trackName, workerId, rt);
            }
        }
        
        return ret;
    }

	@Override
	public void flush() {
        if (cache != null) {
			// Unlike clear(), this calls clearAll on the cache itself.
			cache.clearAll();
		}
	}

    public void removeImage(String userId, ResourceHandler.ImageType type) {
        if (cache != null) {
            String guid = resolveImageGuid(context, userId, type);
            if (guid == null) {
                LogEx.d(logModule, logClassName, "imageGuid is null");
            } else {
                ResourceCache.ResourceType rt =  toResourceType(type);
                if (rt == null) {
                    LogEx.e(logModule, logClassName, "unexpected image type: " + type);
                } else {
                    cache.remove(guid, rt);
                }
            }
        }
    }
}
