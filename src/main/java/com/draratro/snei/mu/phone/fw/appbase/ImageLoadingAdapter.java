/*
 * Loads images for list rows by mapping each ImageSlot either to a channel asset type, which is
 * loaded directly, or to a resource image type, which goes through an ImageCache and an
 * asynchronous CoverArtTask. A caller gets whatever bitmap the cache holds at that moment,
 * possibly null, and a load is started when needed. ImageEventHandler later writes the result back
 * into the same cache and notifies the ResultListener given to the constructor, so the list can be
 * redrawn and call again. The cache and the callback are shared between the adapter and its
 * handler.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.Application;
import android.graphics.Bitmap;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.channelasset.image.ChannelAssetImages;
import com.draratro.snei.mu.phone.channelasset.type.AssetType;

import java.util.HashMap;
import java.util.Map;

public abstract class ImageLoadingAdapter  extends AbstractBrowserAdapter {

    /**
     * Raw static maps shared by every adapter instance; slots found in neither map produce a null
     * bitmap.
     */
    public static final Map imageTypeMap = new HashMap();
    static {
        imageTypeMap.put(ImageSlot.CA_LARGE, ResourceHandler.ImageType.LARGE);
        imageTypeMap.put(ImageSlot.CA_SMALL, ResourceHandler.ImageType.SMALL);
        imageTypeMap.put(ImageSlot.PLAYLIST_SMALL, ResourceHandler.ImageType.PLAYLIST_SMALL);
        imageTypeMap.put(ImageSlot.PLAYLIST_LARGE, ResourceHandler.ImageType.PLAYLIST_LARGE);
        imageTypeMap.put(ImageSlot.MY_CHANNEL_IMAGE_MDPI, ResourceHandler.ImageType.MYCHANNEL_MDPI);
        imageTypeMap.put(ImageSlot.MY_CHANNEL_IMAGE_LARGE, ResourceHandler.ImageType.MYCHANNEL_LARGE);
    }

    public static final Map channelAssetMap = new HashMap();
    static {
        channelAssetMap.put(ImageSlot.CH_BACKGROUND, AssetType.BACKGROUND);
        channelAssetMap.put(ImageSlot.CH_ICON, AssetType.ICON);
    }

    /** Constructor
     *
     * @param app - mus application
     * @param res - invoker (res) of the adapter
     */
    public ImageLoadingAdapter(Application app, ResultListener res) {
        super(app);
        this.dataSource = res;
        // Each adapter builds its own cache; the callback field is already set, because field
        // initializers run before the constructor body.
        cache = new ImageCache(app);
    }

    /**
     * perform the cover art image loading
     * @return
     */
    protected Bitmap loadImageByType(String guid, ResourceHandler.ImageType imageSize) {
        // Returns the cached bitmap right away, or null while a load is pending; this method never
        // waits for the load.
        Bitmap bitmap = null;
        // The loader is created and given this adapter as listener on the first request only;
        // later calls reuse it.
        if (loader == null) {
            // The loader is created lazily, so an adapter that never requests a resource image
            // never creates a CoverArtTask.
            loader = new CoverArtTask(callback,true);
            loader.setListener(this);
        }

        // get the cached image
        if (guid != null && imageSize != null) {
            CachedImage image = cache.getOrLoadImage(guid, imageSize);
            if (image != null) {
                // Marking the entry ST_IN_PROGRESS before executing means repeat calls for the
                // same guid do not queue duplicate requests. For example, the first call for guid
                // "g1" with SMALL finds ST_NOT_LOADED, queues one request and returns null. A
                // second call finds ST_IN_PROGRESS and queues nothing.
                if (image.getState() == CachedImage.ST_NOT_LOADED || image.getState() == CachedImage.ST_ERROR) {
                    image.setState(CachedImage.ST_IN_PROGRESS);
                    ImageRequestInfo requestInfo = new ImageRequestInfo(guid, imageSize);
                    loader.executeWith(requestInfo);
                }
                else if (image.getState() != CachedImage.ST_NOT_LOADED)  {
                    // A bitmap that has been recycled is reloaded while the old object is still
                    // returned.
                    if (image.getBitmap() != null && image.getBitmap().isRecycled() == true) {
                        image.setState(CachedImage.ST_IN_PROGRESS);
                        ImageRequestInfo requestInfo = new ImageRequestInfo(guid, imageSize);
                        loader.executeWith(requestInfo);
                    }
                }
                bitmap = image.getBitmap();
            }
        }
        else {
            // When the guid or size is null, nothing is requested; the call is only logged and
            // returns null.
            Logger.debug("request param for query image: guid="+ guid + " type=" + imageSize);
        }
        return bitmap;
    }

    /**
     * Loads the image for the given slot.
     */
    protected Bitmap loadImageBySlot(String guid, ImageSlot size) {
        Bitmap bitmap = null;
        // Channel asset slots are checked first and loaded through ChannelAssetImages, outside the
        // cache and loader.
        if (channelAssetMap.containsKey(size)) {
            bitmap = ChannelAssetImages.loadBitmap(application.getApplicationContext(),
                    guid, (AssetType) channelAssetMap.get(size));
        }
        else  if (imageTypeMap.containsKey(size)) {
            // For example, CA_SMALL maps to ImageType.SMALL and goes through the cache path above.
            bitmap = loadImageByType(guid, (ResourceHandler.ImageType)imageTypeMap.get(size));
        }
        return bitmap;
    }

    protected ImageCache getCache() {
        return this.cache;
    }
    /**
     * Notified when an image has been loaded.
     */
    ResultListener dataSource;

    /** cache for the pending and previously loaded images   */
    ImageCache cache;

    /** CoverArtTask listener  */
    protected ActionContext callback = new ImageEventHandler(this);

    /** the coverArtTask of an adapter */
    private CoverArtTask loader;

}
